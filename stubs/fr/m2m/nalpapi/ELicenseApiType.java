// Stand-in for the licence server SDK (fr.m2m.nalpapi): kind of licence.
package fr.m2m.nalpapi;

public enum ELicenseApiType {
	NONE("None"), PERMANENT("Permanent"), SUBSCRIPTION("Subscription"), TRIAL("Trial");

	private final String text;

	ELicenseApiType(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
