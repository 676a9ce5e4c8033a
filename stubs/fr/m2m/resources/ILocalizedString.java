// Stand-in for the i18n library (fr.m2m.resources): a text resolved in the current language when read.
package fr.m2m.resources;

public interface ILocalizedString {

	String getValue();
}
