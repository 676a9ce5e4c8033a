// Stand-in for the i18n library (fr.m2m.resources): a fixed text, the same in every language.
package fr.m2m.resources;

public class LocalizedStringConstant implements ILocalizedString {

	private final String value;

	public LocalizedStringConstant(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value == null ? "" : value;
	}

	@Override
	public String toString() {
		return getValue();
	}
}
