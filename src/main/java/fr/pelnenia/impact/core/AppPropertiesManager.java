/*
 * Loads the application's configuration once, at construction, and exposes it through
 * IAppProperties getters. Most getters return a value fixed during loading, or build a path by
 * appending a fixed subfolder to a base directory. The constructor first builds a platform
 * identifier from the platform and mux enums. loadPropertyFile then reads the application
 * properties file, resolves the external, internal and factory repository directories, may run an
 * update script on a real target, and reads the optional system info and global properties files.
 * Only after that are two ExternalRepositoryPropertiesV2 objects built, one per repository root,
 * and each creates its library folders on disk. Base directories come from the
 * GEK_CAPTURE_REPOSITORY_EXTERNAL, GEK_APP_HOME and GEK_LOG_HOME environment variables.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.capture.properties.PropertiesHelper;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Apart from the lazily built softwareFullNameNode, every field is written only during
 * construction, and the class has no setters, so changed settings need a new instance.
 */
public class AppPropertiesManager implements IAppProperties {
    /**
     * Fixed root used instead of the application home or the external repository when the platform
     * identifier reports a real target; the versions and scripts folders named below sit directly
     * under it.
     */
    private static final String REAL_TARGET_ROOT_STRUCTURE = "D:/Gekko";
    private static final String REAL_TARGET_VERSION_DIRECTORY = "Versions";
    private static final String REAL_TARGET_SCRIPTS_DIRECTORY = "Scripts";

    @Override
    public boolean keepFwTFMRawData() {
        // The flag was read from the KeepFwDataSlot JVM system property when the instance was
        // created, not from the properties file; Boolean.parseBoolean yields true only for the
        // text true in any letter case, so an unset or misspelled value gives false.
        return KEEP_FW_DATA_SLOT;
    }

    /**
     * Base for repository layouts: initializeExternalRepository creates the library directories
     * that the getters report, so callers can write into them without checking first.
     */
    private abstract class AExternalRepositoryProperties implements IExternalRepositoryProperties {

        protected final void initializeExternalRepository() {

            // Create needed directories if not present
            initializeDirectory(getCoderLibraryPath());
            initializeDirectory(getTransducerLibraryPath());
            initializeDirectory(getSpecimenLibraryPath());
            initializeDirectory(getWedgeLibraryPath());
            initializeDirectory(getMaterialLibraryPath());
            initializeDirectory(getColorPaletteLibraryPath());
            initializeDirectory(getScreenshotLibraryPath());
            initializeDirectory(getThumbnailLibraryPath());
            initializeDirectory(getApplicationLibraryPath());
            initializeDirectory(getInspectionLibraryPath());
            initializeDirectory(getLogoLibraryPath());
            // The default logo and waiting icon getters return file paths inside the internal
            // repository, so their parent directory is what gets created; this reads
            // getInternalRepositoryPath on the outer instance, which loadPropertyFile must already
            // have set.
            initializeDirectory(new File(getDefaultLogoPath()).getParent());
            initializeDirectory(new File(getDefaultWaitingIconPath()).getParent());
            initializeDirectory(getTcgLibraryPath());
            initializeDirectory(getApplicationImagesLibraryPath());
            initializeDirectory(getCharacteristicsLibraryPath());
            initializeDirectory(getIndicatorsLibraryPath());
            initializeDirectory(getAssistedAnalysisLibraryPath());
            initializeDirectory(getBartExportPath());
        }

        /**
         * mkdirs also creates missing parents; an existing path, even a regular file, is left as
         * it is, and a failed creation aborts construction of the repository object with a
         * RuntimeException.
         */
        private void initializeDirectory(String dirPath) {
            File dirFile = new File(dirPath);
            if( !dirFile.exists() ) {
                if( !dirFile.mkdirs() )
                    throw new RuntimeException("Fail to intialize external repository !");
            }
        }

    }

    /**
     * Lays the libraries out as fixed subfolders of one root directory; the same class serves both
     * the external and the factory repository, which differ only in their root.
     */
    private class ExternalRepositoryPropertiesV2 extends AExternalRepositoryProperties implements IExternalRepositoryProperties {

        private final String externalRepositoryDirPath;
        private final IPlatformIdentifier platformIdentifier;

        public ExternalRepositoryPropertiesV2(String externalRepositoryDirPath, IPlatformIdentifier platformIdentifier) {
            super();
            // Removes a space that directly precedes a backslash, e.g. C:\data \repo becomes
            // C:\data\repo; paths with forward slashes are unaffected.
            this.externalRepositoryDirPath = externalRepositoryDirPath.replace(" \\", "\\");
            // The identifier must be stored before initializeExternalRepository runs, because
            // getDefaultLogoPath reads it to choose the logo file; building the object therefore
            // creates the folders as a side effect.
            this.platformIdentifier = platformIdentifier;

            initializeExternalRepository();
        }

        @Override
        public String getExternalRepositoryPath() {
            return externalRepositoryDirPath;
        }

        @Override
        public String getCoderLibraryPath() {
            return getExternalRepositoryPath() + "/scanner";
        }

        @Override
        public String getTransducerLibraryPath() {
            return getExternalRepositoryPath() + "/probe";
        }

        @Override
        public String getSpecimenLibraryPath() {
            return getExternalRepositoryPath() + "/specimen";
        }

        @Override
        public String getWedgeLibraryPath() {
            return getExternalRepositoryPath() + "/wedge";
        }

        @Override
        public String getMaterialLibraryPath() {
            return getExternalRepositoryPath() + "/material";
        }

        @Override
        public String getColorPaletteLibraryPath() {
            return getExternalRepositoryPath() + "/palette";
        }

        @Override
        public String getScreenshotLibraryPath() {
            // A non-empty SCREENSHOT_LIBRARY_DIR system property overrides the repository location
            // and is returned exactly as given; an empty or unset value falls back to the
            // subfolder.
            String screenshotLibraryDir = System.getProperty("SCREENSHOT_LIBRARY_DIR");
            if(screenshotLibraryDir != null && !screenshotLibraryDir.isEmpty()) {
                return screenshotLibraryDir;
            } else {
                return getExternalRepositoryPath() + "/screenshot/";
            }
        }

        @Override
        public String getThumbnailLibraryPath() {
            // Ends with a slash, like the screenshot fallback, so callers can append a file name
            // directly; java.io.File drops the trailing slash, so mkdirs still works on it.
            return getExternalRepositoryPath() + "/thumbnail/";
        }

        @Override
        public String getLogoLibraryPath() {
            return getExternalRepositoryPath() + "/logo";
        }


        @Override
        public String getDefaultLogoPath() {
            // Points into the internal repository rather than this root, so both repository
            // objects return the same file; the short platform id picks the per-platform logo, and
            // an unsupported platform makes this call throw UnsupportedOperationException.
            return AppPropertiesManager.this.getInternalRepositoryPath() + "/logo/logo_" + platformIdentifier.getPlatformIdShort() + ".png";
        }

        @Override
        public String getDefaultWaitingIconPath() {
            return AppPropertiesManager.this.getInternalRepositoryPath() + "/logo/defaultWaitingScreenshot.png";
        }

        @Override
        public String getApplicationLibraryPath() {
            return getExternalRepositoryPath() + "/application files";
        }

        @Override
        public String getInspectionLibraryPath() {
            return getExternalRepositoryPath() + "/inspection files";
        }

        @Override
        public String getInspectionDirPath(String relativeDirPath) {
            // relativeDirPath is appended as given, without normalisation; e.g. a/b gives the
            // inspection folder followed by /a/b.
            return getInspectionLibraryPath() + "/" + relativeDirPath;
        }

        @Override
        public String getTcgLibraryPath() {
            return getExternalRepositoryPath() + "/TCG";
        }

        @Override
        public String getApplicationImagesLibraryPath() {
            return getExternalRepositoryPath() + "/home images";
        }

        /**
         * Not in initializeExternalRepository's list, so this folder is not created when the
         * repository object is built.
         */
        @Override
        public String getLayoutLibraryPath() {
            return getExternalRepositoryPath() + "/Display";
        }

        @Override
        public String getCharacteristicsLibraryPath() {
            return getExternalRepositoryPath() + "/characteristics";
        }

        @Override
        public String getIndicatorsLibraryPath() {
            return getExternalRepositoryPath() + "/Readings";
        }

        @Override
        public String getAssistedAnalysisLibraryPath() {
            return getExternalRepositoryPath() + "/AssistedAnalysis";
        }

        @Override
        public String getBartExportPath() {
            return getExternalRepositoryPath() + "/Bart";
        }

    }

    /**
     * Instance field read from a JVM system property as the object is created, before the
     * constructor body runs.
     */
    private final boolean KEEP_FW_DATA_SLOT = Boolean.parseBoolean(System.getProperty("KeepFwDataSlot", "false"));
    /**
     * Built in the constructor before loadPropertyFile, which calls isRealTarget, and handed to
     * both repository objects.
     */
    private IPlatformIdentifier platformIdentifier;

    /**
     * Both are built at the end of the constructor from paths that loadPropertyFile resolves; the
     * external one backs every library getter of this class, while the factory one is reachable
     * only through getFactoryRepository and getFactoryRepositoryPreferencesFile.
     */
    private final IExternalRepositoryProperties externalRepositoryProperties;
    private final IExternalRepositoryProperties factoryRepositoryProperties;

    private final EnumPlatform platform;

    /**
     * Read-only node whose value selects the software name variant; getSoftwareFullNameNode
     * registers a dependency on it.
     */
    private final IRONode<ProductType> productTypeNode;

    // -------------------- Application Properties -------------------- //
    private int image3dSize;
    private int timeOutUpdateViews;

    /**
     * Kept as the IAutoProperty objects returned by getAutoBool instead of resolved booleans, and
     * handed to callers unchanged.
     */
    private IAutoProperty<Boolean> showDebugApp;
    private IAutoProperty<Boolean> enableKeyboardShortcuts;
    private IAutoProperty<Boolean> showMemoryInfo;
    private IAutoProperty<Boolean> showFwFPS;
    private IAutoProperty<Boolean> windowDecorated;
    private IAutoProperty<Boolean> enableBatteryService;
    private IAutoProperty<Boolean> enableSDTServer;
    private IAutoProperty<Boolean> enableRemoteServer;
    private IAutoProperty<Boolean> enableBartServer;

    private double gainSoftMin;
    private double gainSoftMax;

    private boolean showFPS;
    private boolean longAscanOtpimization;
    private boolean delayLawCorrectionE;
    private boolean delayLawCorrectionR;

    private boolean canCancelErrorPopup;
    private boolean v3dEnableContextMenu;

    private boolean showPRFLabel;
    private boolean showSpeed;

    /**
     * Absolute form of the directory named by GEK_CAPTURE_REPOSITORY_EXTERNAL; loading creates it
     * if missing.
     */
    private String externalRepositoryDirPath;

    /**
     * Always the application home plus /FactoryRepository; no properties key sets it.
     */
    private String factoryRepositoryDirPath;

    /**
     * Holds the raw property value at first, then is replaced by the result of
     * adjustAbsoluteRelativeDirPath, so it may end up absolute or stay as written.
     */
    private String internalRepositoryDirPath;
    /**
     * Optional: loadSystemProperties returns without error when this is null or names no existing
     * file.
     */
    private String systemInfoPath;
    private int countOfSalvoMin;
    private int countOfSalvoMax;
    private int countOfTransducerMax;
    private int countOfTransducerTfmMax;
    private int countOfLayerMax;
    private int countOfLayerMin;
    private int countOfIsoSurface;

    private String imageFileFilter;
    private int nbImageChooserScroll;
    private boolean isFixedDriveAllowed;

    private double WedgeDensity;
    private double WithoutWedgeDensity;
    private double SpeedRatio;

    private int maxDScanSampleCount;
    private int maxTCGSampleCount;

    private int maxDScanBySalvoCount;

    private int selectionTolerance;

    private int bartServerPort;

    private int commandGuiServerPortFirst;

    private int commandGuiServerPortLast;

    private int nbIterAlgoAngleHeightWedge;
    private double epsilonAlgoAngleHeightWedge;
    private double maxRadiusAlgoAngleHeightWedge;

    private double angleCalibrationTolerence;

    private double timeDelayMin;
    private double timeDelayMax;
    private double alarmTime;
    private double mDRAlarmTime;

    private boolean upgradeAllowed;

    private String customToggleAppFullPath;
    private String customToggleAppProcessName;

    private int portConnexion;
    private int portAsk;
    private int portStream;
    private int CountOfSkipsMax;
    private String globalPropertiesPCPath;
    private String globalPropertiesTargetPath;
    private boolean networkUpdateBetaChannel;

    /**
     * Set only by loadGlobalProperties; stays null when no global properties file is found.
     */
    private String supportPackageClientEmail;
    private String privenexSupportEmail;

    private String systemName;

    // ----------------- SYSTEM INFORMATION ---------------- //
    private String teamViewerId;

    private boolean tofByBeamComputation;

    private int countOfPeakMaxEchodyn;

    private boolean filteredGDisplay;

    private boolean showAllPlatform;

    private boolean showPantherConnection;

    private boolean triggerInhibitionActive;

    private boolean showPCIFilter;

    /**
     * Parsed from the StreamProtocol key, with TCP as the fallback text.
     */
    private SocketType remoteServerStreamProtocol;

    // ----------------- GETTER PART ---------------- //

    @Override
    public String getSoftwareVersion() {
        // Version and release date come from the CaptureReviewInformation singleton on each call,
        // not from the properties file.
        return CaptureReviewInformation.get().getCaptureSoftwareVersion();
    }

    @Override
    public String getSoftwareVersionFormatted() {
        // Formatting is delegated to VersionTools; the software full-name node builds its text
        // from this value.
        return VersionTools.formatSoftwareVersion(getSoftwareVersion());
    }

    @Override
    public String getSoftwareDate() {
        return CaptureReviewInformation.get().getReleaseDate();
    }

    /**
     * Static so it can be used before any instance exists; it reads the environment variable on
     * each call and applies the same space-before-backslash cleanup as the repository class. If
     * the variable is unset, System.getenv returns null and replace throws NullPointerException.
     */
    public static File getExternalRepositoryPath2() {
        return new File(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL").replace(" \\", "\\"));
    }

    /**
     * Lets platform-dependent file names be chosen from the hardware enums; the only
     * implementation here is the anonymous class built in the constructor.
     */
    protected interface IPlatformIdentifier {
        String getPlatformId();

        String getPlatformIdShort();

        boolean isRealTarget();
    }

    private IPlatformIdentifier getPlatformIdentifier() {
        return this.platformIdentifier;
    }

    /**
     * Convenience form that passes an empty system name and a product type node fixed at
     * PT_Undefined; with that node, computing the software full name throws.
     */
    public AppPropertiesManager(File appPropertiesFile, boolean onRealTarget, EnumPlatform platform, EnumMuxUS muxUS) {
        this(appPropertiesFile, onRealTarget, platform, muxUS, "", NodeFactory.getInstance().createExternalNode(ProductType.PT_Undefined));
    }

    /**
     * Order matters here: the platform identifier is created first because loadPropertyFile calls
     * isRealTarget, and the repository objects come last because their constructors need
     * internalRepositoryDirPath and factoryRepositoryDirPath from loading.
     */
    public AppPropertiesManager(File appPropertiesFile, boolean onRealTarget, EnumPlatform platform, EnumMuxUS muxUS, String systemName, IRONode<ProductType> productTypeNode) {

        this.platform = platform;
        this.systemName = systemName;
        this.productTypeNode = productTypeNode;

        // Create App ID from Platform enum and MuxUS enum for features depending on hardware !
        this.platformIdentifier = new IPlatformIdentifier() {

            // Long id combining platform family and mux layout, recomputed on each call. MANTIS
            // and GEKKO variants ignore muxUS, PC_NO_EMU and the SALAMANDER variants accept three
            // mux values, and PANTHER variants accept eight. An unlisted mux throws
            // RuntimeException and an unlisted platform throws UnsupportedOperationException, both
            // only when the id is requested.
            @Override
            public String getPlatformId() {
                String platformName;
                switch (platform) {
                    case MANTIS:
                    case MANTIS_EMU:
                        platformName = "Mantis";
                        break;
                    case GEKKO:
                    case GEKKO_EMU:
                        platformName = "Gekko_64";
                        break;
                    case PC_NO_EMU:
                    case SALAMANDER:
                    case SALAMANDER_EMU:
                        switch (muxUS) {
                            case MUX_32x128:
                                platformName = "Gekko_32x128";
                                break;
                            case MUX_64x128:
                                platformName = "Gekko_64x128";
                                break;
                            case MUX_64x64:
                                platformName = "Gekko_64x64";
                                break;
                            default:
                                throw new RuntimeException();
                        }
                        break;
                    case PANTHER:
                    case PANTHER_EMU:
                        switch (muxUS) {
                            case MUX_32x128:
                                platformName = "Panther_32x128";
                                break;
                            case MUX_64x128:
                                platformName = "Panther_64x128";
                                break;
                            case MUX_64x64:
                                platformName = "Panther_64x64";
                                break;
                            case MUX_128x128:
                                platformName = "Panther_128x128";
                                break;
                            case MUX_256x256:
                                platformName = "Panther_256x256";
                                break;
                            case MUX_64x256:
                                platformName = "Panther_64x256";
                                break;
                            case MUX_128x256:
                                platformName = "Panther_128x256";
                                break;
                            // MUX_AUTO gets the same id as MUX_128x128, so both select the same
                            // platform-specific constraints file.
                            case MUX_AUTO:
                                platformName = "Panther_128x128";
                                break;
                            default:
                                throw new RuntimeException();
                        }
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                return platformName;
            }

            // Family name only, ignoring muxUS; PC_NO_EMU and the SALAMANDER variants map to the
            // same family as GEKKO, matching the prefix that getPlatformId gives them.
            @Override
            public String getPlatformIdShort() {
                String platformName;
                switch (platform) {
                    case MANTIS:
                    case MANTIS_EMU:
                        platformName = "Mantis";
                        break;
                    case GEKKO:
                    case GEKKO_EMU:
                    case PC_NO_EMU:
                    case SALAMANDER:
                    case SALAMANDER_EMU:
                        platformName = "Gekko";
                        break;
                    case PANTHER:
                    case PANTHER_EMU:
                        platformName = "Panther";
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                return platformName;
            }

            @Override
            public boolean isRealTarget() {
                // Captures the constructor argument, which fixes for the object's lifetime whether
                // the real-target paths and the update script are used.
                return onRealTarget;
            }
        };

        // Load application properties
        loadPropertyFile(appPropertiesFile);

        // Reads the environment variable again instead of reusing externalRepositoryDirPath, so
        // this root has the space cleanup applied but is not made absolute; the library folders
        // are created under it right away.
        this.externalRepositoryProperties = new ExternalRepositoryPropertiesV2(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL").replace(" \\", "\\"), platformIdentifier);
        // The factory root was set during loading to the application home plus /FactoryRepository;
        // its library folders are created in the same way.
        this.factoryRepositoryProperties = new ExternalRepositoryPropertiesV2(factoryRepositoryDirPath, platformIdentifier);

    }

    /**
     * Subfolder of the application home used by both error report directory getters.
     */
    private static String ERROR_REPORTING_DIR_NAME = "ErrorReporting";

    /**
     * The file is read completely before any value is extracted; a missing or unreadable file ends
     * construction with a RuntimeException that wraps the IOException.
     */
    private void loadPropertyFile(File appPropertiesFile) {
        PropertiesHelper props = new PropertiesHelper();
        try (FileInputStream in = new FileInputStream(appPropertiesFile)) {
            props.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Properties are extracted without null or conversion check

        showDebugApp = props.getAutoBool(PropertyNames.ShowDebugApp);

        // External dev keyboard shortcuts
        enableKeyboardShortcuts = props.getAutoBool(PropertyNames.EnableKeyboardShortcuts);

        // Remote battery
        enableBatteryService = props.getAutoBool(PropertyNames.EnableBatteryService);

        // SDT and Remote servers activation
        enableSDTServer = props.getAutoBool(PropertyNames.EnableSDTServer);
        enableRemoteServer = props.getAutoBool(PropertyNames.EnableRemoteServer);

        // Show fw FPS and memory tooltip
        showFwFPS = props.getAutoBool(PropertyNames.ShowFwFPS);
        showMemoryInfo = props.getAutoBool(PropertyNames.ShowMemoryInfo);

        windowDecorated = props.getAutoBool(PropertyNames.WindowDecorated);

        image3dSize = props.getInt(PropertyNames.Image3dSize);

        timeOutUpdateViews = props.getInt(PropertyNames.TimeOutUpdateViews);

        gainSoftMin = props.getDouble(PropertyNames.GainSoftMin);
        gainSoftMax = props.getDouble(PropertyNames.GainSoftMax);

        showFPS = props.getBool(PropertyNames.ShowFPS);

        longAscanOtpimization = props.getBool(PropertyNames.LongAscanOtpimization);
        delayLawCorrectionE = props.getBool(PropertyNames.DelayLawCorrectionE);
        delayLawCorrectionR = props.getBool(PropertyNames.DelayLawCorrectionR);

        canCancelErrorPopup = props.getBool(PropertyNames.CanCancelErrorPopup);
        v3dEnableContextMenu = props.getBool(PropertyNames.V3dEnableContextMenu);

        showPRFLabel = props.getBool(PropertyNames.ShowPRFLabel);
        showSpeed = props.getBool(PropertyNames.ShowSpeed);

        // Raw value, which may be relative; it is resolved against the application home further
        // down, once every key has been read.
        internalRepositoryDirPath = props.getStr(PropertyNames.InternalRepositoryDirPath);

        systemInfoPath = props.getStr(PropertyNames.SystemInfoPath);
        globalPropertiesPCPath = props.getStr(PropertyNames.GlobalPropertiesPCPath);
        globalPropertiesTargetPath = props.getStr(PropertyNames.GlobalPropertiesTargetPath);
        privenexSupportEmail = props.getStr(PropertyNames.PrivenexSupportEmail);

        countOfSalvoMin = props.getInt(PropertyNames.CountOfSalvoMin);
        countOfSalvoMax = props.getInt(PropertyNames.CountOfSalvoMax);

        countOfTransducerMax = props.getInt(PropertyNames.CountOfTransducerMax);
        countOfTransducerTfmMax = props.getInt(PropertyNames.CountOfTransducerTfmMax);

        countOfLayerMax = props.getInt(PropertyNames.CountOfLayerMax);
        countOfLayerMin = props.getInt(PropertyNames.CountOfLayerMin);

        countOfIsoSurface = props.getInt(PropertyNames.CountOfIsoSurface);

        imageFileFilter = props.getStr(PropertyNames.ImageFileFilter);
        nbImageChooserScroll = props.getInt(PropertyNames.NbImageChooserScroll);

        // Density for law calculation depends on wedge material
        // Idem for the longitudinal speed ratio !
        WedgeDensity = props.getDouble(PropertyNames.WedgeDensity);
        WithoutWedgeDensity = props.getDouble(PropertyNames.WithoutWedgeDensity);
        SpeedRatio = props.getDouble(PropertyNames.SpeedRatio);

        isFixedDriveAllowed = props.getBool(PropertyNames.IsFixedDriveAllowed);

        maxDScanSampleCount = props.getInt(PropertyNames.MaxDScanSampleCount);
        maxTCGSampleCount = props.getInt(PropertyNames.MaxTCGSampleCount);

        maxDScanBySalvoCount = props.getInt(PropertyNames.MaxDScanBySalvoCount);

        selectionTolerance = props.getInt(PropertyNames.SelectionTolerance);

        nbIterAlgoAngleHeightWedge = props.getInt(PropertyNames.NbIterAlgoAngleHeightWedge);
        epsilonAlgoAngleHeightWedge = props.getDouble(PropertyNames.EpsilonAlgoAngleHeightWedge);
        maxRadiusAlgoAngleHeightWedge = props.getDouble(PropertyNames.MaxRadiusAlgoAngleHeightWedge);

        angleCalibrationTolerence = props.getDouble(PropertyNames.AngleCalibrationTolerence);

        bartServerPort = props.getInt(PropertyNames.BartServerPort);
        enableBartServer = props.getAutoBool(PropertyNames.EnableBartServer);

        commandGuiServerPortFirst = props.getInt(PropertyNames.CommandGuiServerPortFirst);
        commandGuiServerPortLast = props.getInt(PropertyNames.CommandGuiServerPortLast);

        commandGuiServerPortFirst = props.getInt(PropertyNames.CommandGuiServerPortFirst);
        commandGuiServerPortLast = props.getInt(PropertyNames.CommandGuiServerPortLast);

        timeDelayMin = props.getDouble(PropertyNames.TimeDelayMin);
        timeDelayMax = props.getDouble(PropertyNames.TimeDelayMax);
        alarmTime = props.getDouble(PropertyNames.AlarmTime);
        mDRAlarmTime = props.getDouble(PropertyNames.MDRAlarmTime);

        upgradeAllowed = props.getBool(PropertyNames.UpgradeAllowed);

        customToggleAppFullPath = props.getStr(PropertyNames.CustomToggleAppFullPath);
        customToggleAppProcessName = props.getStr(PropertyNames.CustomToggleAppProcessName);

        portConnexion = props.getInt(PropertyNames.PortConnexion);
        portAsk = props.getInt(PropertyNames.PortAsk);
        portStream = props.getInt(PropertyNames.PortStream);

        // The text must match a SocketType constant exactly: UDP works, but udp makes valueOf
        // throw IllegalArgumentException.
        remoteServerStreamProtocol = SocketType.valueOf(props.getStr(PropertyNames.StreamProtocol, "TCP"));

        CountOfSkipsMax = props.getInt(PropertyNames.CountOfSkipsMax);

        tofByBeamComputation = props.getBool(PropertyNames.TofByBeamComputation);
        countOfPeakMaxEchodyn = props.getInt(PropertyNames.CountOfPeakMaxEchodyn);

        filteredGDisplay = props.getBool(PropertyNames.FilteredGDisplay);

        showAllPlatform = props.getBool(PropertyNames.ShowAllPlatform);
        showPantherConnection = props.getBool(PropertyNames.ShowPantherConnection);
        triggerInhibitionActive = props.getBool(PropertyNames.TriggerInhibitionActive);

        showPCIFilter = props.getBool(PropertyNames.ShowPCIFilter);


        // Compute external repository path (absolute)
        this.externalRepositoryDirPath = getExternalRepositoryPath2().getAbsolutePath();

        // If the configured value names no existing path, it is retried under GEK_APP_HOME.
        internalRepositoryDirPath = adjustAbsoluteRelativeDirPath(internalRepositoryDirPath);

        this.factoryRepositoryDirPath = getImpactHomeDirPath() + "/FactoryRepository";

        // Create directory if does not exist
        File extRepoDirPath = new File(externalRepositoryDirPath);
        // Only the root is created here; the subfolders are created when the repository objects
        // are built, and that step throws if creation fails.
        if(!extRepoDirPath.exists())
            extRepoDirPath.mkdirs();

        // Update network directory if on real target
        if(platformIdentifier.isRealTarget()) {
            // Runs the batch script under usr/expert in the scripts directory and blocks until it
            // exits, so loading does not go on while the share is being updated; an IOException or
            // an interruption aborts construction.
            ProcessBuilder builder = new ProcessBuilder();
            // getScriptsDirPath ends with a slash, so the relative script path is appended
            // directly to the application home's scripts folder.
            builder.command(this.getScriptsDirPath() + "usr/expert/updateCaptureFilesShare.bat");
            builder.inheritIO();
            try {
                builder.start().waitFor();
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        LogSettings.printLn("External repository <" + externalRepositoryDirPath + "> used.");

        // Load system and global properties
        loadSystemProperties();
        loadGlobalProperties();
    }

    /**
     * Transport choice for the remote server stream; parsing is case-sensitive on these two names.
     */
    public enum SocketType {
        TCP, UDP
    }

    /**
     * Keys of the properties files, each carrying a default string exposed by getDefaultValue;
     * some keys are read from the system info file or the global properties file rather than the
     * application file.
     */
    public enum PropertyNames {
        ShowDebugApp("auto"),
        EnableKeyboardShortcuts("auto"),
        ShowFwFPS("auto"),
        ShowMemoryInfo("false"),
        WindowDecorated("auto"),
        EnableBatteryService("auto"),
        EnableSDTServer("auto"),
        EnableRemoteServer("auto"),
        Image3dSize("256"),
        TimeOutUpdateViews("33"),
        GainSoftMin("-12"),
        GainSoftMax("24"),
        ShowFPS("false"),
        UseCivaColors("true"),
        ComplementaryLaws("false"),
        OverridingVelocityLaws("false"),
        LongAscanOtpimization("false"),
        DelayLawCorrectionE("true"),
        DelayLawCorrectionR("true"),
        FtpShowEchoDyn("false"),
        CanCancelErrorPopup("false"),
        V3dEnableContextMenu("false"),
        ShowPRFLabel("false"),
        ShowSpeed("false"),
        InternalRepositoryDirPath("InternalRepositoryDirPath"),
        CountOfSalvoMin("1"),
        CountOfSalvoMax("8"),
        CountOfTransducerMax("4"),
        CountOfTransducerTfmMax("4"),
        CountOfLayerMax("10"),
        CountOfLayerMin("2"),
        CountOfIsoSurface("6"),
        ImageFileFilter("default"),
        NbImageChooserScroll("3"),
        WedgeDensity("1.18"),
        WithoutWedgeDensity("1.0"),
        SpeedRatio("2.05"),
        IsFixedDriveAllowed("false"),
        MaxDScanSampleCount("1000"),
        MaxTCGSampleCount("500"),
        MaxCScanTotalCount("16"),
        MaxDScanBySalvoCount("1"),
        SelectionTolerance("10"),
        NbIterAlgoAngleHeightWedge("10"),
        EpsilonAlgoAngleHeightWedge("0.01"),
        MaxRadiusAlgoAngleHeightWedge("2500"),
        AngleCalibrationTolerence("1.0"),
        BartServerPort("40200"),
        EnableBartServer("auto"),
        CommandGuiServerPortFirst("40201"),
        CommandGuiServerPortLast("40204"),
        ActivateFMCDuringAcquisition("false"),
        TimeDelayMin("-3"),
        TimeDelayMax("3"),
        AlarmTime("3"),
        MDRAlarmTime("1"),
        UpgradeAllowed("true"),
        CustomToggleAppFullPath(""),
        CustomToggleAppProcessName(""),
        CountOfSkipsMax("8"),
        PortConnexion("40400"),
        PortAsk("40401"),
        PortStream("40402"),
        StreamProtocol("TCP"),
        TofByBeamComputation("false"),
        CountOfPeakMaxEchodyn("10"),
        SystemInfoPath("SystemInfoPath"),
        TeamViewerId("TeamViewerId"),
        GlobalPropertiesPCPath("GlobalPropertiesPCPath"),
        GlobalPropertiesTargetPath("GlobalPropertiesTargetPath"),
        SupportPackageClientEmail("SupportPackageClientEmail"),
        NetworkUpdateBetaChannel("NetworkUpdateBetaChannel"),
        PrivenexSupportEmail("PrivenexSupportEmail"),
        FilteredGDisplay("false"),
        ShowAllPlatform("false"),
        ShowPantherConnection("true"),
        TriggerInhibitionActive("true"),
        ShowPCIFilter("false");

        private final String defaultValue;

        PropertyNames(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Optional step: with no configured path or no file, it returns early, teamViewerId stays
     * null, and the custom toggle values keep whatever the application file gave.
     */
    private void loadSystemProperties() {
        if (systemInfoPath == null)
            return;

        File systemInfoFile = new File(systemInfoPath);
        if (!systemInfoFile.exists())
            return;

        // Retrieve system teamviewer id from file target
        PropertiesHelper props = new PropertiesHelper();
        try (FileInputStream in = new FileInputStream(systemInfoFile)) {
            props.load(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The id must parse as a long; a missing or non-numeric value makes Long.parseLong throw
        // NumberFormatException, which aborts construction.
        String id = props.getStr(PropertyNames.TeamViewerId);

        // Group digits by three, separated by spaces
        DecimalFormat df = new DecimalFormat();
        df.setGroupingSize(3);
        df.setGroupingUsed(true);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setGroupingSeparator(' ');
        df.setDecimalFormatSymbols(dfs);
        // Example: 123456789 becomes 123 456 789, because grouping by three is forced and the
        // group separator is replaced by a space.
        teamViewerId = df.format(Long.parseLong(id));

        // Fall back to the system info file for the custom toggle app settings
        if (customToggleAppFullPath.isEmpty() || customToggleAppProcessName.isEmpty()) {
            customToggleAppFullPath = props.getStr(PropertyNames.CustomToggleAppFullPath, "");
            if (customToggleAppFullPath.isEmpty()) {
                customToggleAppProcessName = "";
            } else {
                customToggleAppProcessName = props.getStr(PropertyNames.CustomToggleAppProcessName, "");
            }
        }
    }

    /**
     * Chooses the target or the PC path from isRealTarget; a path that does not exist as given is
     * retried relative to the application home, e.g. cfg/global.properties is looked up as that
     * path under GEK_APP_HOME.
     */
    private void loadGlobalProperties() {
        File globalPropertiesFile;
        if (platformIdentifier.isRealTarget())
            globalPropertiesFile = new File(globalPropertiesTargetPath);
        else
            globalPropertiesFile = new File(globalPropertiesPCPath);

        if (!globalPropertiesFile.exists())
            globalPropertiesFile = new File(getImpactHomeDirPath(), globalPropertiesFile.getPath());

        PropertiesHelper props = new PropertiesHelper();
        // No file in either place is not an error: the support email stays null and the beta
        // channel flag stays false.
        if (!globalPropertiesFile.exists()) return;

        try {
            props.load(globalPropertiesFile);
            supportPackageClientEmail = props.getStr(PropertyNames.SupportPackageClientEmail, "");
            networkUpdateBetaChannel = props.getBool(PropertyNames.NetworkUpdateBetaChannel, false);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the path unchanged when it exists as given, or when neither it nor its home-based
     * form exists; only a hit under the home directory comes back absolute. Example: with home
     * /opt/app and a value repo that is not found from the working directory, /opt/app/repo is
     * returned if it exists.
     */
    private static String adjustAbsoluteRelativeDirPath(String dirPath) {
        File impactRep = new File(dirPath);
        if (!impactRep.exists()) {
            impactRep = new File(_getImpactHomeDirPath() + "/" + dirPath);
            if (impactRep.exists())
                return impactRep.getAbsolutePath();
        }
        return dirPath;
    }

    @Override
    public String getIllustrationFilename() {
        return "Illustration.png";
    }

    @Override
    public double getGainSoftMin() {
        return gainSoftMin;
    }

    @Override
    public double getGainSoftMax() {
        return gainSoftMax;
    }

    /**
     * Built from GEK_APP_HOME on each call; the trailing slash lets callers append relative script
     * paths directly.
     */
    @Override
    public final String getScriptsDirPath() {
        return getImpactHomeDirPath() + "/scripts/";
    }

    @Override
    final public String getImpactHomeDirPath() {
        return _getImpactHomeDirPath();
    }

    /**
     * Static variant usable before any instance exists; it returns null when GEK_APP_HOME is
     * unset, and the path getters then build paths that start with null.
     */
    @Deprecated
    public static final String _getImpactHomeDirPath() {
        return System.getenv("GEK_APP_HOME");
    }

    @Override
    final public String getErrorReportDirectory() {
        return getImpactHomeDirPath() + "/" + ERROR_REPORTING_DIR_NAME;
    }

    /**
     * Static twin of getErrorReportDirectory with the same result.
     */
    @Deprecated
    public static final String _getErrorReportDirectory() {
        return _getImpactHomeDirPath() + "/" + ERROR_REPORTING_DIR_NAME;
    }

    @Override
    public String getResultExecFile() {
        // The log directory is read from the environment on each call. If
        // GEK_LOG_HOME is unset, the result begins with "null".
        return getLogDirPath() + "/result.exec";
    }

    @Override
    public String getResultErrorReportFile() {
        // Uses the same log directory lookup as getResultExecFile, with a different file name.
        return getLogDirPath() + "/resultErrorReport.log";
    }

    @Override
    public String getInternalResourcesDirPath() {
        return getInternalRepositoryPath() + "/resources";
    }

    @Override
    public boolean canCancelErrorPopup() {
        return canCancelErrorPopup;
    }

    @Override
    public int getImage3dSize() {
        return image3dSize;
    }

    @Override
    public int getTimeOutUpdateViews() {
        return timeOutUpdateViews;
    }

    @Override
    public boolean showFPS() {
        return showFPS;
    }

    @Override
    public IAutoProperty<Boolean> showFwFPS() {
        return showFwFPS;
    }

    @Override
    public IAutoProperty<Boolean> getWindowDecorated() {
        return windowDecorated;
    }

    @Override
    public boolean getLongAscanOptimization() {
        return longAscanOtpimization;
    }

    @Override
    public boolean getDelayLawCorrectionE() {
        return delayLawCorrectionE;
    }

    @Override
    public boolean getDelayLawCorrectionR() {
        return delayLawCorrectionR;
    }

    @Override
    public IAutoProperty<Boolean> getShowDebugApp() {
        return showDebugApp;
    }

    @Override
    public boolean getV3dEnableContextMenu() {
        return v3dEnableContextMenu;
    }

    @Override
    public boolean showPRFLabel() {
        return showPRFLabel;
    }

    @Override
    public boolean showSpeed() {
        return showSpeed;
    }

    @Override
    public int getCountOfSalvoMin() {
        return countOfSalvoMin;
    }

    @Override
    public int getCountOfSalvoMax() {
        return countOfSalvoMax;
    }

    @Override
    public int getCountOfTransducerMax() {
        return countOfTransducerMax;
    }

    @Override
    public int getCountOfTransducerTfmMax() {
        return countOfTransducerTfmMax;
    }

    @Override
    public int getCountOfLayerMax() {
        return countOfLayerMax;
    }

    @Override
    public int getCountOfIsoSurface() {
        return countOfIsoSurface;
    }

    @Override
    public int getCountOfLayerMin() {
        return countOfLayerMin;
    }

    public String getThemesDirPath() {
        return getInternalRepositoryPath() + "/themes";
    }

    public String getLangDirPath() {
        return getInternalRepositoryPath() + "/lang";
    }

    @Override
    public String getFontDirPath() {
        return getInternalRepositoryPath() + "/fonts";
    }

    @Override
    public String getConstraintsFullFilename() {
        return getInternalRepositoryPath() + "/ImpactConstraints_Common.xml";
    }

    @Override
    public String getConstraintsPlatformSpecificFullFilename() {
        // Uses the long platform id, so the mux layout selects the file, and an unsupported
        // platform or mux makes this call throw.
        return getInternalRepositoryPath() + "/ImpactConstraints_" + getPlatformIdentifier().getPlatformId() + ".xml";
    }

    @Override
    public String getImageFileFilter() {
        return imageFileFilter;
    }

    @Override
    public int getNbImageChooserScroll() {
        return nbImageChooserScroll;
    }

    @Override
    public IAutoProperty<Boolean> showMemoryInfo() {
        return showMemoryInfo;
    }

    @Override
    public double getWedgeDensity() {
        return WedgeDensity;
    }

    @Override
    public double getWithoutWedgeDensity() {
        return WithoutWedgeDensity;
    }

    @Override
    public double getSpeedRatio() {
        return SpeedRatio;
    }

    @Override
    public int getMaxDScanBySalvoCount() {
        return maxDScanBySalvoCount;
    }

    @Override
    public boolean filteredGDisplay() {
        return filteredGDisplay;
    }

    @Override
    public boolean showAllPlatform() {
        return showAllPlatform;
    }

    @Override
    public boolean showPantherConnection() {
        return showPantherConnection;
    }

    @Override
    public boolean isTriggerInhibitionActive() {
        return triggerInhibitionActive;
    }

    @Override
    public String getExternalRepositoryPath() {
        // Library getters from here on forward to the external repository object; the factory
        // repository's paths are reachable only through getFactoryRepository.
        return this.externalRepositoryProperties.getExternalRepositoryPath();
    }

    @Override
    public String getCoderLibraryPath() {
        return this.externalRepositoryProperties.getCoderLibraryPath();
    }

    @Override
    public String getTransducerLibraryPath() {
        return this.externalRepositoryProperties.getTransducerLibraryPath();
    }

    @Override
    public String getSpecimenLibraryPath() {
        return this.externalRepositoryProperties.getSpecimenLibraryPath();
    }

    @Override
    public String getWedgeLibraryPath() {
        return this.externalRepositoryProperties.getWedgeLibraryPath();
    }

    @Override
    public String getMaterialLibraryPath() {
        return this.externalRepositoryProperties.getMaterialLibraryPath();
    }

    @Override
    public String getColorPaletteLibraryPath() {
        return this.externalRepositoryProperties.getColorPaletteLibraryPath();
    }

    @Override
    public String getScreenshotLibraryPath() {
        return this.externalRepositoryProperties.getScreenshotLibraryPath();
    }

    @Override
    public String getThumbnailLibraryPath() {
        return this.externalRepositoryProperties.getThumbnailLibraryPath();
    }

    @Override
    public String getApplicationLibraryPath() {
        return this.externalRepositoryProperties.getApplicationLibraryPath();
    }

    @Override
    public String getInspectionLibraryPath() {
        return this.externalRepositoryProperties.getInspectionLibraryPath();
    }

    @Override
    public String getInspectionDirPath(String relativeDirPath) {
        return this.externalRepositoryProperties.getInspectionDirPath(relativeDirPath);
    }

    @Override
    public String getLogoLibraryPath() {
        return this.externalRepositoryProperties.getLogoLibraryPath();
    }

    @Override
    public String getDefaultLogoPath() { return this.externalRepositoryProperties.getDefaultLogoPath(); }

    @Override
    public String getDefaultWaitingIconPath() { return this.externalRepositoryProperties.getDefaultWaitingIconPath(); }

    @Override
    public String getTcgLibraryPath() {
        return this.externalRepositoryProperties.getTcgLibraryPath();
    }

    @Override
    public String getApplicationImagesLibraryPath() {
        return this.externalRepositoryProperties.getApplicationImagesLibraryPath();
    }

    @Override
    public String getLayoutLibraryPath() {
        return this.externalRepositoryProperties.getLayoutLibraryPath();
    }

    @Override
    public String getCharacteristicsLibraryPath() {
        return this.externalRepositoryProperties.getCharacteristicsLibraryPath();
    }

    @Override
    public String getInternalRepositoryPath() {
        // Value as resolved during loading; it stays relative if neither the given path nor its
        // home-based form existed.
        return this.internalRepositoryDirPath;
    }

    @Override
    public String getWizardLibraryPath() {
        return getInternalRepositoryPath() + "/wizards";
    }

    @Override
    public String getInternalMaterialLibraryPath() {
        // Internal library folders use the same subfolder names as the external ones, but this
        // class does not create them.
        return getInternalRepositoryPath() + "/material";
    }

    @Override
    public String getInternalScannerLibraryPath() {
        return getInternalRepositoryPath() + "/scanner";
    }

    @Override
    public String getInternalSpecimenLibraryPath() {
        return getInternalRepositoryPath() + "/specimen";
    }

    @Override
    public String getInternalTransducerLibraryPath() {
        return getInternalRepositoryPath() + "/probe";
    }

    @Override
    public String getInternalWedgeLibraryPath() {
        return getInternalRepositoryPath() + "/wedge";
    }

    @Override
    public String getInternalColorPaletteLibraryPath() {
        return getInternalRepositoryPath() + "/palette";
    }

    @Override
    public boolean isFixedDriveAllowed() {
        return this.isFixedDriveAllowed;
    }

    @Override
    public int getMaxDScanSampleCount() {
        return this.maxDScanSampleCount;
    }

    @Override
    public int getMaxTCGSampleCount() {
        return this.maxTCGSampleCount;
    }

    @Override
    public double getSelectionTolerance() {
        // Stored as an int and widened to double by the return.
        return this.selectionTolerance;
    }

    @Override
    public String getConfigurationFolder() {
        return getImpactHomeDirPath() + "/cfg";
    }

    @Override
    public String getLogDirPath() {
        // Read from the environment on each call; null when GEK_LOG_HOME is unset.
        return System.getenv("GEK_LOG_HOME");
    }

    @Override
    public String getAuthentificationRoot() {
        // Real targets use a fixed directory under the real-target root; elsewhere the users
        // folder lives in the application home's tmp folder.
        if (platformIdentifier.isRealTarget())
            return "D:/Gekko/users";
        else
            return getImpactHomeDirPath() + "/tmp/users";
    }

    @Override
    public String getDefaultAdminPwd() {
        // Returns the systemName that was passed to the constructor.
        return systemName;
    }

    @Override
    public String getUsersFileExtension() {
        return "capture_users";
    }

    @Override
    public IAutoProperty<Boolean> isBartServerEnabled() {
        return enableBartServer;
    }

    @Override
    public int getBartServerPort() {
        return bartServerPort;
    }

    @Override
    public int getCommandGuiServerPortFirst() {
        return commandGuiServerPortFirst;
    }

    @Override
    public int getCommandGuiServerPortLast() {
        return commandGuiServerPortLast;
    }

    @Override
    public String getRecoveryApplicationFolder() {
        return getInternalRepositoryPath() + "/recoveryApp";
    }

    @Override
    public String getTemporaryApplicationFolder() {
        // Same directory as getApplicationLibraryPath, with a trailing slash appended.
        return this.getApplicationLibraryPath() + "/";
    }

    @Override
    public String getTeamViewerId() {
        return teamViewerId;
    }

    /**
     * Created on the first call to getSoftwareFullNameNode and reused afterwards.
     */
    private INode<String> softwareFullNameNode;

    @Override
    public IRONode<String> getSoftwareFullNameNode() {
        // Lazy build: later calls return the same node, so all callers share one dependency on
        // productTypeNode.
        if (this.softwareFullNameNode == null) {
            // The instance initializer registers productTypeNode as a dependency before the node
            // is handed out.
            AComputeNode<String> node = new AComputeNode<String>(null) {
                {
                    addDependency(productTypeNode);
                }

                @Override
                protected String computePropertyValue() {
                    String softwareFullName = "Capture v";
                    softwareFullName += getSoftwareVersionFormatted();

                    // Every listed product type yields the same text, the prefix followed by the
                    // formatted version; PT_Undefined and any unlisted type throw, so with the
                    // node from the short constructor this computation fails.
                    switch (productTypeNode.getValue()) {
                        case PT_Gekko_64x64_RevC:
                        case PT_Gekko_32x128:
                        case PT_Gekko_64x128:
                        case PT_Gekko_64x64:
                        case PT_Mantis_Basic:
                        case PT_Mantis_Adept:
                        case PT_Mantis_Master:
                        case PT_Mantis_RemoteOnly:
                        case PT_Capture_Pro:
                        case PT_Capture_Desktop:
                        case PT_Capture_Companion:
                        case PT_Capture_Viewer:
                            return softwareFullName;
                        case PT_Undefined:
                        default:
                            throw new RuntimeException("Unknown Capture Mode Name !");
                    }
                }
            };
            this.softwareFullNameNode = node;
        }
        return this.softwareFullNameNode;
    }

    @Override
    public IRONode<ProductType> getProductTypeNode() {
        return productTypeNode;
    }

    @Override
    public IAutoProperty<Boolean> isKeyboardShortcutEnabled() {
        return enableKeyboardShortcuts;
    }

    @Override
    public IAutoProperty<Boolean> isBatteryServiceEnabled() {
        return enableBatteryService;
    }

    @Override
    public IAutoProperty<Boolean> isSDTServerEnabled() {
        return enableSDTServer;
    }

    @Override
    public IAutoProperty<Boolean> isRemoteServerEnabled() {
        return enableRemoteServer;
    }

    @Override
    public String getPreferencesFile() {
        String filename = "/Preferences.xml";
        // Real targets keep the file at the fixed root; elsewhere it sits in the external
        // repository root.
        if (platformIdentifier.isRealTarget()) {
            return REAL_TARGET_ROOT_STRUCTURE + filename;
        } else {
            return getExternalRepositoryPath() + filename;
        }
    }

    @Override
    public String getSimulationFile() {
        String filename = "/simulation.properties";
        if (platformIdentifier.isRealTarget()) {
            return REAL_TARGET_ROOT_STRUCTURE + filename;
        } else {
            return getExternalRepositoryPath() + filename;
        }
    }

    @Override
    public String getFactoryRepositoryPreferencesFile() {
        String filename = "/Preferences.xml";
        // Unlike getPreferencesFile, there is no real-target branch: the file is always in the
        // factory repository root.
        return getFactoryRepository().getExternalRepositoryPath() + filename;
    }

    @Override
    public double getEpsilonAlgoAngleHeightWedge() {
        return this.epsilonAlgoAngleHeightWedge;
    }

    @Override
    public int getNbIterAlgoAngleHeightWedge() {
        return this.nbIterAlgoAngleHeightWedge;
    }

    @Override
    public double getMaxRadiusAlgoAngleHeightWedge() {
        return this.maxRadiusAlgoAngleHeightWedge;
    }

    @Override
    public double getAngleCalibrationTolerence() {
        return angleCalibrationTolerence;
    }

    @Override
    public double getTimeDelayMin() {
        return this.timeDelayMin;
    }

    @Override
    public double getTimeDelayMax() {
        return this.timeDelayMax;
    }

    @Override
    public double getAlarmTime() {
        return this.alarmTime;
    }

    @Override
    public double getMDRAlarmTime() {
        return this.mDRAlarmTime;
    }

    @Override
    public boolean isUpgradeAllowed() {
        return upgradeAllowed;
    }

    @Override
    public String getCustomToggleAppFullPath() {
        return customToggleAppFullPath;
    }

    @Override
    public String getCustomToggleAppProcessName() {
        return customToggleAppProcessName;
    }

    @Override
    public int getCountOfSkipsMax() {
        return this.CountOfSkipsMax;
    }

    @Override
    public IExternalRepositoryProperties getFactoryRepository() {
        return factoryRepositoryProperties;
    }

    @Override
    public String getIndicatorsLibraryPath() {
        return this.externalRepositoryProperties.getIndicatorsLibraryPath();
    }

    @Override
    public String getAssistedAnalysisLibraryPath() {
        return this.externalRepositoryProperties.getAssistedAnalysisLibraryPath();
    }

    @Override
    public String getBartExportPath() {
        return this.externalRepositoryProperties.getBartExportPath();
    }

    @Override
    public boolean getTofByBeamComputation() {
        return this.tofByBeamComputation;
    }

    @Override
    public int getCountOfPeakMaxEchodyn() {
        return this.countOfPeakMaxEchodyn;
    }

    @Override
    public int getPortConnexion() {
        return this.portConnexion;
    }

    @Override
    public int getPortAsk() {
        return this.portAsk;
    }

    @Override
    public int getPortStream() {
        return this.portStream;
    }

    @Override
    public SocketType getStreamProtocol() {
        return this.remoteServerStreamProtocol;
    }

    @Override
    public String getVersionsFolder() {
        if (platformIdentifier.isRealTarget())
            return REAL_TARGET_ROOT_STRUCTURE + "/" + REAL_TARGET_VERSION_DIRECTORY;
        else {
            // Example: home /opt/x/y/app resolves to /opt/x/versions; getCanonicalPath removes the
            // .. segments, and its IOException is rethrown unchecked.
            File versionsFile = new File(getImpactHomeDirPath() + "/../../versions");
            try {
                return versionsFile.getCanonicalPath();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public String getScriptsFolder() {
        if (platformIdentifier.isRealTarget())
            return REAL_TARGET_ROOT_STRUCTURE + "/" + REAL_TARGET_SCRIPTS_DIRECTORY;
        else {
            // Two levels above the application home, e.g. /opt/x/y/app gives /opt/x; this differs
            // from getScriptsDirPath, which returns the scripts folder inside the home.
            File varsDirFile = new File(getImpactHomeDirPath() + "/../..");
            try {
                return varsDirFile.getCanonicalPath();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean isNetworkUpdateBetaChannel() {
        // Set only from the global properties file; false when that file is absent.
        return this.networkUpdateBetaChannel;
    }

    @Override
    public String getSupportPackageClientEmail() {
        return this.supportPackageClientEmail;
    }

    @Override
    public String getPrivenexSupportEmail() {
        return this.privenexSupportEmail;
    }

    @Override
    public boolean isShowPCIFilter() {
        return showPCIFilter;
    }

}
