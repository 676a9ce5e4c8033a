package fr.pelnenia.impact.core;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Bundle keys of the values the screens show: an enum constant's text has the key
 * "Enum.<enum simple name>.<constant>" (its short form "EnumShort.<enum>.<constant>"), a model
 * object's text (kind of dicing, of weld...) "Class.<class simple name>"; a value that is itself a
 * bundle key is its own key. Report items use "Rapport.<category>.…", scanner inputs
 * "ScannerInput.<input>".
 */
public final class LangUtils {

	private LangUtils() {
	}

	private static IResourceBundleKey key(final String key) {
		return new IResourceBundleKey() {
			@Override
			public String getKey() {
				return key;
			}

			@Override
			public String toString() {
				return key;
			}
		};
	}

	private static String enumName(Enum<?> value) {
		return value.getDeclaringClass().getSimpleName() + "." + value.name();
	}

	/** The key of the text of an enum constant or of the kind of a model object. */
	public static IResourceBundleKey getBundleKey(Object value) {
		if (value instanceof IResourceBundleKey) {
			return (IResourceBundleKey) value;
		}
		if (value instanceof Enum<?>) {
			return key("Enum." + enumName((Enum<?>) value));
		}
		return key("Class." + value.getClass().getSimpleName());
	}

	/** The key of the short text (abbreviation) of an enum constant. */
	public static IResourceBundleKey getBundleKeyShort(Enum<?> value) {
		return key("EnumShort." + enumName(value));
	}

	public static IResourceBundleKey getBundleKeyAxisName(EnumAxisName axisName) {
		return getBundleKey(axisName);
	}

	/** The key of the name of a scanner input (coder input number). */
	public static IResourceBundleKey getBundleKeyScannerInputValue(int input) {
		return key("ScannerInput." + input);
	}

	/** The key of the name of a report category, as the title of an indication report or of the reference report. */
	public static IResourceBundleKey getBundleKey(RapportItemCategory category, boolean indication) {
		return key("Rapport." + category.name() + (indication ? ".IndicationName" : ".Name"));
	}

	public static IResourceBundleKey getBundleKeyRapportItemName(RapportItemCategory category, int indexField) {
		return key("Rapport." + category.name() + ".Field" + indexField + ".Name");
	}

	public static IResourceBundleKey getBundleKeyRapportItemDefaultValue(RapportItemCategory category, int indexField) {
		return key("Rapport." + category.name() + ".Field" + indexField + ".DefaultValue");
	}

	/** The text of an enum constant (or model object kind) in the current language. */
	public static String translate(Object value) {
		return ResourceService.getDefault().getBundle().getString(getBundleKey(value));
	}
}
