package fr.pelnenia.impact.core.utils.io;

/**
 * Versions of the program able to open a file: those before (Less) or from (GreaterOrEqual) the
 * named version.
 */
public interface ICompatibleVersionInfo {
	enum EComparaisonType {
		Less,
		GreaterOrEqual
	}

	EComparaisonType getComparaisonType();

	String getVersionName();
}
