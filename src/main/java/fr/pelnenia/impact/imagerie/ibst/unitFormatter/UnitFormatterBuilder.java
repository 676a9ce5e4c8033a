package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;

/**
 * Builds the formatters: on a unit node (follows its changes) or, for the BART screens, on a fixed unit.
 */
public final class UnitFormatterBuilder {

	private UnitFormatterBuilder() {
	}

	public static IUnitFormatter build(IUnitNode unitNode) {
		return new ImpactUnitFormatter(unitNode);
	}

	public static IUnitFormatter buildForBart(IUnit unit) {
		return new ImpactUnitFormatter(new StaticUnitNode(unit));
	}
}
