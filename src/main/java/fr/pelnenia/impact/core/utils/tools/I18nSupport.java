package fr.pelnenia.impact.core.utils.tools;

/**
 * Component whose texts follow the language: updateI18n reloads them.
 */
public interface I18nSupport {
	void updateI18n();
}
