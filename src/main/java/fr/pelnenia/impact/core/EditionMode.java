package fr.pelnenia.impact.core;

/**
 * Edition mode of the main window: None is the normal mode (no edition bar); every other mode
 * shows its edition bar.
 */
public enum EditionMode {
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
