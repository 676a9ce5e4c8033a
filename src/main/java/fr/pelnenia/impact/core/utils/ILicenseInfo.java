package fr.pelnenia.impact.core.utils;

/**
 * Choice offered by a screen that may need a licensed feature: shown greyed when its licence is
 * not available.
 */
public interface ILicenseInfo {
	String getKey();

	boolean isActive();

	boolean isLicenseAvailable();
}
