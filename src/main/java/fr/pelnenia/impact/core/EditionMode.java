package fr.pelnenia.impact.core;

import fr.m2m.resources.IResourceBundleKey;

/**
 * Edition mode of the main window: None is the normal mode (no edition bar); every other mode
 * shows its edition bar. Its text is the bundle key "Enum.EditionMode.<constant>".
 */
public enum EditionMode implements IResourceBundleKey {
	None,
	ViewTools,
	Analysis,
	SoftGate,
	TofdTools,
	UTSettings,
	Gate,
	Cursor,
	AnalysisOffsets,
	AcquisitionOffsets,
	AcquisitionArea,
	AnalysisArea,
	Indication,
	Ind_Creation,
	Ind_Assessment,
	Scan,
	Specimen;

	@Override
	public String getKey() {
		return "Enum.EditionMode." + name();
	}

	/** True in the normal mode, which has no edition bar. */
	public boolean isNormalMode() {
		return this == None;
	}

	/**
	 * Mode whose edition bar serves this mode: the analysis and scan settings share the UT
	 * settings bar, the indication steps share the indication bar.
	 */
	public EditionMode convertedUT() {
		switch (this) {
			case Analysis:
			case Scan:
				return UTSettings;
			case Ind_Creation:
			case Ind_Assessment:
				return Indication;
			default:
				return this;
		}
	}
}
