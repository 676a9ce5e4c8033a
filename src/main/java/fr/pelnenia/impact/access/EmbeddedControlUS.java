/*
 * Builds and holds every per-id data path for one salvo of an acquisition. The constructor first
 * picks a data indexer from the acquisition mode and a raypath provider from the salvo's
 * calibration type, and chooses a gain source. It then follows one of three branches: FTP, ATFM,
 * or digital signal plus gates. Each branch wraps frame readers in layers (soft gate, TOFD tools,
 * peak cache) and files one CaptureIbstApplication and one ResetDataNode under each data or gate
 * id. After that, updateOffset refreshes the shared services, the getters expose the maps, and
 * close invalidates the applications and empties every map.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.ceaaccess.us.AIBSTApplication;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.AtfmProfilDataAccess;
import fr.pelnenia.impact.access.dataAccess.DeltaGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.FtpDataAccess;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.dataAccess.LinearizedDigitGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.access.dataAccess.SoftGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.SoftGateFromDigitDataAccess;
import fr.pelnenia.impact.access.dataAccess.SoftGateFromFtpDataAccess;
import fr.pelnenia.impact.access.dataAccess.SynchronizedSoftGateFromDigitDataAccess;
import fr.pelnenia.impact.access.dataAccess.TofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ITofdToolsDataAccess;
import fr.pelnenia.impact.access.gainAccess.GainDataAccess;
import fr.pelnenia.impact.access.gainAccess.GainModelAccess;
import fr.pelnenia.impact.access.gainAccess.IGainAccess;
import fr.pelnenia.impact.access.indexer.AtfmProfilCartoIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.AtfmProfilIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.AtfmProfilSnapshotIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.BasicIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.CartoIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.MultiPlanIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.SnapshotIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.SnapshotMultiPlanIbstDataIndexer;
import fr.pelnenia.impact.access.model.IModelImpactServices;
import fr.pelnenia.impact.access.model.ModelImpactServices;
import fr.pelnenia.impact.access.model.ModelImpactServicesFactory;
import fr.pelnenia.impact.access.model.ModelUSImpact;
import fr.pelnenia.impact.access.raypath.AtfmProfilRaypathProvider;
import fr.pelnenia.impact.access.raypath.BasicRaypathProvider;
import fr.pelnenia.impact.access.raypath.IPositionExtractorProvider;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.ImportLawNoRaypathProvider;
import fr.pelnenia.impact.access.raypath.MonoRaypathProvider;
import fr.pelnenia.impact.access.raypath.SynchronizedRaypathAdapter;
import fr.pelnenia.impact.access.raypath.TofdRaypathProvider;
import fr.pelnenia.impact.access.raypath.TrueRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.access.util.ServiceCivaImpact;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.license.ProductType;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class defines an object accessing expected values (gates range, gates list, etc.) of a control.
 */
public final class EmbeddedControlUS
{
    /**
     * Model shared by almost every application built here; the ATFM profile application gets its
     * own ModelUSImpact instead. close releases this one's resources and the is* queries delegate
     * to it.
     */
    private final ModelUSImpact modelImpact;

    /**
     * Refreshed first by updateOffset, before the indexers and the raypath provider.
     */
    private final ModelImpactServices modelImpactServices;

    /**
     * Decimated accesses keyed by id; only built where the frame's last compression factor exceeds
     * the gate compression factor. Ids 31 and 32 are always put in the gate branch, possibly with
     * a null value, so a null from the getter can mean either "absent" or "not built".
     */
    private final Map<Integer, IDataAccess> decimatedSoftGateDataAccessMap = new HashMap<>();

    /**
     * Soft gate accesses keyed by gate id: id 0 in the FTP and ATFM branches, otherwise 31 and
     * each gate below 16 that received a soft-gate wrapper.
     */
    private final Map<Integer, ISoftGateDataAccess> softGateDataAccessMap = new HashMap<>();

    /**
     * TOFD tool wrappers keyed by id, filled only when the salvo is in TOFD mode: 32 for the
     * digital signal and each gate below 16 whose signal data is stored.
     */
    private final Map<Integer, ITofdToolsDataAccess> lateralWaveSynchroDataAccessMap = new HashMap<>();

    /**
     * Peak caches keyed by id, holding the cache object itself so callers can reach it apart from
     * the application that reads through it.
     */
    private final Map<Integer, PeakCacheDataAccess> peakCacheDataAccessMap = new HashMap<>();

    /**
     * One application per id. Every put here is paired with a put into resetDataNodeMap under the
     * same id; the linearized id 32 reuses a key already present. So both maps always share the
     * same key set.
     */
    private final Map<Integer, CaptureIbstApplication> applicationMap = new HashMap<>();

    private final IProfilProvider profilProvider;

    /**
     * Main raypath provider, handed to most applications directly; synchronized gates, delta gates
     * and the linearized signal receive it wrapped in a SynchronizedRaypathAdapter.
     */
    private final IRaypathProvider raypathProvider;

    private final Map<Integer, ResetDataNode> resetDataNodeMap = new HashMap<>();

    /**
     * Main indexer, shared by every application except the ATFM profile one.
     */
    private final IIbstDataIndexer dataIndexer;

    /**
     * Non-null only in the ATFM branch; the two other branches set it to null explicitly because
     * the field is final and must be assigned on every path.
     */
    private final IIbstDataIndexer atfmDataIndexer;

    /**
     * Every frame read inside the try block can throw IOException, which is rethrown unchecked, so
     * a failing frame file aborts construction. A salvo whose calibration type is not handled
     * throws UnsupportedOperationException.
     */
    public EmbeddedControlUS(IFrameAccess frameAccess, ModelUSImpact modelImpactParam, ModelImpactServices modelImpactServicesParam, final Impact impact, final int salvoId, AcquisitionInfoProperties acqProperties, HardwareInfoProperties hwProperties, IMergedManager mergeManager, IProfilProvider profilProvider)
    {
        this.modelImpact = modelImpactParam;
        this.modelImpactServices = modelImpactServicesParam;
        this.profilProvider = profilProvider;

        // A single trigger cache over the frame is shared by every FTP, gate and profile reader
        // built below.
        TriggerCacheAccess triggerAccess = new TriggerCacheAccess(frameAccess);
        // ===== cr?ation du dataIndexer =====
        boolean hardwareAxisInversion = acqProperties.getHardwareAxisInversion();
        // Snapshot mode is tested before carto, so a snapshot salvo never gets a carto indexer. A
        // skew count above 1 selects the multi-plan variant in both snapshot and non-carto cases;
        // a carto salvo always gets the carto indexer, whatever its skew count.
        if (acqProperties.isSnapshot())
        {
            // A skew count of exactly 1, or of 0, falls to the single-plan snapshot indexer.
            if (CaptureConfigUtil.getSkewCount(impact, salvoId) > 1)
                dataIndexer = new SnapshotMultiPlanIbstDataIndexer(impact, salvoId);
            else
                dataIndexer = new SnapshotIbstDataIndexer(impact, salvoId);
        }
        else if (CaptureCartoUtil.isCarto(impact, salvoId))
            dataIndexer = CartoIbstDataIndexer.buildCartoIbstDataIndexer(impact, salvoId, mergeManager, hardwareAxisInversion);
        else if (CaptureConfigUtil.getSkewCount(impact, salvoId) > 1)
            dataIndexer = new MultiPlanIbstDataIndexer(impact, salvoId, hardwareAxisInversion);
        else
            dataIndexer = BasicIbstDataIndexer.build(impact, salvoId, mergeManager, hardwareAxisInversion);

        // ===== cr?ation du raypathProvider =====
        Rafale rafale = (Rafale) impact.getCalibration().getRafales().getRafale().get(salvoId);
        // Later decides whether gate accesses get TOFD wrappers and whether delta gates are
        // skipped.
        boolean isTofd = ImpactTools.isTOFDMode(rafale);
        // Used only to skip delta gate creation for ATFM and FTP scans.
        boolean isTFM = ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale);
        // Needed only for TRUE_DEPTH gates, where each shot's native raypath is computed on this
        // specimen.
        PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
        Transducer transducer = rafale.getTransducerEmission();
        // The positioning matching the emission transducer is passed to every raypath provider
        // built below.
        TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);

        // Captures impact, salvoId and hardwareAxisInversion. Each call returns a new
        // three-element array ordered first axis, second axis, skew, built from the trajectory
        // mode.
        IPositionExtractorProvider positionExtractorProvider = new IPositionExtractorProvider()
        {
            @Override
            public IPositionExtractor[] buildPositionExtractors()
            {
                IPositionExtractor firstAxisPositionExtractor;
                IPositionExtractor secondAxisPositionExtractor;
                IPositionExtractor skewAxisPositionExtractor;
                // Indices of extra coder axes; they fill the axes not served by a dedicated
                // extractor, in list order.
                List<Integer> extraCoderAxisIndexList = GekkoPosUtil.getExtraCodeurAxisIndexList(impact);
                // Trajectory modes other than Time and Scanning throw
                // UnsupportedOperationException.
                switch (GekkoPosUtil.getTrajectoryMode(impact))
                {
                    // In Time mode the extra coders map to the axes by position. Example: a list
                    // of size 1 gives a coder extractor on the first axis, while the second and
                    // skew axes are fixed at 0.0.
                    case Time:
                        if (0 < extraCoderAxisIndexList.size())
                            firstAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor(impact, extraCoderAxisIndexList.get(0), hardwareAxisInversion);
                        else
                            firstAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        if (1 < extraCoderAxisIndexList.size())
                            secondAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor(impact, extraCoderAxisIndexList.get(1), hardwareAxisInversion);
                        else
                            secondAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        if (2 < extraCoderAxisIndexList.size())
                            skewAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor(impact, extraCoderAxisIndexList.get(2), hardwareAxisInversion);
                        else
                            skewAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        break;
                    // In Scanning mode a dedicated scan or increment extractor, shifted by its
                    // analysis offset, wins when enabled. Otherwise the next unused extra coder is
                    // consumed. Example: scanning off, increment on, two extra coders gives the
                    // first axis from coder 0, the second from increment and skew from coder 1.
                    case Scanning:
                        // Counts the extra coders already consumed, so the skew axis takes the
                        // first coder not used by the other two.
                        int index = 0;
                        if (GekkoPosUtil.isScanningEnabled(impact))
                            firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor
                                (impact, ImpactReferenceTools.computeAnalysisScanOffset(impact, salvoId), hardwareAxisInversion);
                        else if (index < extraCoderAxisIndexList.size())
                            firstAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor
                                (impact, extraCoderAxisIndexList.get(index++), hardwareAxisInversion);
                        else
                            firstAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        if (GekkoPosUtil.isIncrementEnabled(impact))
                            secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor
                                (impact, ImpactReferenceTools.computeAnalysisIndexOffset(impact, salvoId), hardwareAxisInversion);
                        else if (index < extraCoderAxisIndexList.size())
                            secondAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor
                                (impact, extraCoderAxisIndexList.get(index++), hardwareAxisInversion);
                        else
                            secondAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        if (index < extraCoderAxisIndexList.size())
                            skewAxisPositionExtractor = GekkoPosUtil.getCoderPositionExtractor
                                (impact, extraCoderAxisIndexList.get(index++), hardwareAxisInversion);
                        else
                            skewAxisPositionExtractor = new FixedPositionExtractor(0.0);
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }

                // The order of this array is the axis order consumers receive: first, second,
                // skew.
                return new IPositionExtractor[]{ firstAxisPositionExtractor, secondAxisPositionExtractor, skewAxisPositionExtractor };
            }
        };
        // A conventional TOFD calibration is tested before the other calibration types.
        if (rafale.getCalibTirs() instanceof CalibrationTofdConv)
        {
            raypathProvider = new TofdRaypathProvider(impact, rafale,
                transducer, transducerPositionning, impact.getCalibration().getRafales().getOrientation(),
                positionExtractorProvider);
        }
        else
        {
            // No shot calibration, or a PE calibration, gives the mono provider.
            if (rafale.getCalibTirs() == null || rafale.getCalibTirs() instanceof CalibrationPE)
                raypathProvider = new MonoRaypathProvider(impact, rafale, transducer, transducerPositionning, impact.getCalibration().getRafales().getOrientation(), positionExtractorProvider);
            else if (rafale.getCalibTirs() instanceof CalibrationBalayage)
            {
                // Imported laws get a provider built with a null orientation, unlike every other
                // provider here.
                if (ImpactTools.isBalayageImportCivaLaws(rafale))
                    raypathProvider = new ImportLawNoRaypathProvider(impact, rafale, transducer, transducerPositionning, null, positionExtractorProvider);
                else
                {
                    // The true-raypath provider needs a nozzle specimen and a product type other
                    // than the viewer; any other sweep falls back to the basic provider.
                    if (ImpactTools.isSpecimenNozzle(impact) &&
                        GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer)
                    {
                        raypathProvider = new TrueRaypathProvider(impact, rafale, transducerPositionning, impact.getCalibration().getRafales().getOrientation(), positionExtractorProvider);
                    }
                    else
                        raypathProvider = new BasicRaypathProvider(impact, rafale, transducerPositionning, impact.getCalibration().getRafales().getOrientation(), positionExtractorProvider);
                }
            }
            else  throw new UnsupportedOperationException();
        }

        // ===== ouverture des dataAccess =====
        boolean conventionnal = CaptureTransducerUtil.getElementCount(impact, salvoId) == 1;
        // Gate compression factor; any frame compression factor above it triggers a decimated copy
        // of the corresponding access.
        int compressionFactor = CaptureGateUtil.getGateCompressionFactor(impact, salvoId);

        // Gain comes from the frame file when it holds gain for this salvo, else from the salvo
        // model. One instance is shared by every application.
        final IGainAccess gainAccess;
        // Si pr?sence de gain dans le fichier fram
        if (frameAccess.getFrameInfo().hasGain(salvoId))
            gainAccess = new GainDataAccess(frameAccess, salvoId);
        else
            // Sinon, utilisation du gain du mod?le
            gainAccess = new GainModelAccess(rafale);
        // Any IOException from frame information or reader construction is turned into a
        // RuntimeException at the end of the constructor.
        try
        {
            // Ids present in the frame for this salvo; they drive which gate accesses the last
            // branch builds.
            Set<Integer> dataIds = frameAccess.getFrameInfo().getDataIds(salvoId);
            // FTP salvo: image data, its soft gate and an optional raw copy are all built over the
            // same reader parameters.
            if (CaptureTFMUtil.isFtp(impact, salvoId))
            {
                atfmDataIndexer = null;
                // Image grid bounds and size shared by the main reader and the optional raw
                // reader.
                float startDistance = (float) CaptureTFMUtil.getAreaStartDistance(impact, salvoId);
                float endDistance = (float) CaptureTFMUtil.getAreaEndDistance(impact, salvoId);
                float startDepth = (float) CaptureTFMUtil.getAreaStartDepth(impact, salvoId);
                float endDepth = (float) CaptureTFMUtil.getAreaEndDepth(impact, salvoId);
                int columnCount = CaptureTFMUtil.getColumnCount(impact, salvoId);
                int rowCount = CaptureTFMUtil.getRowCount(impact, salvoId);
                float specimenSpeed = (float) CaptureTFMUtil.getSpecimenSpeed(impact, salvoId);
                // Outside PCI mode this argument is Float.MAX_VALUE, the same value the ATFM
                // reader always receives.
                float pciAmpRef = ImpactTools.isPCI(rafale) ? ImpactTools.computeAmpRef(rafale) : Float.MAX_VALUE;
                // Main image reader; its cache, application and reset node are filed under id 32.
                IDataAccess ftpDataAccess = new FtpDataAccess(frameAccess, triggerAccess, hwProperties, salvoId, 0,
                                startDistance, endDistance,
                                startDepth, endDepth,
                                columnCount, rowCount,
                                specimenSpeed, pciAmpRef);
                // The application reads through the peak cache, not the reader directly.
                PeakCacheDataAccess peakCacheDataAccess = new PeakCacheDataAccess(ftpDataAccess);
                peakCacheDataAccessMap.put(32, peakCacheDataAccess);
                CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, 32, dataIndexer, raypathProvider, peakCacheDataAccess, gainAccess, profilProvider);
                applicationMap.put(32, application);
                resetDataNodeMap.put(32, new ResetDataNode());
                // The soft gate wraps the uncached reader, gets its own peak cache and is filed
                // under id 0 in the soft gate, cache and application maps.
                SoftGateFromFtpDataAccess access = new SoftGateFromFtpDataAccess(ftpDataAccess);
                softGateDataAccessMap.put(0, access);
                PeakCacheDataAccess peakCacheSoftGateDataAccess = new PeakCacheDataAccess(access);
                peakCacheDataAccessMap.put(0, peakCacheSoftGateDataAccess);
                CaptureIbstApplication sofGateApplication = new CaptureIbstApplication(modelImpact, 0, dataIndexer, raypathProvider, peakCacheSoftGateDataAccess, gainAccess, profilProvider);
                applicationMap.put(0, sofGateApplication);
                resetDataNodeMap.put(0, new ResetDataNode());

                // On regarde si on conserve les donn?es brutes
                if (GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData())
                {
                    // Raw data reader under id 200, built only when the application properties ask
                    // to keep raw TFM data. It uses the same grid and reference as the main
                    // reader.
                    IDataAccess ftpDataRawAccess = new FtpDataAccess(frameAccess, triggerAccess, hwProperties, salvoId, 200,
                        startDistance, endDistance,
                        startDepth, endDepth,
                        columnCount, rowCount,
                        specimenSpeed, pciAmpRef);
                    PeakCacheDataAccess peakCacheDataRawAccess = new PeakCacheDataAccess(ftpDataRawAccess);
                    peakCacheDataAccessMap.put(200, peakCacheDataRawAccess);
                    CaptureIbstApplication applicationRaw = new CaptureIbstApplication(modelImpact, 200, dataIndexer, raypathProvider, peakCacheDataRawAccess, gainAccess, profilProvider);
                    applicationMap.put(200, applicationRaw);
                    resetDataNodeMap.put(200, new ResetDataNode());
                }
            }
            else if (CaptureAtfmUtil.isAtfm(impact, salvoId))
            {
                // Specimen image grid of the ATFM salvo, read under id 29.
                float startDistance = (float) CaptureAtfmUtil.getSpecimenAreaStartDistance(impact, salvoId);
                float endDistance = (float) CaptureAtfmUtil.getSpecimenAreaEndDistance(impact, salvoId);
                float startDepth = (float) CaptureAtfmUtil.getSpecimenAreaStartDepth(impact, salvoId);
                float endDepth = (float) CaptureAtfmUtil.getSpecimenAreaEndDepth(impact, salvoId);
                int columnCount = CaptureAtfmUtil.getSpecimenColumnCount(impact, salvoId);
                int rowCount = CaptureAtfmUtil.getSpecimenRowCount(impact, salvoId);
                float specimenSpeed = (float) CaptureAtfmUtil.getSpecimenSpeed(impact, salvoId);
                // Unlike FTP, the reference argument here is always Float.MAX_VALUE.
                IDataAccess atfmDataAccess = new FtpDataAccess(frameAccess, triggerAccess, hwProperties, salvoId, 29,
                        startDistance, endDistance,
                        startDepth, endDepth,
                        columnCount, rowCount,
                        specimenSpeed, Float.MAX_VALUE);
                PeakCacheDataAccess peakCacheDataAccess = new PeakCacheDataAccess(atfmDataAccess);
                peakCacheDataAccessMap.put(29, peakCacheDataAccess);
                CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, 29, dataIndexer, raypathProvider, peakCacheDataAccess, gainAccess, profilProvider);
                applicationMap.put(29, application);
                resetDataNodeMap.put(29, new ResetDataNode());
                // As for FTP, the soft gate derives from the uncached image reader and is filed
                // under id 0.
                SoftGateFromFtpDataAccess access = new SoftGateFromFtpDataAccess(atfmDataAccess);
                softGateDataAccessMap.put(0, access);
                PeakCacheDataAccess peakCacheSoftGateDataAccess = new PeakCacheDataAccess(access);
                peakCacheDataAccessMap.put(0, peakCacheSoftGateDataAccess);
                CaptureIbstApplication softGateApplication = new CaptureIbstApplication(modelImpact, 0, dataIndexer, raypathProvider, peakCacheSoftGateDataAccess, gainAccess, profilProvider);
                applicationMap.put(0, softGateApplication);
                resetDataNodeMap.put(0, new ResetDataNode());

                // The profile uses a separate grid from the specimen image, plus a water height;
                // it is filed under id 30.
                float profileStartDistance = (float) CaptureAtfmUtil.getProfileAreaStartDistance(impact, salvoId);
                float profileEndDistance = (float) CaptureAtfmUtil.getProfileAreaEndDistance(impact, salvoId);
                float profileStartDepth = (float) CaptureAtfmUtil.getProfileAreaStartDepth(impact, salvoId);
                float profileEndDepth = (float) CaptureAtfmUtil.getProfileAreaEndDepth(impact, salvoId);
                int profileColumnCount = CaptureAtfmUtil.getProfileColumnCount(impact, salvoId);
                int profileRowCount = CaptureAtfmUtil.getProfileRowCount(impact, salvoId);
                float waterHeight = (float) CaptureAtfmUtil.getWaterHeight(impact, salvoId);
                AtfmProfilDataAccess profilDataAccess = new AtfmProfilDataAccess(frameAccess, triggerAccess, hwProperties, salvoId, 30,
                        profileStartDistance, profileEndDistance, profileStartDepth, profileEndDepth, profileColumnCount, profileRowCount, waterHeight, specimenSpeed);
                // Same snapshot-then-carto precedence as the main indexer, without a multi-plan
                // variant.
                if (acqProperties.isSnapshot())
                    atfmDataIndexer = new AtfmProfilSnapshotIbstDataIndexer(impact, salvoId);
                else if (CaptureCartoUtil.isCarto(impact, salvoId))
                    atfmDataIndexer = new AtfmProfilCartoIbstDataIndexer(impact, salvoId, hardwareAxisInversion);
                else
                    atfmDataIndexer = new AtfmProfilIbstDataIndexer(impact, salvoId, hardwareAxisInversion);

                // Separate model services for the profile application. updateOffset only refreshes
                // the modelImpactServices field, while the profile's indexer is refreshed through
                // atfmDataIndexer.
                IModelImpactServices modelServices = ModelImpactServicesFactory.createModelImpactServices(impact, new ServiceCivaImpact(),
                        salvoId, acqProperties.isSnapshot(), true, false);
                // This cast requires that an ATFM salvo has a sweep calibration whose sweep is an
                // ATFM. Any other combination throws ClassCastException here.
                ATFM atfm = (ATFM) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
                IRaypathProvider atfmProfilRaypathProvider = new AtfmProfilRaypathProvider(impact, rafale, transducer, transducerPositionning,
                    impact.getCalibration().getRafales().getOrientation(), atfm, positionExtractorProvider);
                // The profile application reads profilDataAccess directly, so id 30 has no peak
                // cache and no soft gate entry.
                CaptureIbstApplication profileApplication = new CaptureIbstApplication(new ModelUSImpact(modelServices, profilProvider), 30, atfmDataIndexer, atfmProfilRaypathProvider, profilDataAccess, gainAccess, profilProvider);
                applicationMap.put(30, profileApplication);
                resetDataNodeMap.put(30, new ResetDataNode());
            } else {
                // Conventional and phased-array path: an optional digital signal (id 32), an
                // optional reference gate 31, gates below 16 and delta gates.
                atfmDataIndexer = null;
                int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
                float digitStart = (float) CaptureConfigUtil.getDigitDelay(impact, salvoId);
                // The digitization window ends at delay plus depth. Example: delay 10 and depth 40
                // give [10, 50], the range gate windows are clamped into.
                float digitEnd = digitStart + (float) CaptureConfigUtil.getDigitDepth(impact, salvoId);
                float samplingPeriod = (float) CaptureConfigUtil.getSamplingPeriod(impact, salvoId);

                // Both stay null unless id 32 is listed and has signal data; several later steps
                // depend on that null.
                IDataAccess digitDataAccess = null;
                IDataAccess decimatedDigitDataAccess = null;
                // Id 32 is used only when it is listed and the frame reports signal data for it.
                if (dataIds.contains(32) && frameAccess.getFrameInfo().hasSignalData(salvoId, 32)) {
                    IDataAccess digitGateDataAccess = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, 32,
                            FloatListTools.nplicate(digitStart, shotCount), FloatListTools.nplicate(digitEnd, shotCount),
                            samplingPeriod, compressionFactor);
                    IDataAccess decimatedDigitGateDataAccess = null;
                    // The last compression factor stored in the frame. Example: 8 against a gate
                    // factor of 2 builds a decimated reader at factor 8; an equal factor builds
                    // none.
                    int factor = (int) frameAccess.getFrameInfo().getSignalCompressionFactors(salvoId, 32).last();
                    if (factor > compressionFactor)
                        decimatedDigitGateDataAccess = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, 32,
                                FloatListTools.nplicate(digitStart, shotCount), FloatListTools.nplicate(digitEnd, shotCount),
                                samplingPeriod, factor);
                    // In TOFD mode both readers are wrapped, but only the full-rate wrapper is
                    // filed as the lateral wave access for id 32.
                    if (isTofd) {
                        TofdToolsDataAccess access = new TofdToolsDataAccess(digitGateDataAccess);
                        if (decimatedDigitGateDataAccess != null){
                            decimatedDigitGateDataAccess = new TofdToolsDataAccess(decimatedDigitGateDataAccess);
                        }
                        lateralWaveSynchroDataAccessMap.put(32, access);
                        digitGateDataAccess = access;
                    }
                    digitDataAccess = digitGateDataAccess;
                    decimatedDigitDataAccess = decimatedDigitGateDataAccess;

                    // Without linearization, id 32's application reads the digital access
                    // directly, with no peak cache.
                    CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, 32, dataIndexer, raypathProvider, digitDataAccess, gainAccess, profilProvider);
                    applicationMap.put(32, application);
                    resetDataNodeMap.put(32, new ResetDataNode());
                }
                // Put even when null, so id 32 always has a key in the decimated map on this
                // branch.
                decimatedSoftGateDataAccessMap.put(32, decimatedDigitDataAccess);

                // Filled as each gate is finished. The map objects themselves are passed to
                // synchronized soft gates, so entries added later are also in them.
                Map<Integer, IDataAccess> gateDataAccessMap = new HashMap<>();
                Map<Integer, IDataAccess> decimatedGateDataAccessMap = new HashMap<>();
                IDataAccess gate31DataAccess = null;
                IDataAccess decimatedGate31DataAccess = null;
                if (dataIds.contains(31))
                {
                    FloatList startList;
                    FloatList endList;
                    // Gate 31 supports only sound path and true depth ranges; other types throw.
                    switch (CaptureGateUtil.getGateRangeType(impact, salvoId, 31))
                    {
                        // Sound path bounds are clamped into the digit window. Example: window
                        // [10, 50] and gate [5, 30] give [10, 30] for every shot.
                        case SOUNDPATH:
                            float startG = (float) CaptureGateUtil.getGateStart(impact, salvoId, 31);
                            float endG = (float) CaptureGateUtil.getGateEnd(impact, salvoId, 31);
                            startList = FloatListTools.nplicate(MathUtil.clamp(startG, digitStart, digitEnd), shotCount);
                            endList = FloatListTools.nplicate(MathUtil.clamp(endG, digitStart, digitEnd), shotCount);
                            break;
                        // True depth bounds are converted per shot. The shot's native raypath is
                        // limited to the digit window and each gate depth is turned into a time
                        // along it, so every shot can get a different window.
                        case TRUE_DEPTH:
                            float[] starts = new float[shotCount];
                            float[] ends = new float[shotCount];
                            for (int shotIndex : MathUtil.count(shotCount))
                            {
                                double[] trajet = NativeRaypathTools.getRaypath(piece, rafale, shotIndex, 0);
                                RayPath3D raypath = new RayPath3D(NativeRaypathTools.extractTrajet(trajet), NativeRaypathTools.extractTime(trajet));
                                RayPath3D limitedRaypath = raypath.limit(digitStart, digitEnd);
                                starts[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateStart(impact, salvoId, 31));
                                ends[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateEnd(impact, salvoId, 31));
                            }
                            startList = new FloatArrayList(starts);
                            endList = new FloatArrayList(ends);
                            break;
                        default: throw new UnsupportedOperationException();
                    }

                    // Full-rate reader over the computed windows at the gate compression factor.
                    IDataAccess gate31Access = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, 31,
                            startList, endList,
                            samplingPeriod, compressionFactor);
                    IDataAccess decimatedGate31Access = null;
                    // Same decimation rule as for id 32, applied to gate 31's stored factors.
                    int factor = (int) frameAccess.getFrameInfo().getSignalCompressionFactors(salvoId, 31).last();
                    if (factor > compressionFactor)
                        decimatedGate31Access = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, 31,
                                startList, endList,
                                samplingPeriod, factor);

                    // With stored digital data, gate 31 becomes a soft gate cut from that signal,
                    // filed as soft gate 31. Later layers and the application wrap this soft gate.
                    if (digitDataAccess != null && digitDataAccess.isSignalDataStored()){
                        SoftGateFromDigitDataAccess access = new SoftGateFromDigitDataAccess(digitDataAccess, gate31Access);
                        softGateDataAccessMap.put(31, access);
                        gate31Access = access;
                    }
                    // The decimated soft gate needs both decimated readers and stored digital
                    // data; otherwise the plain decimated reader stays.
                    if (decimatedDigitDataAccess != null && decimatedGate31Access != null && decimatedDigitDataAccess.isSignalDataStored())
                        decimatedGate31Access = new SoftGateFromDigitDataAccess(decimatedDigitDataAccess, decimatedGate31Access);

                    // A peak cache is added only when peaks are stored, and it becomes the outer
                    // layer seen by the application and the gate map.
                    if (gate31Access.isPeakDataStored()){
                        PeakCacheDataAccess peakCacheDataAccess = new PeakCacheDataAccess(gate31Access);
                        peakCacheDataAccessMap.put(31, peakCacheDataAccess);
                        gate31Access = peakCacheDataAccess;
                    }
                    gate31DataAccess = gate31Access;
                    decimatedGate31DataAccess = decimatedGate31Access;

                    CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, 31, dataIndexer, raypathProvider, gate31DataAccess, gainAccess, profilProvider);
                    applicationMap.put(31, application);
                    resetDataNodeMap.put(31, new ResetDataNode());
                    // The outermost layer is filed, so linearization and delta gates read gate 31
                    // through its cache when present.
                    gateDataAccessMap.put(31, gate31DataAccess);
                    if (decimatedGate31DataAccess != null)
                        decimatedGateDataAccessMap.put(31, decimatedGate31DataAccess);
                }
                // Put even when null, like id 32 above.
                decimatedSoftGateDataAccessMap.put(31, decimatedGate31DataAccess);

                // True when the salvo's signal form is ENVELOPE; passed to every linearized
                // access.
                boolean phaseShift = impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().get(salvoId) == EnumSignalForm.ENVELOPE;
                //Si la donn?e digitale a ?t? stock?, la porte 31 a ?t? charg? et que la gat ext drapeau linarize est pr?sent on remplace le signal de la porte 32 par le signal lin?aris?
                if (digitDataAccess != null && gate31DataAccess != null && rafale.getPortes().isLinearize()) {
                    // Linearization replaces the application already filed under 32, pairing the
                    // digital signal with gate 31. It uses a synchronized raypath adapter and
                    // keeps the existing reset node.
                    IDataAccess linearizedDigitGateDataAccess = new LinearizedDigitGateDataAccess(digitDataAccess, gate31DataAccess, phaseShift);
                    CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, 32, dataIndexer, new SynchronizedRaypathAdapter(raypathProvider), linearizedDigitGateDataAccess, gainAccess, profilProvider);
                    applicationMap.put(32, application);
                }
                // The decimated linearized signal prefers decimated gate 31 and falls back to
                // full-rate gate 31. With neither, the plain decimated entry for 32 stays.
                if (decimatedDigitDataAccess != null && rafale.getPortes().isLinearize()) {
                    if (decimatedGate31DataAccess != null){
                        decimatedSoftGateDataAccessMap.put(32, new LinearizedDigitGateDataAccess(decimatedDigitDataAccess, decimatedGate31DataAccess, phaseShift));
                    }
                    else if (gate31DataAccess != null){
                        decimatedSoftGateDataAccessMap.put(32, new LinearizedDigitGateDataAccess(decimatedDigitDataAccess, gate31DataAccess, phaseShift));
                    }
                }

                // Ids of 16 and above are skipped, which excludes 31, 32 and any delta id from
                // this loop.
                for (int dataId : dataIds) {
                    if (dataId >= 16) continue;

                    FloatList startList;
                    FloatList endList;
                    switch (CaptureGateUtil.getGateRangeType(impact, salvoId, dataId)) {
                        case SOUNDPATH:
                            // Synchronized gates keep their configured bounds unclamped; the
                            // others are clamped into the digit window as for gate 31.
                            if (GateTools.isSynchronized(rafale, dataId)) {
                                startList = FloatListTools.nplicate((float) CaptureGateUtil.getGateStart(impact, salvoId, dataId), shotCount);
                                endList = FloatListTools.nplicate((float) CaptureGateUtil.getGateEnd(impact, salvoId, dataId), shotCount);
                            }
                            else {
                                float startG = (float) CaptureGateUtil.getGateStart(impact, salvoId, dataId);
                                float endG = (float) CaptureGateUtil.getGateEnd(impact, salvoId, dataId);
                                startList = FloatListTools.nplicate(MathUtil.clamp(startG, digitStart, digitEnd), shotCount);
                                endList = FloatListTools.nplicate(MathUtil.clamp(endG, digitStart, digitEnd), shotCount);
                            }
                            break;
                        // Same per-shot depth-to-time conversion as for gate 31.
                        case TRUE_DEPTH:
                            float[] starts = new float[shotCount];
                            float[] ends = new float[shotCount];
                            for (int shotIndex : MathUtil.count(shotCount)) {
                                double[] trajet = NativeRaypathTools.getRaypath(piece, rafale, shotIndex, 0);
                                RayPath3D raypath = new RayPath3D(NativeRaypathTools.extractTrajet(trajet), NativeRaypathTools.extractTime(trajet));
                                RayPath3D limitedRaypath = raypath.limit(digitStart, digitEnd);
                                starts[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateStart(impact, salvoId, dataId));
                                ends[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateEnd(impact, salvoId, dataId));
                            }
                            startList = new FloatArrayList(starts);
                            endList = new FloatArrayList(ends);
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }

                    IDataAccess gateAccess = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, dataId,
                            startList, endList,
                            samplingPeriod, compressionFactor);
                    IDataAccess decimatedGateAccess = null;
                    // Decimation rule as above, per gate.
                    int factor = (int) frameAccess.getFrameInfo().getSignalCompressionFactors(salvoId, dataId).last();
                    if (factor > compressionFactor)
                        decimatedGateAccess = new GateDataAccess(frameAccess, triggerAccess, hwProperties, conventionnal, salvoId, dataId,
                                startList, endList,
                                samplingPeriod, factor);

                    // Replaced by an adapter only when the gate is synchronized; otherwise the
                    // shared provider is used as is.
                    IRaypathProvider gateRaypathProvider = raypathProvider;
                    // Synchronized gates prefer a soft gate cut from stored digital data, which
                    // also receives the map of gates built so far. Otherwise the gate's own signal
                    // is used if stored; with neither, the gate keeps its plain reader.
                    if (CaptureGateUtil.isGateSynchronized(impact, salvoId, dataId)) {
                        gateRaypathProvider = new SynchronizedRaypathAdapter(gateRaypathProvider);

                        if (digitDataAccess != null && digitDataAccess.isSignalDataStored()) {
                            SynchronizedSoftGateFromDigitDataAccess access = new SynchronizedSoftGateFromDigitDataAccess(impact, salvoId, dataId, gateDataAccessMap, digitDataAccess, gateAccess);
                            softGateDataAccessMap.put(dataId, access);
                            gateAccess = access;
                        }
                        else if (gateAccess.isSignalDataStored()){
                            SoftGateDataAccess access = new SoftGateDataAccess(gateAccess);
                            softGateDataAccessMap.put(dataId, access);
                            gateAccess = access;
                        }

                        // The decimated side follows the same preference, using the decimated
                        // digital reader and the decimated gate map.
                        if (decimatedGateAccess != null && decimatedDigitDataAccess != null && decimatedDigitDataAccess.isSignalDataStored()) {
                            decimatedGateAccess = new SynchronizedSoftGateFromDigitDataAccess(impact, salvoId, dataId, decimatedGateDataAccessMap, decimatedDigitDataAccess, decimatedGateAccess);
                            decimatedSoftGateDataAccessMap.put(dataId, decimatedGateAccess);
                        }
                        else if (decimatedGateAccess != null && decimatedGateAccess.isSignalDataStored()) {
                            decimatedGateAccess = new SoftGateDataAccess(decimatedGateAccess);
                            decimatedSoftGateDataAccessMap.put(dataId, decimatedGateAccess);
                        }
                    }
                    else {
                        // Non-synchronized gates follow the same preference without the gate map.
                        if (digitDataAccess != null && digitDataAccess.isSignalDataStored()){
                            SoftGateFromDigitDataAccess access = new SoftGateFromDigitDataAccess(digitDataAccess, gateAccess);
                            softGateDataAccessMap.put(dataId, access);
                            gateAccess = access;
                        }
                        else if (gateAccess.isSignalDataStored()){
                            SoftGateDataAccess access = new SoftGateDataAccess(gateAccess);
                            softGateDataAccessMap.put(dataId, access);
                            gateAccess = access;
                        }

                        if (decimatedGateAccess != null && decimatedDigitDataAccess != null && decimatedDigitDataAccess.isSignalDataStored()) {
                            decimatedGateAccess = new SoftGateFromDigitDataAccess(decimatedDigitDataAccess, decimatedGateAccess);
                            decimatedSoftGateDataAccessMap.put(dataId, decimatedGateAccess);
                        }
                        else if (decimatedGateAccess != null && decimatedGateAccess.isSignalDataStored()) {
                            decimatedGateAccess = new SoftGateDataAccess(decimatedGateAccess);
                            decimatedSoftGateDataAccessMap.put(dataId, decimatedGateAccess);
                        }
                    }

                    // The TOFD wrapper goes over the soft gate when one exists. So the lateral
                    // wave map and the peak cache both see the soft-gate-derived signal.
                    if (isTofd && gateAccess.isSignalDataStored()) {
                        TofdToolsDataAccess access = new TofdToolsDataAccess(gateAccess);
                        lateralWaveSynchroDataAccessMap.put(dataId, access);
                        gateAccess = access;
                    }

                    // The peak cache is always the outermost layer when peaks are stored.
                    if (gateAccess.isPeakDataStored()){
                        PeakCacheDataAccess peakCacheDataAccess = new PeakCacheDataAccess(gateAccess);
                        peakCacheDataAccessMap.put(dataId, peakCacheDataAccess);
                        gateAccess = peakCacheDataAccess;
                    }

                    // The application reads the fully wrapped access with the gate-specific
                    // raypath provider.
                    CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, dataId, dataIndexer, gateRaypathProvider, gateAccess, gainAccess, profilProvider);
                    applicationMap.put(dataId, application);
                    resetDataNodeMap.put(dataId, new ResetDataNode());
                    // Later delta gates combine these outermost layers, so a delta reads each
                    // constituent through its cache when present.
                    gateDataAccessMap.put(dataId, gateAccess);
                    if (decimatedGateAccess != null)
                        decimatedGateDataAccessMap.put(dataId, decimatedGateAccess);
                }

                // Delta gates are built after every gate below 16 so their constituents can be
                // looked up; they are skipped for TOFD and for ATFM or FTP sweeps.
                if (!isTofd && !isTFM) {
                    for (int deltaGateId : ImpactTools.getDeltaGateIds(dataIds)) {
                        int firstGateId = ImpactTools.getDeltaFirstGateId(deltaGateId);
                        int secondGateId = ImpactTools.getDeltaSecondGateId(deltaGateId);
                        // Every delta gate uses a synchronized adapter over the shared raypath
                        // provider.
                        IRaypathProvider deltaRaypathProvider = new SynchronizedRaypathAdapter(raypathProvider);
                        // Constituents come from the local gate map, so only gate 31 and gates
                        // below 16 built above can be found. The last argument depends on whether
                        // the second gate is synchronized.
                        IDataAccess deltaGateDataAccess = new DeltaGateDataAccess(gateDataAccessMap.get(firstGateId), gateDataAccessMap.get(secondGateId),
                                samplingPeriod,
                                GateTools.isSecondSynchronized(rafale, secondGateId));
                        // Each delta gate is always cached, unlike ordinary gates.
                        PeakCacheDataAccess peakCacheDataAccess = new PeakCacheDataAccess(deltaGateDataAccess);
                        peakCacheDataAccessMap.put(deltaGateId, peakCacheDataAccess);
                        CaptureIbstApplication application = new CaptureIbstApplication(modelImpact, deltaGateId, dataIndexer, deltaRaypathProvider, peakCacheDataAccess, gainAccess, profilProvider);
                        applicationMap.put(deltaGateId, application);
                        resetDataNodeMap.put(deltaGateId, new ResetDataNode());
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Services are updated before the indexers and the raypath provider. The ATFM indexer is
     * refreshed only when it exists.
     */
    public void updateOffset()
    {
        modelImpactServices.update();
        dataIndexer.updateOffset();
        if (atfmDataIndexer != null)
            atfmDataIndexer.updateOffset();
        raypathProvider.update();
    }

    /**
     * Renvoie la liste des id des portes d'ondes lat?rales synchronis?es
     *
     * @return la liste des portes d'ondes lat?rales synchronis?es
     */
    public Set<Integer> getLateralWaveSynchroGateIds()
    {
        // A live view of the map's keys; it becomes empty after close.
        return lateralWaveSynchroDataAccessMap.keySet();
    }

    /**
     * Renvoie le dataAccess de l'onde lat?rale synchronis? pour la porte donn?e
     * @param gateId l'id de la porte
     */
    public ITofdToolsDataAccess getLateralWaveSynchroDataAccess(int gateId)
    {
        // Null for ids without a TOFD wrapper, including every id outside TOFD mode.
        return lateralWaveSynchroDataAccessMap.get(gateId);
    }

    /**
     * Renvoie la liste des ids des portes logicielles
     *
     * @return la liste des portes logicielles
     */
    public Set<Integer> getSoftGateIds()
    {
        // Live key view; on FTP and ATFM salvos it contains only 0.
        return softGateDataAccessMap.keySet();
    }

    /**
     * Renvoie le dataAccess de la porte logicielle
     *
     * @param gateId id de la porte logicielle
     */
    public ISoftGateDataAccess getSoftGateDataAccess(int gateId)
    {
        // Null for ids that got no soft gate wrapper.
        return softGateDataAccessMap.get(gateId);
    }

    /**
     * Null both when the id was never filed and when it was filed with a null decimated access.
     */
    public IDataAccess getDecimatedSoftGateDataAccess(int gateId)
    {
        return decimatedSoftGateDataAccessMap.get(gateId);
    }

    public IProfilProvider getProfilProvider()
    {
        return profilProvider;
    }

    /**
     * Live view; includes 0, 29, 200 and delta ids when built, but never the profile id 30.
     */
    public Set<Integer> getPeakCacheGateIds() {
        return peakCacheDataAccessMap.keySet();
    }

    /**
     * Returns the cache itself, which is also the layer the matching application reads through.
     */
    public PeakCacheDataAccess getPeakCacheDataAccess(int gateId) {
        return peakCacheDataAccessMap.get(gateId);
    }

    /**
     * Every id that has an application, including 0, 29, 30, 200 and delta ids; the same set keys
     * the reset nodes.
     */
    public Set<Integer> getGateIds() {
        return applicationMap.keySet();
    }

    /**
     * For id 32 with linearization, this is the linearized application that replaced the plain
     * one.
     */
    public CaptureIbstApplication getApplication(int gateId) {
        return applicationMap.get(gateId);
    }

    /**
     * Null for ids without an application; otherwise one node per application id.
     */
    public ResetDataNode getResetDataNode(int gateId) {
        return resetDataNodeMap.get(gateId);
    }

    /**
     * Answers for the shared model only, not for the ATFM profile model.
     */
    public boolean isFTP() {
        return modelImpact.isFTP();
    }

    public boolean isATFM() {
        return modelImpact.isATFM();
    }

    public boolean isPA() {
        return modelImpact.isMultiElem();
    }

    /**
     * Applications are invalidated before the model releases its resources. After the maps are
     * cleared, every getter returns null and every id set is empty.
     */
    public void close() throws IOException {
        for (AIBSTApplication app : applicationMap.values())
            app.invalideApplication();
        modelImpact.releaseResources();
        applicationMap.clear();
        decimatedSoftGateDataAccessMap.clear();
        softGateDataAccessMap.clear();
        lateralWaveSynchroDataAccessMap.clear();
        peakCacheDataAccessMap.clear();
        resetDataNodeMap.clear();
    }

    public IRaypathProvider getRaypathProvider()
    {
        // The unwrapped shared provider, not the synchronized adapters given to some gates.
        return raypathProvider;
    }

    /**
     * A value node which can be invalided but has no strong
     * link to the corresponding value.
     */
    public static class ResetDataNode extends ANode<Object>
    {
        /**
         * Placeholder value, replaced on each reset.
         */
        private Object value = null;

        /**
         * Constructor.
         */
        public ResetDataNode()
        {
            // Declared with Void.class as its type while holding plain Object values.
            super(Void.class);
        }

        /**
         * Reset the node state to invalided.
         */
        public void resetData()
        {
            // A new object on every reset makes the value differ by identity from the previous
            // one, and the node is invalidated after that.
            value = new Object();
            invalidate();
        }

        /**
         * Allow to be read.
         */
        public void dataUpdated()
        {
            // The read result is discarded; only the read's effect on the node's state matters.
            getValue();
        }

        @Override
        protected IPropertyManager<Object> createPropertyManager()
        {
            return new IPropertyManager<Object>()
            {
                @Override
                public Object getPropertyValue()
                {
                    // Returns the object set by the last resetData call, or null before the first
                    // one.
                    return value;
                }

                @Override
                public void setPropertyValue(Object value)
                {
                    // The value changes only through resetData; external writes are rejected.
                    throw new UnsupportedOperationException();
                }
            };
        }
    }
}
