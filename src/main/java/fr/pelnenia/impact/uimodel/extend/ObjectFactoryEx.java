/*
 * Overrides the generated ObjectFactory's create methods so each new object comes filled: states
 * set to ENATTENTE, sub-objects attached and default values set. createImpact builds its tree
 * through this factory's own create methods, so the overrides it reaches, such as createMotion and
 * createAssistAnalysisPa, shape its parts too. The facade is the only state, and only createRafale
 * reads it, to take the signal form from the preferences. A null facade is allowed and gives
 * RECTIFIED.
 */
package fr.pelnenia.impact.uimodel.extend;

import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Transducers;

/**
 * Model factory of the program: the objects it creates are complete (their sub-objects exist and each
 * step starts pending), so screens can bind to every part of a new inspection.
 */
public class ObjectFactoryEx extends ObjectFactory
{
	/**
	 * May be null, and each read in createRafale checks it again before use.
	 */
	private final ImpactModelFacade facade;

	/**
	 * Stores the facade as given without checks, so null builds objects that do not depend on
	 * preferences.
	 */
	public ObjectFactoryEx(ImpactModelFacade facade)
	{
		this.facade= facade;
	}

	/**
	 * Settings of the analysis assistant: thresholds in dB of full screen height (100 %), a 20 mm weld, its three zones
	 * characterised.
	 */
	@Override
	public AssistAnalysisPa createAssistAnalysisPa()
	{
		AssistAnalysisPa assist= super.createAssistAnalysisPa();
		SegmentConsign consign= createSegmentConsign();
		// At an amplitude reference of 100 %, -12 dB is about 25 % of screen height (100 ×
		// 10^(-12/20) ≈ 25.1) and -6 dB about 50 % (≈ 50.1), so detection starts at a lower
		// amplitude than characterization.
		consign.setDetectionThreshold(-12);
		consign.setCharacterizationThreshold(-6);
		consign.setTempo(1);
		// Reference amplitude for both dB thresholds; at 80 the -6 dB threshold would be about 40
		// % (80 × 0.501).
		consign.setAmpRefPct(100);
		assist.setSegmentationConsign(consign);
		assist.setThickness(20);
		assist.setFilterWidthArea(10);
		assist.setSelectOuter(true);
		assist.setSelectEmbedded(true);
		assist.setSelectInner(true);
		// The algorithm names are plain strings added to the lists from the getters, so a misspelt
		// name is not caught at compile time.
		assist.getAlgosOuter().add("Outer wall");
		assist.getAlgosEmbedded().add("Volumetric");
		assist.getAlgosInner().add("Inner wall");
		return assist;
	}

	/**
	 * Builds a new inspection whose prepVerif, calibration, layout and reglage all start in
	 * ENATTENTE, unlike ObjectFactoryFromCRAPI.createImpact, which marks its steps VALIDE.
	 */
	@Override
	public Impact createImpact()
	{
		Impact impact= super.createImpact();
		PrepVerif prepVerif= createPrepVerif();
		prepVerif.setEtat(EnumEtatEtape.ENATTENTE);
		// No transducer is created here, so the list starts empty.
		Transducers transducers= createTransducers();
		transducers.setEtat(EnumEtatEtape.ENATTENTE);
		prepVerif.setTransducers(transducers);
		// The coder of a new inspection is a CodeurTemps, pending like its parent step.
		CodeurTemps codeur= createCodeurTemps();
		codeur.setEtat(EnumEtatEtape.ENATTENTE);
		prepVerif.setCodeur(codeur);
		impact.setPrepVerif(prepVerif);
		Calibration calibration= createCalibration();
		calibration.setEtat(EnumEtatEtape.ENATTENTE);
		// The Rafales container is attached without any salvo, and createRafale is not called
		// here, so the preferences' signal form is only read when createRafale runs.
		calibration.setRafales(createRafales());
		impact.setCalibration(calibration);
		Application application= createApplication();
		FamilleApp familleApp= createFamilleApp();
		LayoutAcquisition layoutAcquisition= createLayoutAcquisition();
		layoutAcquisition.setEtat(EnumEtatEtape.ENATTENTE);
		layoutAcquisition.setScanPlanSettings(createScanPlanSettings());
		// Goes through the override above, so the new layout gets the assistant defaults.
		layoutAcquisition.setAssistAnalysisPa(createAssistAnalysisPa());
		familleApp.setLayoutAcquisition(layoutAcquisition);
		application.setFamilleApp(familleApp);
		impact.setApplication(application);
		Reglage reglage= createReglage();
		reglage.setEtat(EnumEtatEtape.ENATTENTE);
		// Goes through the createMotion override, so the reglage gets a motion with its trajectory
		// and references.
		reglage.setMotion(createMotion());
		// The name is fully qualified because the class in fr.pelnenia.impact.util has the same
		// simple name as this one, and its createJobDetails is called statically.
		reglage.setJobDetails(fr.pelnenia.impact.util.ObjectFactoryEx.createJobDetails());
		impact.setReglage(reglage);
		return impact;
	}

	/** A new coder axis counts the steps of its coder in quadrature (the device's default mode). */
	@Override
	public AxeCodeur createAxeCodeur()
	{
		AxeCodeur axe= super.createAxeCodeur();
		axe.setMode(EnumMode.QUADRATURE);
		return axe;
	}

	@Override
	public Motion createMotion()
	{
		// Creates the motion and its trajectory through the factory, then attaches references.
		Motion motion= super.createMotion();
		motion.setEtat(EnumEtatEtape.ENATTENTE);
		MotionTrajectory trajectory= createMotionTrajectory();
		motion.setTrajectory(trajectory);
		MotionReferences references= createMotionReferences();
		// These two are built with new rather than through a factory method, so no factory
		// override applies to them.
		references.setGroupReference(new GroupReference());
		references.setMapTransducerReference(new MapAcquisitionTransducerReference());
		motion.setReferences(references);
		return motion;
	}

	/** A new view has its (empty) list of limitations and no type yet (UNDEFINED). */
	@Override
	public Scan createScan()
	{
		Scan scan= super.createScan();
		scan.setScanLimitations(createScanLimitations());
		scan.setScanType(EnumScanType.UNDEFINED);
		return scan;
	}

	/** A new transducer comes with its probe part (EnumConfigSonde sets its cutting), its hardware settings and its positioning. */
	@Override
	public Transducer createTransducer()
	{
		// The field initializer of Transducer has already drawn a fresh random transducerID.
		Transducer transducer= super.createTransducer();
		transducer.setEtat(EnumEtatEtape.ENATTENTE);
		// createSonde and createReglageHardTransducer are this factory's methods, so the hardware
		// defaults below apply to every transducer built here.
		transducer.setSonde(createSonde());
		transducer.setReglageHardTransducer(createReglageHardTransducer());
		// Nothing here copies the new transducer's id into the positioning's transducerID field.
		TransducerPositionning positionning= createTransducerPositionning();
		positionning.setEtat(EnumEtatEtape.ENATTENTE);
		transducer.setTransducerPositionning(positionning);
		return transducer;
	}

	/** New hardware settings: 100 V, 100 MHz, no averaging, and a reference signal computed from the probe when the application loads. */
	@Override
	public ReglageHardTransducer createReglageHardTransducer()
	{
		ReglageHardTransducer result= super.createReglageHardTransducer();
		result.setTensionEmetteur(100);
		// Period and frequency must agree: 100 MHz gives 1 / 100 MHz = 10 ns, the period set next.
		// Changing one means changing the other, with period = 1000 / frequency.
		result.setSamplingFrequency(100);
		result.setSamplingPeriod(10);
		result.setMoyennage(EnumMoyennage.X1);
		result.setReferenceSignal(createReferenceSignal());
		return result;
	}

	/** A new salvo has its gates, its acquisition settings, and the signal form of the preferences. */
	@Override
	public Rafale createRafale()
	{
		Rafale rafale= super.createRafale();
		rafale.setEtat(EnumEtatEtape.ENATTENTE);
		Portes portes= createPortes();
		// The gate container is attached empty and pending.
		portes.setEtat(EnumEtatEtape.ENATTENTE);
		rafale.setPortes(portes);
		RafaleParamAcq paramAcq= createRafaleParamAcq();
		// The Gain is made with new, outside the factory, so new acquisition settings always carry
		// a non-null gain.
		paramAcq.setGain(new Gain());
		rafale.setRafaleParamAcq(paramAcq);
		// Falls back to RECTIFIED when the facade, its preferences node, the node's value or the
		// signal form is null. With no facade a salvo is RECTIFIED, and with preferences holding
		// another form the salvo takes that form. The form is copied at creation, so a later
		// preference change does not alter existing salvos by itself.
		EnumSignalForm signalForm= null;
		if(facade != null && facade.getPreferencesNode() != null && facade.getPreferencesNode().getValue() != null)
			signalForm= facade.getPreferencesNode().getValue().getSignalForm();
		rafale.setEnumSignalForm(signalForm != null ? signalForm : EnumSignalForm.RECTIFIED);
		return rafale;
	}

	/** Factory preferences: metric units, time-of-flight A-scan, rectified signal, optimized workflow. */
	@Override
	public Preferences createPreferences()
	{
		Preferences pref= super.createPreferences();
		// en is the ISO 639 code for English.
		pref.setLanguageId("en");
		pref.setUnit(EnumUnit.MILIMETER);
		pref.setDistanceUnit(EnumUnit.MILIMETER);
		pref.setAscanUnit(EnumAscanUnit.TOF);
		pref.setAmpUnit(EnumUnit.PERCENT);
		pref.setTofdAmpUnit(EnumUnit.PERCENT);
		pref.setSignalForm(EnumSignalForm.RECTIFIED);
		pref.setSmoothMode(EnumSmoothMode.LINEAR);
		pref.setWorkflow(EnumWorkflow.OPTIMIZED);
		pref.setTimeMode(EnumTimeMode.H_24);
		pref.setSeuilGain(80);
		pref.setOverlayColor(0xFFFFFF);
		pref.setRapportSelectExport(EnumRapportSelectExport.PDF);
		// Data files are not cleaned up by default, and PDF is the default report export.
		pref.setCleanUpDataFile(EnumCleanUpDataFile.OFF);
		return pref;
	}

	@Override
	public HardwareInfo createHardwareInfo()
	{
		// A new hardware info reports mains power online and a global battery level of 100.
		HardwareInfo info= super.createHardwareInfo();
		BatteriesInfo batteries= createBatteriesInfo();
		batteries.setAcPowerStatus(EnumACPowerStatus.ONLINE);
		batteries.setGlobalLevel(100);
		info.setBatteriesInfo(batteries);
		return info;
	}
}
