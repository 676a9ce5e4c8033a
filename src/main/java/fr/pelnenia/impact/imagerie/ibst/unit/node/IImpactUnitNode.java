package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit of a cursor or an axis: a node of the program (computed from the settings it depends on)
 * usable where the visualisation expects a unit node.
 */
public interface IImpactUnitNode extends IRONode<IUnit>, IUnitNode {

	@Override
	IUnit getValue();

	/** The unit as a program unit (EnumUnit of the unit's name; null when it is none of them). */
	IRONode<EnumUnit> getUnitTypeNode();
}
