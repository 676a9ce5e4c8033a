package fr.pelnenia.impact.imagerie.ibst.unit.distance.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Length unit of the preferences: inches when the distance unit is INCH, millimetres otherwise.
 */
public class DistanceImpactUnitNode extends AImpactUnitNode {

	private final IRONode<EnumUnit> distanceUnitNode;

	public DistanceImpactUnitNode(PreferencesNode preferencesNode) {
		this(preferencesNode.getDistanceUnitNode());
	}

	private DistanceImpactUnitNode(IRONode<EnumUnit> distanceUnitNode) {
		super(distanceUnitNode);
		this.distanceUnitNode = distanceUnitNode;
	}

	/** Unit of lengths for the distance unit of the preferences. */
	public static IUnit lengthUnit(EnumUnit distanceUnit) {
		return distanceUnit == EnumUnit.INCH ? new MmToInchUnit() : MilimeterUnit.get();
	}

	@Override
	protected IUnit computeUnit() {
		return lengthUnit(distanceUnitNode.getValue());
	}
}
