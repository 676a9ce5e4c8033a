package fr.pelnenia.impact.imagerie.ibst.unit.frequency;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of the frequency cursor: frequencies are computed in MHz and shown in the unit of the
 * node (MHz, kHz or Hz).
 */
public class FrequencyImpactUnitNode extends AImpactUnitNode {

	private final IRONode<EnumUnit> unitNode;

	public FrequencyImpactUnitNode(IRONode<EnumUnit> unitNode) {
		super(unitNode);
		this.unitNode = unitNode;
	}

	@Override
	protected IUnit computeUnit() {
		final EnumUnit unit = unitNode.getValue() == null ? EnumUnit.MEGAHERZ : unitNode.getValue();
		final double factor = unit == EnumUnit.KILOHERZ ? 1e3 : unit == EnumUnit.HERZ ? 1e6 : 1.0;
		return new IUnit() {
			@Override
			public String getName() {
				return unit.toString();
			}

			@Override
			public double getDisplayed(double raw) {
				return raw * factor;
			}
		};
	}
}
