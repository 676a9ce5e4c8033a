package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.DensityCentimeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.DensityUnitConverter;

import java.text.DecimalFormat;

/**
 * Classe permettant de convertir une densité
 */
public class ReportDensityCmInchConverter implements IToStringConverter {

	/**
	 * Convertit une valeur donnée en pixel par centimètre en pixel par pouce ou
	 * en centimètre
	 * 
	 * @param value
	 *            la valeur à convertir
	 * @return la chaine de caractère correspondante à la valeur convertie
	 */
	@Override
	public String valueToString(Object value) {
		// The format is read from the preferences on every call, so a preference change applies to
		// the next value.
		DecimalFormat distanceFormatter = (DecimalFormat) GekkoUtil.getApplication().getImpactModelFacade()
				.getPreferencesNode().getDecimalFormatNode().getValue();

		// value must be a Double. The unit label comes from the preferred distance unit, mapped to
		// a density unit by DensityUnitConverter.
		return distanceFormatter.format(DensityCentimeterInchConverter.get().convertForward((Double) value)) + " "
				+ UnitStringUtilities.createLocalizedUnit(
						DensityUnitConverter.get().convertForward(GekkoUtil.getApplication()
								.getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue()))
				.getValue();

	}
}
