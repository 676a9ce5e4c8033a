package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import java.text.DecimalFormat;

/**
 * Classe permettant de convertir une résolution
 */
public class ReportResolutionMmInchConverter implements IToStringConverter {

	private final DecimalFormat decimalFormat;

	/**
	 * Constructeur par défaut
	 */
	public ReportResolutionMmInchConverter() {
		// The preferred format is read once, here. A later preference change does not affect this
		// instance.
		this((DecimalFormat) GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode()
				.getDecimalFormatNode().getValue());
	}

	/**
	 * Constructeur
	 * 
	 * @param decimalFormat
	 *            format decimal
	 */
	public ReportResolutionMmInchConverter(final DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
	}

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

		// Unlike the format, the unit is read from the preferences on every call.
		final EnumUnit unit = GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode()
				.getDistanceUnitNode().getValue();

		// value must be a Double. The distance unit is mapped to a resolution unit, and the result
		// of that converter is cast to EnumUnit.
		return decimalFormat.format(PointPerInchConverter.get().convertForward((Double) value)) + " "
				+ (UnitStringUtilities.createLocalizedUnit(
						(EnumUnit) ImpactConverterFactory.get().getResolutionConverter().convertForward(unit)))
						.getValue();
	}
}
