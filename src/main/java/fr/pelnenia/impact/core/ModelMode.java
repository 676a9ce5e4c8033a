package fr.pelnenia.impact.core;

/**
 * What the model currently serves: analysis (Relecture), acquisition, one of the calibration
 * steps, one of the preparation/verification steps, the motion settings, or the bart server.
 */
public enum ModelMode {
	Relecture,
	Acquisition_Enregistrement,
	Calibration_AmplitudeManual,
	Calibration_AmplitudeMono,
	Calibration_AmplitudeMultiAVG,
	Calibration_AmplitudeMultiTCG,
	Calibration_BeamBalancing,
	Calibration_GridVerification,
	Calibration_Porte,
	Calibration_PorteMono,
	Calibration_PosBal,
	Calibration_PosBalATFM,
	Calibration_TofdConv,
	Calibration_Bart_Conv,
	Calibration_Bart_ExRy,
	Calibration_Bart_IO,
	Calibration_Bart_PA,
	PrepVerif_Piece,
	PrepVerif_Sonde,
	PrepVerif_Equilibrage,
	PrepVerif_VerificationCaleVitesse,
	PrepVerif_VerificationCodeur,
	PrepVerif_VerificationSabotAngleHauteur,
	PrepVerif_VerificationSabotVitesse,
	PrepVerif_ZeroCalibration,
	Reglage_Deplacement,
	BartServer;

	/** True in the analysis. */
	public boolean isRelecture() {
		return this == Relecture;
	}

	/** True in the acquisition. */
	public boolean isAcquisition() {
		return this == Acquisition_Enregistrement;
	}

	/** True for the preparation/verification steps (PrepVerif_*). */
	public boolean isPrepVerif() {
		return name().startsWith("PrepVerif_");
	}

	/** True for the bart calibrations and the bart server. */
	public boolean isBart() {
		return name().startsWith("Calibration_Bart_") || this == BartServer;
	}

	/** True for the calibration steps (Calibration_*). */
	public boolean isCalibration() {
		return name().startsWith("Calibration_");
	}
}
