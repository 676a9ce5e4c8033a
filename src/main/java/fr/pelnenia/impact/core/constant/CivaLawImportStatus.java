package fr.pelnenia.impact.core.constant;

/**
 * Result of the import of a focal law file.
 */
public enum CivaLawImportStatus {
	VALID,
	FAIL
}
