package fr.pelnenia.impact.core;

import fr.m2m.resources.IResourceBundleKey;

/**
 * Edition mode of the main window: None, Analysis and Scan are the normal modes (no edition bar);
 * every other mode shows its edition bar. Its text is the bundle key "Enum.EditionMode.<constant>".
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

	/**
	 * True in the normal modes, which have no edition bar: None, and the scan and analysis functions
	 * the Inspection and review pages are given back to (after New scan, a report, the view tools).
	 */
	public boolean isNormalMode() {
		return this == None || this == Analysis || this == Scan;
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
