// Stand-in for the licence server SDK (fr.m2m.nalpapi): state of the licence as the server reports it.
package fr.m2m.nalpapi;

import java.awt.Color;

public enum ELicenseApiStatus {
	NOT_LICENSED("Not licensed", Color.RED), LICENSED("Licensed", new Color(0, 128, 0)), EXPIRED("Expired", Color.RED);

	private final String text;
	private final Color color;

	ELicenseApiStatus(String text, Color color) {
		this.text = text;
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public Color getColor() {
		return color;
	}
}
