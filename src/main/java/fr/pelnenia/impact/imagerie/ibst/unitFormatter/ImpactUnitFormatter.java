/*
 * Each public method reads the node's current IUnit, so a unit change shows on the next call.
 * format converts with getDisplayed and formatDiff with doubleFormatDiff; both then pass through
 * formatDisplayed. getSuffix resolves the unit with the same enumUnit lookup that formatDisplayed
 * uses.
 */
package fr.pelnenia.impact.imagerie.ibst.unitFormatter;

import java.text.DecimalFormat;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;

/**
 * Formatter following a unit node: the unit is read at each call. Units named after an
 * {@link EnumUnit} get that unit's decimals and localised symbol; other units two decimals and
 * their name. NaN and infinite values are written "-".
 */
public class ImpactUnitFormatter implements IUnitFormatter {

	static final String NOT_A_NUMBER = "-";

	private final IUnitNode unitNode;

	public ImpactUnitFormatter(IImpactUnitNode unitNode) {
		// The cast selects the IUnitNode constructor; without it, the call would resolve to this
		// same constructor.
		this((IUnitNode) unitNode);
	}

	ImpactUnitFormatter(IUnitNode unitNode) {
		this.unitNode = unitNode;
	}

	@Override
	public IUnitNode getUnitNode() {
		return unitNode;
	}

	private static EnumUnit enumUnit(IUnit unit) {
		// Linear scan by toString; a null unit name matches nothing and gives null.
		for (EnumUnit e : EnumUnit.values()) {
			if (e.toString().equals(unit.getName())) {
				return e;
			}
		}
		return null;
	}

	private static String formatDisplayed(IUnit unit, double displayed) {
		// Checked before any DecimalFormat is looked up, so the format never gets NaN or an
		// infinity.
		if (Double.isNaN(displayed) || Double.isInfinite(displayed)) {
			return NOT_A_NUMBER;
		}
		EnumUnit e = enumUnit(unit);
		DecimalFormat df;
		try {
			// 0.## keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.0
			// gives "3". An EnumUnit that getDecimalFormat rejects falls back to the same pattern.
			df = e == null ? new DecimalFormat("0.##") : ImpactUnitTools.get().getDecimalFormat(e, displayed);
		} catch (UnsupportedOperationException ex) {
			df = new DecimalFormat("0.##");
		}
		return df.format(displayed);
	}

	@Override
	public String format(double raw) {
		IUnit unit = unitNode.getValue();
		return formatDisplayed(unit, unit.getDisplayed(raw));
	}

	@Override
	public String getSuffix() {
		IUnit unit = unitNode.getValue();
		EnumUnit e = enumUnit(unit);
		// A name that matches no EnumUnit is shown unchanged.
		return e == null ? unit.getName() : UnitStringUtilities.createLocalizedUnit(e).getValue();
	}

	@Override
	public String formatWithUnit(double raw) {
		return format(raw) + " " + getSuffix();
	}

	@Override
	public double doubleFormatDiff(double first, double second) {
		IUnit unit = unitNode.getValue();
		// Both values are converted before subtracting, which matters for non-linear units such as
		// TOFD depth. Math.abs makes the order of the arguments irrelevant.
		return Math.abs(unit.getDisplayed(second) - unit.getDisplayed(first));
	}

	@Override
	public String formatDiff(double first, double second) {
		return formatDisplayed(unitNode.getValue(), doubleFormatDiff(first, second));
	}
}
