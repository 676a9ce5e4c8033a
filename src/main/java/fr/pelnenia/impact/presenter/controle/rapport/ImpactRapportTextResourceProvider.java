/*
 * Looks up the display texts used to build an inspection report, all from one resource bundle that
 * is fetched when the class is initialised and kept in a static final field, so it is never
 * fetched again. Three lookups build their key from a RapportItemCategory through LangUtils: the
 * category name, which also depends on an indication flag, and the name and default value of a
 * numbered field. Every other getter reads one fixed key from LocalizedResources, grouped by
 * report section. Every method is static and shares the same bundle, so no call order is needed.
 * Only the two field lookups catch MissingResourceException; every other method catches nothing,
 * so any exception raised by getString reaches its caller.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundle;

import java.util.MissingResourceException;

/**
 * Is responsible for translating the names of the different items of the rapport,
 * depending on the language of the project and the type of the report. 
 *
 */
public class ImpactRapportTextResourceProvider
{
	/**
	 * The resource bundle
	 */
	private static final IResourceBundle resources = ResourceService.getDefault().getBundle();

	/**
	 * Returns the name, either indication name, or field name.
	 * @param category the type of category.
	 * @param indication whether the rapport is an indication rapport or the reference rapport.
	 * @return the name
	 */
	public static String getCategoryName(RapportItemCategory category, boolean indication)
	{
		// The key depends only on what LangUtils.getBundleKey returns for this category and flag,
		// so the same category can resolve to different texts in an indication report and in a
		// reference report. Nothing is caught here, unlike the two field lookups below, so a key
		// that is absent from the bundle is not replaced by null or by a fallback text.
		return resources.getString(LangUtils.getBundleKey(category, indication));
	}
	
	/**
	 * Returns the localized field name of the rapport item.
	 * @param category the category (row) of the rapport
	 * @param indexField the field (column) of the rapport
	 * @return the name
	 */
	public static String getCategoryFieldName(RapportItemCategory category, int indexField)
	{
		// The try covers both building the key and the lookup, but only MissingResourceException
		// is caught, so any other exception thrown by LangUtils or by getString still reaches the
		// caller.
		try
		{
			// indexField is passed to LangUtils without any range check here, so what an unknown
			// column index produces depends entirely on how that method builds its key.
			return resources.getString(LangUtils.getBundleKeyRapportItemName(category, indexField));
		}
		catch(MissingResourceException m)
		{}
		// Reached only after a MissingResourceException, which the empty catch discards. Callers
		// must therefore treat null as meaning that the column has no name, or they will fail as
		// soon as they use the returned text.
		return null;
	}
	
	/**
	 * Returns the default value of the rapport item, specified by the category and
	 * the index of the field.
	 * @param category the category (row) of the rapport
	 * @param indexField the field (column) of the rapport
	 * @return the default value
	 */
	public static String getCategoryFieldDefaultValue(RapportItemCategory category, int indexField)
	{
		// Has the same structure as getCategoryFieldName, but the fallback differs: a missing key
		// gives a fixed text instead of null, so the caller always receives a string.
		try
		{
			// The key comes from a different LangUtils method than the field-name key, so the
			// bundle can hold a name for a column without a default value, or the reverse. Each
			// case falls back on its own terms.
			return resources.getString(LangUtils.getBundleKeyRapportItemDefaultValue(category, indexField));
		}
		catch(MissingResourceException m)
		{}
		// The fallback is an English literal written in code, not a bundle entry, so it appears
		// unchanged whatever the project language is. A caller can only tell it apart from a real
		// default value by comparing it with this exact text.
		return "No specified default value";
	}

	// Generation
	public static String getFileNameLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_FILE_NAME); }
	/**
	 * From here on, each getter reads a single fixed key and has no fallback. Removing a constant
	 * from LocalizedResources breaks the matching getter at compile time, while removing an entry
	 * from the bundle files only shows when that getter is called.
	 */
	public static String getInspectionDateLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_INSPECTION_DATE); }

	// Specimen
	public static String getSpecimenGeometrieLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.lBL_GEOMETRY); }
	/**
	 * The Specimen getters all read from the Specimen subgroup. Length, Width and Diameter also
	 * exist as separate constants under Transducers, so the two sections can be worded differently
	 * in each language.
	 */
	public static String getSpecimenDimensionsLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DIMENSIONS); }
	public static String getSpecimenLengthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_LENGTH); }
	public static String getSpecimenDiameterLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_DIAMETER); }
	public static String getSpecimenWidthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WIDTH); }
	public static String getSpecimenThicknessLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_THICKNESS); }
	/**
	 * The weld label comes from the same Specimen subgroup as the dimension labels above it, so it
	 * is grouped with them in the bundle rather than with the transducer entries.
	 */
	public static String getSpecimenWeldLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD); }

	// Transducers
	public static String getTransducersTransducerLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_TRANSDUCER); }
	/**
	 * Transducer, probe and name are three separate keys in the Transducers subgroup, so changing
	 * one of them does not affect the others.
	 */
	public static String getTransducersProbeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PROBE); }
	public static String getTransducersNameLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_NAME); }
	public static String getTransducersConfigurationLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CONFIGURATION); }
	/**
	 * This getter and the next two read keys from Equipment.Probe.Interior.DicingGeometry rather
	 * than from the report subgroups, so their text is shared with any other code that uses those
	 * keys, and editing it there also changes the report.
	 */
	public static String getTransducersConnectorLabel() { return resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CONNECTOR); }
	public static String getTransducersEmissionChannelLabel() { return resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL); }
	public static String getTransducersReceptionChannelLabel() { return resources.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL); }
	public static String getTransducersGeometryLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_GEOMETRY); }
	public static String getTransducersFrequencyLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_FREQUENCY); }
	public static String getTransducersEltNumberLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_NUMBER_OF_ELEMENTS); }
	/**
	 * Pitch has three separate keys, a plain one here and length and width variants on the next
	 * two lines, so each heading can be translated on its own.
	 */
	public static String getTransducersPitchLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH); }
	public static String getTransducersPitchLengthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_LENGTH); }
	public static String getTransducersPitchWidthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_WIDTH); }
	public static String getTransducersLengthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_LENGTH); }
	public static String getTransducersWidthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WIDTH); }
	public static String getTransducersDiameterLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_DIAMETER); }
	public static String getTransducersWedgeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WEDGE); }
	/**
	 * The calibration label and its channel, gain and activated variants below are four separate
	 * keys in the Transducers subgroup.
	 */
	public static String getTransducersCalibrationLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION); }
	public static String getTransducersCalibrationChannelLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_CHANNEL); }
	public static String getTransducersCalibrationGainLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_GAIN); }
	public static String getTransducersCalibrationActivatedLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_CALIBRATION_ACTIVATED); }
	public static String getTransducersAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_ANGLE); }
	/**
	 * The Transducers height key is separate from the UltrasoundSetup height read by
	 * getUltrasoundSetupHeightLabel, even though both constants are named LBL_HEIGHT.
	 */
	public static String getTransducersHeightLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_HEIGHT); }
	/**
	 * Reads LBL_OFFSETS from Transducers. getUltrasoundSetupOffsetLabel reads a different constant
	 * with the same name from the UltrasoundSetup subgroup.
	 */
	public static String getTransducersOffsetsLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_OFFSETS); }

	// ScanningSetup
	public static String getScanningSetupSweepLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_SWEEP); }
	/**
	 * The ScanningSetup getters all read from the ScanningSetup subgroup. Start, Stop and Step
	 * here are separate from the step and angle keys of UltrasoundSetup.
	 */
	public static String getScanningSetupTimeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_TIME); }
	public static String getScanningSetupScanLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_SCAN); }
	public static String getScanningSetupStartLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_START); }
	public static String getScanningSetupStopLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_STOP); }
	public static String getScanningSetupStepLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_STEP); }
	/**
	 * Reads LBL_ENCODER, even though the method is named getScanningSetupSEncoderLabel. Callers
	 * refer to the method name, so renaming it means updating them as well.
	 */
	public static String getScanningSetupSEncoderLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ENCODER); }
	public static String getScanningSetupNameLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_NAME); }
	public static String getScanningSetupResolutionLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_RESOLUTION); }
	public static String getScanningSetupOriginLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ORIGIN); }
	/**
	 * Origin, resolution and increment are separate ScanningSetup keys, so each can be worded
	 * independently for the scan axis description.
	 */
	public static String getScanningSetupIncrementLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_INCREMENT); }

	// UltrasoundSetup
	public static String getUltrasoundSetupSalvoLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SALVO); }
	/**
	 * Start of the UltrasoundSetup getters, the largest section. Every one of them reads from the
	 * Generation.UltrasoundSetup subgroup.
	 */
	public static String getUltrasoundSetupNameLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_NAME); }
	public static String getUltrasoundSetupProbesLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PROBES); }
	public static String getUltrasoundSetupEProbeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_E_PROBE); }
	public static String getUltrasoundSetupRProbeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_R_PROBE); }
	/**
	 * The hardware-setup label is a key of its own, separate from the name and probe labels above
	 * it.
	 */
	public static String getUltrasoundSetupHardwareSetupLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_HARDWARE_SETUP); }
	public static String getUltrasoundSetupGainLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GAIN); }
	public static String getUltrasoundSetupDelayLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DELAY); }
	public static String getUltrasoundSetupDepthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH); }
	public static String getUltrasoundSetupFrequencyLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FREQUENCY); }
	public static String getUltrasoundSetupVoltageLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_VOLTAGE); }
	public static String getUltrasoundSetupPulseWidthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PULSE_WIDTH); }
	public static String getUltrasoundSetupPRFLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_PRF); }
	public static String getUltrasoundSetupFIRLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR); }
	/**
	 * The On and Off texts for FIR are separate keys, not one formatted string, so each language
	 * must supply both. The same holds for TCG and Synchro below.
	 */
	public static String getUltrasoundSetupFIROnLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR_ON); }
	public static String getUltrasoundSetupFIROffLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR_OFF); }
	public static String getUltrasoundSetupAveragingLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_AVERAGING); }
	/**
	 * The method name uses DelaysLaws, but the key constant is LBL_DELAY_LAWS.
	 */
	public static String getUltrasoundSetupDelaysLawsLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DELAY_LAWS); }
	public static String getUltrasoundSetupTfmSettingsLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TFM_SETTINGS); }
	public static String getUltrasoundSetupZoneProfileLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_PROFILE); }
	public static String getUltrasoundSetupZoneInspectionLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_INSPECTION); }
	public static String getUltrasoundSetupActiveApertureLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ACTIVE_APERTURE); }
	/**
	 * The first-element and last-element labels read LBL_FIRST_ELEMENT and LBL_LAST_ELEMENT.
	 */
	public static String getUltrasoundSetupFirstEltLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIRST_ELEMENT); }
	public static String getUltrasoundSetupLastEltLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_LAST_ELEMENT); }
	public static String getUltrasoundSetupAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ANGLE); }
	/**
	 * The start, stop and step angles are three keys, separate from the plain angle label on the
	 * line above.
	 */
	public static String getUltrasoundSetupStartAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_START_ANGLE); }
	public static String getUltrasoundSetupStopAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STOP_ANGLE); }
	public static String getUltrasoundSetupStepAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STEP_ANGLE); }
	/**
	 * This step key belongs to UltrasoundSetup and is distinct both from the ScanningSetup step
	 * and from the step-angle label just above.
	 */
	public static String getUltrasoundSetupStepLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_STEP); }
	/**
	 * The method name says NbShots, but the key constant is LBL_SHOTS.
	 */
	public static String getUltrasoundSetupNbShotsLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SHOTS); }
	public static String getUltrasoundSetupDepthStartLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH_START); }
	public static String getUltrasoundSetupSoundpathLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SOUNDPATH); }
	public static String getUltrasoundSetupDistanceStartLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DISTANCE_START); }
	public static String getUltrasoundSetupDistanceTiltLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DISTANCE_TILT); }
	/**
	 * Pairs with the depth-start label a few lines above. Both are separate from the plain depth
	 * key read by getUltrasoundSetupDepthLabel.
	 */
	public static String getUltrasoundSetupDepthStopLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH_STOP); }	
	public static String getUltrasoundSetupTCGLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG); }
	/**
	 * The TCG On and Off texts are separate keys, in the same pattern as the FIR pair.
	 */
	public static String getUltrasoundSetupTCGOnLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG_ON); }
	public static String getUltrasoundSetupTCGOffLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TCG_OFF); }
	/**
	 * The method name says AddedGain, but the key constant is LBL_ADD_GAIN. It is distinct from
	 * the plain gain key.
	 */
	public static String getUltrasoundSetupAddedGainLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ADD_GAIN); }	
	public static String getUltrasoundSetupGatesLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATES); }
	/**
	 * The singular gate and plural gates labels are separate keys, and so are the gate-type and
	 * plain type labels on the next two lines.
	 */
	public static String getUltrasoundSetupGateLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATE); }
	public static String getUltrasoundSetupTypeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_TYPE); }
	public static String getUltrasoundSetupGateTypeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_GATE_TYPE); }	
	public static String getUltrasoundSetupSynchroLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO); }
	/**
	 * The Synchro On and Off texts are separate keys, in the same pattern as the FIR and TCG
	 * pairs.
	 */
	public static String getUltrasoundSetupSynchroOnLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO_ON); }
	public static String getUltrasoundSetupSynchroOffLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_SYNCHRO_OFF); }
	public static String getUltrasoundSetupDetectionLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DETECTION); }
	public static String getUltrasoundSetupThresholdLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_THRESHOLD); }
	public static String getUltrasoundSetupRecordingLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING); }
	public static String getUltrasoundSetupColorLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_COLOR); }
	public static String getUltrasoundSetupPositionLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION); }
	/**
	 * The position labels come in a plain form plus min and max variants, each also with X and Y
	 * forms, giving seven separate keys in all.
	 */
	public static String getUltrasoundSetupPositionMinLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN); }
	public static String getUltrasoundSetupPositionMaxLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX); }	
	public static String getUltrasoundSetupPositionMinXLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN_X); }
	public static String getUltrasoundSetupPositionMaxXLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX_X); }
	public static String getUltrasoundSetupPositionMinYLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MIN_Y); }
	public static String getUltrasoundSetupPositionMaxYLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_POSITION_MAX_Y); }	
	public static String getUltrasoundSetupModeLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_MODE); }	
	public static String getUltrasoundSetupZoneLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE); }
	/**
	 * Reads LBL_OFFSETS from the UltrasoundSetup subgroup, not the Transducers one used by
	 * getTransducersOffsetsLabel, even though the constant names match.
	 */
	public static String getUltrasoundSetupOffsetLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_OFFSETS); }
	public static String getUltrasoundSetupWidthLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH); }
	/**
	 * The X and Y width variants are separate keys from the plain width key on the line above.
	 */
	public static String getUltrasoundSetupWidthXLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH_X); }
	public static String getUltrasoundSetupWidthYLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_WIDTH_Y); }
	/**
	 * The UltrasoundSetup height key, separate from the Transducers height key of the same name.
	 */
	public static String getUltrasoundSetupHeightLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_HEIGHT); }

	// Indications
	public static String getIndicationTableIndicationLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_INDICATION); }
	/**
	 * The indication getters all read from the Indications subgroup. Geometry, position and angle
	 * here are separate keys from the same words in the Specimen, Transducers and UltrasoundSetup
	 * subgroups.
	 */
	public static String getIndicationTableGeometryLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_GEOMETRY); }
	public static String getIndicationTablePositionLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_POSITION); }
	public static String getIndicationTableAngleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_ANGLE); }
	/**
	 * The indication level and the reference level below it are two separate keys.
	 */
	public static String getIndicationTableIndicationLevelLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_INDICATION_LEVEL); }
	public static String getIndicationTableLevelRefLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_LEVEL_REF); }
	public static String getIndicationTableRemarksLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_REMARKS); }
	public static String getIndicationTableImagesLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_IMAGES); }
	public static String getIndicationTableMaxLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX); }
	/**
	 * The method name says DepthMin, but the key constant is LBL_PEAK_DEPTH_MIN. The next getter
	 * follows the same pattern with LBL_PEAK_DEPTH_MAX.
	 */
	public static String getIndicationTableDepthMinLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_PEAK_DEPTH_MIN); }
	public static String getIndicationTableDepthMaxLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_PEAK_DEPTH_MAX); }
	public static String getIndicationTableValueLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_VALUE); }
	/**
	 * The box label is the last key read from the Indications subgroup.
	 */
	public static String getIndicationTableBoxLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_BOX); }

	// Settings
	public static String getTransducersPCSLabel() { return resources.getString(LocalizedResources.Specific.Settings.LBL_PCS); }

	// Report
	public static String getReportTitleLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_INSPECTION_REPORT); }
	public static String getReportCopyrightLabel() { return resources.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.LBL_COPYRIGHT); }
	
}
