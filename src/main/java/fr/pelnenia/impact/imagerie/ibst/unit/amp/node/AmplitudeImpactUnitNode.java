package fr.pelnenia.impact.imagerie.ibst.unit.amp.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Amplitude unit chosen in the layout: decibels when the unit node says DECIBEL, percent
 * otherwise, both relative to the reference amplitude of the reference node.
 */
public class AmplitudeImpactUnitNode extends AImpactUnitNode {

	private final IRONode<EnumUnit> ampUnitNode;
	private final IRONode<Double> ampRefNode;

	public AmplitudeImpactUnitNode(IRONode<EnumUnit> ampUnitNode, IRONode<Double> ampRefNode) {
		super(ampUnitNode, ampRefNode);
		this.ampUnitNode = ampUnitNode;
		this.ampRefNode = ampRefNode;
	}

	@Override
	protected IUnit computeUnit() {
		Double ref = ampRefNode.getValue();
		double reference = ref == null ? 1.0 : ref;
		return ampUnitNode.getValue() == EnumUnit.DECIBEL ? new AmpDecibelUnit(reference) : new AmpPercentUnit(reference);
	}
}
