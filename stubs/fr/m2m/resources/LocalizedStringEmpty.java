// Stand-in for the i18n library (fr.m2m.resources): the empty text.
package fr.m2m.resources;

public final class LocalizedStringEmpty implements ILocalizedString {

	public static final LocalizedStringEmpty INSTANCE = new LocalizedStringEmpty();

	private LocalizedStringEmpty() {
	}

	@Override
	public String getValue() {
		return "";
	}

	@Override
	public String toString() {
		return "";
	}
}
