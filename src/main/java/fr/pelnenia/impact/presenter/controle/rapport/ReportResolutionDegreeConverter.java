package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

/**
 * Classe permettant de convertir une résolution
 */
public class ReportResolutionDegreeConverter implements IToStringConverter {

	/**
	 * At most one fraction digit and no forced integer digit: 12.34 gives "12.3" and 0.5 gives
	 * ".5". A DecimalFormat is not thread-safe, so this instance should not be shared across
	 * threads.
	 */
	private final DecimalFormat unitFormatter = new DecimalFormat(".#");

	/**
	 * Convertit une valeur donnée en pixel par degré
	 * 
	 * @param value
	 *            la valeur à convertir
	 * @return la chaine de caractère correspondante à la valeur convertie
	 */
	@Override
	public String valueToString(Object value) {
		// value is formatted as given, with no unit conversion. It must be a Number, or
		// DecimalFormat throws IllegalArgumentException.
		return unitFormatter.format(value) + " "
				+ (UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_DEGREE)).getValue();
	}
}
