// Stand-in for the i18n library (fr.m2m.resources): languages available, current language and its bundle.
package fr.m2m.resources;

import java.text.DecimalFormat;

public interface ILangManager {

	/** A language offered by the program, named by its id (e.g. "EN"). */
	interface ILocale {
		String getLanguageId();
	}

	/** @return the language of that id, or the default language when there is none */
	ILocale getLocale(String languageId);

	void setCurrentLocale(ILocale locale);

	IResourceBundle getResourceBundle(ILocale locale);

	/** @return a bundle that always answers in the current language */
	IResourceBundle getResourceBundleSwitcher();

	/** @return a decimal format of that pattern with the current language's symbols */
	DecimalFormat createLocalizedDecimalFormat(String pattern);
}
