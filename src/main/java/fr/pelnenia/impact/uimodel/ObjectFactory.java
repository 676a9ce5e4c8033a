/*
 * JAXB registry for this package. Each create method calls a bound class's no-argument constructor
 * and returns the new object untouched. Because the return types name the classes, a JAXBContext
 * built from this registry learns every type listed here, and it reaches further types through
 * their fields and XmlSeeAlso annotations. There are no JAXBElement factory methods, so classes
 * annotated XmlRootElement, such as Layouts, Materiau, Merge and NozzleCoder, are the ones that
 * can be marshalled as a document root without extra wrapping. A new object carries only its field
 * initializers.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * The factory holds no state, so any instance produces the same results and one can be shared
	 * freely.
	 */
	public ObjectFactory() {
	}

	/**
	 * Methods are sorted by class name with capitals first, so ATFM and AVG come before
	 * Acquisition. Keep that order when adding a type.
	 */
	public ATFM createATFM() {
		return new ATFM();
	}

	public AVG createAVG() {
		return new AVG();
	}

	public Acquisition createAcquisition() {
		return new Acquisition();
	}

	/**
	 * Creates the items stored in MapAcquisitionTransducerReference's list. The analysis
	 * counterpart, createAnalysisTransducerReference, makes the items for
	 * MapAnalysisTransducerReference instead.
	 */
	public AcquisitionTransducerReference createAcquisitionTransducerReference() {
		return new AcquisitionTransducerReference();
	}

	public ActionReset createActionReset() {
		return new ActionReset();
	}

	public AnalysisOffset createAnalysisOffset() {
		return new AnalysisOffset();
	}

	public AnalysisTransducerReference createAnalysisTransducerReference() {
		return new AnalysisTransducerReference();
	}

	public Application createApplication() {
		return new Application();
	}

	public AssistAnalysisInput createAssistAnalysisInput() {
		return new AssistAnalysisInput();
	}

	public AssistAnalysisPa createAssistAnalysisPa() {
		return new AssistAnalysisPa();
	}

	public AxeBoutonCodeur createAxeBoutonCodeur() {
		return new AxeBoutonCodeur();
	}

	public AxeCodeur createAxeCodeur() {
		return new AxeCodeur();
	}

	public AxeIncrement createAxeIncrement() {
		return new AxeIncrement();
	}

	/**
	 * AxisTrigger is one of the three classes named in MotionTrigger's XmlSeeAlso. The other two,
	 * ContinuousTrigger and TimeTrigger, are created by their own methods below.
	 */
	public AxisTrigger createAxisTrigger() {
		return new AxisTrigger();
	}

	public BackStrip createBackStrip() {
		return new BackStrip();
	}

	public BalayageCompound createBalayageCompound() {
		return new BalayageCompound();
	}

	public BalayageElectronique createBalayageElectronique() {
		return new BalayageElectronique();
	}

	public BalayageImportCivaLaws createBalayageImportCivaLaws() {
		return new BalayageImportCivaLaws();
	}

	public BalayageSectoriel createBalayageSectoriel() {
		return new BalayageSectoriel();
	}

	public BatteriesInfo createBatteriesInfo() {
		return new BatteriesInfo();
	}

	public Beam createBeam() {
		return new Beam();
	}

	public BeamBalancing createBeamBalancing() {
		return new BeamBalancing();
	}

	public BeamCharacteristics createBeamCharacteristics() {
		return new BeamCharacteristics();
	}

	public Bounds createBounds() {
		return new Bounds();
	}

	public BrasSinus createBrasSinus() {
		return new BrasSinus();
	}

	public Calibration createCalibration() {
		return new Calibration();
	}

	public CalibrationAmplitudeMono createCalibrationAmplitudeMono() {
		return new CalibrationAmplitudeMono();
	}

	public CalibrationAmplitudeMulti createCalibrationAmplitudeMulti() {
		return new CalibrationAmplitudeMulti();
	}

	public CalibrationBalayage createCalibrationBalayage() {
		return new CalibrationBalayage();
	}

	public CalibrationBart createCalibrationBart() {
		return new CalibrationBart();
	}

	public CalibrationPE createCalibrationPE() {
		return new CalibrationPE();
	}

	public CalibrationTemps createCalibrationTemps() {
		return new CalibrationTemps();
	}

	public CalibrationTofdConv createCalibrationTofdConv() {
		return new CalibrationTofdConv();
	}

	public Cao2D5 createCao2D5() {
		return new Cao2D5();
	}

	public Cao2D5Cyl createCao2D5Cyl() {
		return new Cao2D5Cyl();
	}

	public Cao2D5Plane createCao2D5Plane() {
		return new Cao2D5Plane();
	}

	/**
	 * Creates the chamfer type held by NozzleWeldK and therefore by NozzleWeldSetInK. The V welds
	 * take a ChamferY instead.
	 */
	public ChamferK createChamferK() {
		return new ChamferK();
	}

	/**
	 * NozzleWeldSetOnV and NozzleWeldSetInV both store this type through the chamfer field they
	 * inherit from NozzleWeldV.
	 */
	public ChamferY createChamferY() {
		return new ChamferY();
	}

	public Characteristic createCharacteristic() {
		return new Characteristic();
	}

	public Characteristics createCharacteristics() {
		return new Characteristics();
	}

	public CodeurTemps createCodeurTemps() {
		return new CodeurTemps();
	}

	public ColorMap createColorMap() {
		return new ColorMap();
	}

	public ConfigSondePitchCatch createConfigSondePitchCatch() {
		return new ConfigSondePitchCatch();
	}

	public ConfigSondeSimple createConfigSondeSimple() {
		return new ConfigSondeSimple();
	}

	public ConfigSondeTOFD createConfigSondeTOFD() {
		return new ConfigSondeTOFD();
	}

	public ConfigSondeTRL createConfigSondeTRL() {
		return new ConfigSondeTRL();
	}

	public ContinuousTrigger createContinuousTrigger() {
		return new ContinuousTrigger();
	}

	public Contrainte createContrainte() {
		return new Contrainte();
	}

	/**
	 * Contributors made here are added to a Merge through the list returned by getContributors.
	 */
	public Contributor createContributor() {
		return new Contributor();
	}

	public Curve createCurve() {
		return new Curve();
	}

	public CustomAperture createCustomAperture() {
		return new CustomAperture();
	}

	/**
	 * Nozzle stores two of these, in firstCylinder and secondCylinder. Both stay null until a
	 * caller sets them.
	 */
	public CylindreExterne createCylindreExterne() {
		return new CylindreExterne();
	}

	public Dac createDac() {
		return new Dac();
	}

	/**
	 * Layouts and Materiau each keep one of these as creationDate, paired with an InfoVersion as
	 * creationVersion.
	 */
	public DateTimeInfo createDateTimeInfo() {
		return new DateTimeInfo();
	}

	public DecMonoCirculaire createDecMonoCirculaire() {
		return new DecMonoCirculaire();
	}

	public DecMonoRectangle createDecMonoRectangle() {
		return new DecMonoRectangle();
	}

	public DecMultiLineaire createDecMultiLineaire() {
		return new DecMultiLineaire();
	}

	public DecMultiMatriciel createDecMultiMatriciel() {
		return new DecMultiMatriciel();
	}

	public DepthRange createDepthRange() {
		return new DepthRange();
	}

	public Desorientation createDesorientation() {
		return new Desorientation();
	}

	public DistanceAndDepthRange createDistanceAndDepthRange() {
		return new DistanceAndDepthRange();
	}

	public Dxf createDxf() {
		return new Dxf();
	}

	public Equilibrage createEquilibrage() {
		return new Equilibrage();
	}

	public Etape createEtape() {
		return new Etape();
	}

	public FTP createFTP() {
		return new FTP();
	}

	public FamilleApp createFamilleApp() {
		return new FamilleApp();
	}

	public FirFilter createFirFilter() {
		return new FirFilter();
	}

	public FirParameters createFirParameters() {
		return new FirParameters();
	}

	public FloatingGate createFloatingGate() {
		return new FloatingGate();
	}

	public FocalisationDistance createFocalisationDistance() {
		return new FocalisationDistance();
	}

	public FocalisationParcoursUT createFocalisationParcoursUT() {
		return new FocalisationParcoursUT();
	}

	public FocalisationProfondeur createFocalisationProfondeur() {
		return new FocalisationProfondeur();
	}

	public FtpInfo createFtpInfo() {
		return new FtpInfo();
	}

	public Gain createGain() {
		return new Gain();
	}

	public GatePalette createGatePalette() {
		return new GatePalette();
	}

	public GatePaletteMap createGatePaletteMap() {
		return new GatePaletteMap();
	}

	public GridVerification createGridVerification() {
		return new GridVerification();
	}

	public GridVerificationMeasure createGridVerificationMeasure() {
		return new GridVerificationMeasure();
	}

	public GridVerificationMeasureRow createGridVerificationMeasureRow() {
		return new GridVerificationMeasureRow();
	}

	/**
	 * Together with createSpecimenReference and createMapAcquisitionTransducerReference, this
	 * supplies the three parts that MotionReferences holds.
	 */
	public GroupReference createGroupReference() {
		return new GroupReference();
	}

	public HardwareInfo createHardwareInfo() {
		return new HardwareInfo();
	}

	public Impact createImpact() {
		return new Impact();
	}

	public Indication createIndication() {
		return new Indication();
	}

	public IndicationAssociation createIndicationAssociation() {
		return new IndicationAssociation();
	}

	public IndicationGroup createIndicationGroup() {
		return new IndicationGroup();
	}

	public Indications createIndications() {
		return new Indications();
	}

	public Indicator createIndicator() {
		return new Indicator();
	}

	public Indicators createIndicators() {
		return new Indicators();
	}

	/**
	 * Creates the version object stored as creationVersion in Layouts and Materiau.
	 */
	public InfoVersion createInfoVersion() {
		return new InfoVersion();
	}

	public JobDetails createJobDetails() {
		return new JobDetails();
	}

	public JobField createJobField() {
		return new JobField();
	}

	public JobFields createJobFields() {
		return new JobFields();
	}

	public JobInfoElement createJobInfoElement() {
		return new JobInfoElement();
	}

	public JobInformation createJobInformation() {
		return new JobInformation();
	}

	public JobRecording createJobRecording() {
		return new JobRecording();
	}

	public LayoutAcquisition createLayoutAcquisition() {
		return new LayoutAcquisition();
	}

	/**
	 * LayoutConfigurable, LayoutMultiPlanRotation and LayoutStatic all extend Layout and can be
	 * added to Layouts.getLayouts(). Of the three, only LayoutConfigurable has data of its own,
	 * and its type is null on creation.
	 */
	public LayoutConfigurable createLayoutConfigurable() {
		return new LayoutConfigurable();
	}

	public LayoutMultiPlanRotation createLayoutMultiPlanRotation() {
		return new LayoutMultiPlanRotation();
	}

	public LayoutStatic createLayoutStatic() {
		return new LayoutStatic();
	}

	/**
	 * The returned Layouts has a null list field. getLayouts creates the list on its first call,
	 * so add entries through that getter.
	 */
	public Layouts createLayouts() {
		return new Layouts();
	}

	/**
	 * Each of these three map wrappers starts with no list, and its single getter creates an empty
	 * ArrayList on demand.
	 */
	public MapAcquisitionTransducerReference createMapAcquisitionTransducerReference() {
		return new MapAcquisitionTransducerReference();
	}

	public MapAnalysisTransducerReference createMapAnalysisTransducerReference() {
		return new MapAnalysisTransducerReference();
	}

	public MapTransducerPositionning createMapTransducerPositionning() {
		return new MapTransducerPositionning();
	}

	/**
	 * The new material starts with vitesseOndeL 5900 and vitesseOndeT 3230 from the field
	 * initializers, with density 0.0 and every reference field null.
	 */
	public Materiau createMateriau() {
		return new Materiau();
	}

	/**
	 * The returned Merge has no contributors list until getContributors is first called.
	 */
	public Merge createMerge() {
		return new Merge();
	}

	/**
	 * The returned Motion is empty. Its trajectory and references come from createMotionTrajectory
	 * and createMotionReferences and must each be attached with a setter.
	 */
	public Motion createMotion() {
		return new Motion();
	}

	/**
	 * All three references start null, including the acquisition transducer map, which has to be
	 * created and set before any reference can be added to it.
	 */
	public MotionReferences createMotionReferences() {
		return new MotionReferences();
	}

	/**
	 * On creation both flags are false, and the axes, trigger, orientation and trajectory type are
	 * all null.
	 */
	public MotionTrajectory createMotionTrajectory() {
		return new MotionTrajectory();
	}

	/**
	 * Every numeric field of the new nozzle is 0.0, and its cylinders and control type are null.
	 */
	public Nozzle createNozzle() {
		return new Nozzle();
	}

	/**
	 * NozzleCoder is annotated as a root element, so the object built here can also be marshalled
	 * as a document of its own.
	 */
	public NozzleCoder createNozzleCoder() {
		return new NozzleCoder();
	}

	/**
	 * Only the concrete nozzle welds have creators: NozzleWeldSetInK for the K chamfer, and
	 * NozzleWeldSetInV and NozzleWeldSetOnV for the Y chamfer. Their abstract bases NozzleWeld,
	 * NozzleWeldK and NozzleWeldV cannot be instantiated.
	 */
	public NozzleWeldSetInK createNozzleWeldSetInK() {
		return new NozzleWeldSetInK();
	}

	public NozzleWeldSetInV createNozzleWeldSetInV() {
		return new NozzleWeldSetInV();
	}

	public NozzleWeldSetOnV createNozzleWeldSetOnV() {
		return new NozzleWeldSetOnV();
	}

	public OneAxisCoder createOneAxisCoder() {
		return new OneAxisCoder();
	}

	public OperatorPeakResult createOperatorPeakResult() {
		return new OperatorPeakResult();
	}

	public OperatorSegmentationResult createOperatorSegmentationResult() {
		return new OperatorSegmentationResult();
	}

	public Parallelepipede createParallelepipede() {
		return new Parallelepipede();
	}

	public ParamAcquisition createParamAcquisition() {
		return new ParamAcquisition();
	}

	public ParametresHard createParametresHard() {
		return new ParametresHard();
	}

	public Patchwork createPatchwork() {
		return new Patchwork();
	}

	public Piece createPiece() {
		return new Piece();
	}

	public PieceParametrique createPieceParametrique() {
		return new PieceParametrique();
	}

	public PieceTeeWeld createPieceTeeWeld() {
		return new PieceTeeWeld();
	}

	public Porte createPorte() {
		return new Porte();
	}

	public Portes createPortes() {
		return new Portes();
	}

	public Preferences createPreferences() {
		return new Preferences();
	}

	public PrepVerif createPrepVerif() {
		return new PrepVerif();
	}

	public ProfondeurBE createProfondeurBE() {
		return new ProfondeurBE();
	}

	public Rafale createRafale() {
		return new Rafale();
	}

	public RafaleParamAcq createRafaleParamAcq() {
		return new RafaleParamAcq();
	}

	public Rafales createRafales() {
		return new Rafales();
	}

	public ReferenceSignal createReferenceSignal() {
		return new ReferenceSignal();
	}

	public Reglage createReglage() {
		return new Reglage();
	}

	public ReglageHardTransducer createReglageHardTransducer() {
		return new ReglageHardTransducer();
	}

	public RepereTransducer createRepereTransducer() {
		return new RepereTransducer();
	}

	public RoiDefinition createRoiDefinition() {
		return new RoiDefinition();
	}

	public RoiQuantities createRoiQuantities() {
		return new RoiQuantities();
	}

	public RoiRectInstance createRoiRectInstance() {
		return new RoiRectInstance();
	}

	public RollScanCoder createRollScanCoder() {
		return new RollScanCoder();
	}

	public Sabot createSabot() {
		return new Sabot();
	}

	public SabotIncline createSabotIncline() {
		return new SabotIncline();
	}

	public SabotPlat createSabotPlat() {
		return new SabotPlat();
	}

	public SalvoPalette createSalvoPalette() {
		return new SalvoPalette();
	}

	public SalvoPaletteMap createSalvoPaletteMap() {
		return new SalvoPaletteMap();
	}

	public Scan createScan() {
		return new Scan();
	}

	public Scan3D createScan3D() {
		return new Scan3D();
	}

	public ScanAScan createScanAScan() {
		return new ScanAScan();
	}

	public ScanCScan createScanCScan() {
		return new ScanCScan();
	}

	public ScanLimitation createScanLimitation() {
		return new ScanLimitation();
	}

	public ScanLimitations createScanLimitations() {
		return new ScanLimitations();
	}

	public ScanMeca createScanMeca() {
		return new ScanMeca();
	}

	public ScanPlanSettings createScanPlanSettings() {
		return new ScanPlanSettings();
	}

	public ScanSScan createScanSScan() {
		return new ScanSScan();
	}

	public ScanTransform createScanTransform() {
		return new ScanTransform();
	}

	public ScreenInfo createScreenInfo() {
		return new ScreenInfo();
	}

	public SectorialSweep createSectorialSweep() {
		return new SectorialSweep();
	}

	public SegmentConsign createSegmentConsign() {
		return new SegmentConsign();
	}

	public SensitivityMap createSensitivityMap() {
		return new SensitivityMap();
	}

	public SoftGate createSoftGate() {
		return new SoftGate();
	}

	public SoftGateMap createSoftGateMap() {
		return new SoftGateMap();
	}

	public SoftSpecimen createSoftSpecimen() {
		return new SoftSpecimen();
	}

	public Sonde createSonde() {
		return new Sonde();
	}

	public SoundpathRange createSoundpathRange() {
		return new SoundpathRange();
	}

	public SpecimenReference createSpecimenReference() {
		return new SpecimenReference();
	}

	public StandardAperture createStandardAperture() {
		return new StandardAperture();
	}

	public TeeWeld createTeeWeld() {
		return new TeeWeld();
	}

	public TeeWeldChamfer createTeeWeldChamfer() {
		return new TeeWeldChamfer();
	}

	public TestConv createTestConv() {
		return new TestConv();
	}

	public TestExRy createTestExRy() {
		return new TestExRy();
	}

	public TestPA createTestPA() {
		return new TestPA();
	}

	public Threshold createThreshold() {
		return new Threshold();
	}

	public TimeTrigger createTimeTrigger() {
		return new TimeTrigger();
	}

	public TofdStraightening createTofdStraightening() {
		return new TofdStraightening();
	}

	public TofdTools createTofdTools() {
		return new TofdTools();
	}

	public TofdToolsMap createTofdToolsMap() {
		return new TofdToolsMap();
	}

	public TrajectoryEncodedAxis createTrajectoryEncodedAxis() {
		return new TrajectoryEncodedAxis();
	}

	public TrajectoryIncrementAxis createTrajectoryIncrementAxis() {
		return new TrajectoryIncrementAxis();
	}

	public TrajectoryTimeAxis createTrajectoryTimeAxis() {
		return new TrajectoryTimeAxis();
	}

	public Transducer createTransducer() {
		return new Transducer();
	}

	/**
	 * Entries made here go into the list returned by
	 * MapTransducerPositionning.getTransducerPositionning.
	 */
	public TransducerPositionning createTransducerPositionning() {
		return new TransducerPositionning();
	}

	public Transducers createTransducers() {
		return new Transducers();
	}

	public TwoAxisCoder createTwoAxisCoder() {
		return new TwoAxisCoder();
	}

	public VerificationSabotAngleHauteur createVerificationSabotAngleHauteur() {
		return new VerificationSabotAngleHauteur();
	}

	public VerificationSabotVitesse createVerificationSabotVitesse() {
		return new VerificationSabotVitesse();
	}

	public WedgeTRL createWedgeTRL() {
		return new WedgeTRL();
	}

	public WeldSTS createWeldSTS() {
		return new WeldSTS();
	}

	public ZeroCalibration createZeroCalibration() {
		return new ZeroCalibration();
	}

	public Zone1D createZone1D() {
		return new Zone1D();
	}

	/**
	 * This is the last entry in the sorted order, so creators for class names that sort after
	 * Zone2D belong below it.
	 */
	public Zone2D createZone2D() {
		return new Zone2D();
	}
}
