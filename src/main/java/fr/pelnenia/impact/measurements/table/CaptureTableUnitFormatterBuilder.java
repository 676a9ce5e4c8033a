package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;

/** Mise en forme des valeurs de la table des indications dans une unite fixe. */
public final class CaptureTableUnitFormatterBuilder {

	private CaptureTableUnitFormatterBuilder() {
	}

	public static IUnitFormatter build(IUnit unit) {
		return UnitFormatterBuilder.build(new StaticUnitNode(unit));
	}
}
