package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;

import java.text.DecimalFormat;

/**
 * Classe permettant de convertir une vitesse
 */
public class ReportSpeedMeterInchConverter implements IToStringConverter {

	/**
	 * Convertit une valeur donnée en mètre par secondes en mètre par heure ou en
	 * pied par seconde
	 * 
	 * @param value
	 *            la valeur à convertir
	 * @return la chaine de caractère correspondante à la valeur convertie
	 */
	@Override
	public String valueToString(Object value) {
		// The format is read from the preferences on every call.
		DecimalFormat distanceFormatter = (DecimalFormat) GekkoUtil.getApplication().getImpactModelFacade()
				.getPreferencesNode().getDecimalFormatNode().getValue();

		// value must be a Double. The unit label is the preferred distance unit, mapped to a speed
		// unit by SpeedUnitConverter.
		return distanceFormatter.format(SpeedMeterInchConverter.get().convertForward((Double) value)) + " "
				+ UnitStringUtilities.createLocalizedUnit(
						(SpeedUnitConverter.get().convertForward(GekkoUtil.getApplication()
								.getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue())))
				.getValue();
	}
}
