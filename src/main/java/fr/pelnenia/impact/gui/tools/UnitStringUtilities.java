package fr.pelnenia.impact.gui.tools;

import javax.swing.JLabel;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Localized unit names and the unit labels built from them.
 */
public final class UnitStringUtilities {

	public static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/** Unit of a count of probe elements (no unit key in the bundle: a fixed abbreviation). */
	private static final String ELEMENTS = "elts";

	private UnitStringUtilities() {
	}

	/** Localized name of a unit, read from the current bundle each time it is shown. */
	public static ILocalizedString createLocalizedUnit(EnumUnit unit) {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(unit));
	}

	public static ILocalizedString createLocalizedElementsUnit() {
		return new LocalizedStringConstant(ELEMENTS);
	}

	public static JLabel createLabelClassicDegreeUnit() {
		return UiLabelFactory.createClassicLabel(createLocalizedUnit(EnumUnit.DEGREE));
	}

	public static JLabel createLabelUniteDegreeUnit() {
		return UiLabelFactory.createUnlocalizedLabelUnite(createLocalizedUnit(EnumUnit.DEGREE));
	}

	public static JLabel createLabelClassicElmtsUnit() {
		return UiLabelFactory.createClassicLabel(createLocalizedElementsUnit());
	}

	public static ImpactLabel createLabelParametreDegreeUnit() {
		return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.DEGREE));
	}

	public static JLabel createLabelParametreElementsUnit() {
		return UiLabelFactory.createLabelParametre(createLocalizedElementsUnit());
	}

	public static JLabel createLabelParametreMHzUnit() {
		return UiLabelFactory.createLabelParametre(createLocalizedUnit(EnumUnit.MEGAHERZ));
	}
}
