package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import fr.pelnenia.common.util.units.IUnitNode;

/**
 * Formats raw values (computation units) in the current unit of a unit node.
 */
public interface IUnitFormatter {

	IUnitNode getUnitNode();

	/** The value in the unit, with the decimals of the unit (e.g. "12.5"). */
	String format(double raw);

	/** Localised symbol of the unit (e.g. "mm"). */
	String getSuffix();

	/** format(raw) + " " + getSuffix(). */
	String formatWithUnit(double raw);

	/** Gap between two values in the unit: |displayed(second) - displayed(first)|. */
	double doubleFormatDiff(double first, double second);

	/** doubleFormatDiff formatted with the decimals of the unit. */
	String formatDiff(double first, double second);
}
