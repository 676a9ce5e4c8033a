package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;

import java.text.DecimalFormat;

/**
 * Classe permettant de convertir une dimension
 */
public class ReportMmInchConverter implements IToStringConverter {

	/**
	 * Convertit une valeur donnée en millimètre en pouce ou en centimètre
	 * 
	 * @param value
	 *            la valeur à convertir
	 * @return la chaine de caractère correspondante à la valeur convertie
	 */
	@Override
	public String valueToString(Object value) {
		// This uses the decimal format node selected by (2, 3), unlike the other report
		// converters, which use the default node.
		DecimalFormat distanceFormatter = (DecimalFormat) GekkoUtil.getApplication().getImpactModelFacade()
				.getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

		// value must be a Double. The unit label is the preferred distance unit itself, with no
		// unit mapping.
		return distanceFormatter.format(MmInchConverter.get().convertForward((Double) value)) + " "
				+ (UnitStringUtilities.createLocalizedUnit(
						GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode()
								.getDistanceUnitNode().getValue())).getValue();
	}
}
