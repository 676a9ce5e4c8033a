package fr.pelnenia.impact.gui.main;

/**
 * Pages of the main window (UiImpact): the steps of the navigation bar and the system pages.
 */
public enum EnumNavigationMenu {
	ACCUEIL("Home"), PREPVERIF("Equipment"), CALIBRATION("Settings"), REGLAGES("Configuration"), ACQUISITION("Inspection"), ANALYSE("Analysis"), INFOSYSTEM("System"), PREFSYSTEM("Preferences");

	private final String label;

	EnumNavigationMenu(String label) {
		this.label = label;
	}

	/** Text of the navigation button of the page. */
	public String getLabel() {
		return label;
	}
}
