/*
 * Drives a save-as popup that serves many save modes (applications, inspections, equipment,
 * layouts, reports, CSV view exports and more); the mode picks the library root folder, the file
 * browser controller, the proposed name and the writer. On entry the presenter creates the root
 * folder, chooses the folder to show and proposes a file name. It remembers the last folder and
 * name for each mode in maps held by the popup component. Computed nodes bound to widgets in
 * install enable or show the validate, new-folder, delete and export-type controls as the folder,
 * name, mode and selected view change. Validating runs checkAndSaveFile, which either asks for
 * overwrite confirmation or calls saveFile directly; saveFile writes through the facade, a
 * delegate presenter or the callback given to setSaveCallBack, then reports IO failures with
 * popups and, for most modes, completes the request topic.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.utils.CSVExporter;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.CharacteristicsDataFileController;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.UiKeyboard;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumCsvSelectExport;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumExportDataType;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewUtilities;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.codeur.UiCodeurPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.PreviewReportPopupPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringEmpty;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.EventBus;

/**
 * Abstract presenter of the save popup; subclasses only have to supply addActionInternal, which
 * install calls once every binding and listener below is in place.
 */
public abstract class ASaveFileFolderPopupPr extends ABrowsePopupPr<SaveFileFolderPopup> {

    /**
     * Built lazily by getEnabledBtnNewFolder; it is true only while a directory is displayed.
     */
    private AComputeNode<Boolean> enabledBtnNewFolder;
    /**
     * Built lazily by getEnabledBtnValid; it decides whether the validate button can start a save.
     */
    private AComputeNode<Boolean> enabledBtnValid;
    /**
     * Which CSV content the CSV mode exports; install binds it to the CSV selector and exportView
     * passes it to CSVExporter.
     */
    private INode<EnumCsvSelectExport> enumCsvSelectExportNode;
    /**
     * Base file name without extension, bound to the name field in install; every check, save and
     * delete path builds its target path from it, and it starts empty.
     */
    private final INode<String> filenameNode = NodeFactory.getInstance().createExternalNode("");
    /**
     * View whose data the CSV mode exports, set together with scanNode by setViewToExport; the CSV
     * default name and exportView read it without a null check, so it must be set before the popup
     * opens in CSV mode.
     */
    private IView viewToExport;
    /**
     * Created on first call to getRapportType; in RAPPORT mode it supplies the report type node,
     * the browser controller and the file extension.
     */
    private RapportTypeControl rapportType;
    /**
     * Receives the full target path in the modes that hand the writing to a caller; if it is still
     * null when such a mode saves, saveFile throws a RuntimeException.
     */
    private ISaveCallBack saveCallBack;
    /**
     * Version given through setLastModifiedVersion; if it differs from the running software
     * version, the ANALYSIS_SAVEAS overwrite prompt uses the message that names the version.
     */
    private String lastVersion;
    /**
     * Set by checkAndSaveFile in ANALYSIS_SAVEAS mode: true when the target is the inspection
     * currently open for review (same name and same parent folder). Read through isOverwrite.
     */
    private boolean overwriteSaveAs = false;
    /**
     * Cached so that getRapportSelectExportListener returns the same listener instance on every
     * call.
     */
    private PropertyChangeListener rapportSelectExportListener;
    /**
     * Scan whose salvo and gate numbers choose the cursors read for the zone export name and for
     * the enabled state of the export type panel.
     */
    private ScanNode scanNode;
    /**
     * Built lazily by getExportDataTypePanelVisibleNode; it also decides whether the delete button
     * is visible.
     */
    private INode<Boolean> exportDataTypeVisibleNode;
    /**
     * Built lazily by getExportDataTypePanelEnabledNode; it enables the two export type radio
     * buttons.
     */
    private INode<Boolean> exportDataTypeEnabledNode;
    /**
     * Built lazily by getBtnDeleteEnabledNode.
     */
    private INode<Boolean> btnDeleteEnabledNode;
    /**
     * Listener that forces the export type back to ALLDATA whenever the export type panel becomes
     * disabled.
     */
    private PresenterPropertyChangeListener updateExportDataTypePCL;

    /**
     * Integer pattern for metric cursor bounds in the CSV zone name: with DecimalFormat's default
     * half-even rounding, 35.6 prints as "36" and 120.4 as "120".
     */
    private final DecimalFormat exportTxtFileFmt = new DecimalFormat("0");
    /**
     * Up to two decimals with no trailing zeros: 1.234 prints as "1.23", 1.5 as "1.5" and 2.0 as
     * "2".
     */
    private final DecimalFormat exportTxtFileFmtInch = new DecimalFormat("0.##"); // for inch unit
    /**
     * Absolute folder of the last successful CSV export. Kept apart from the per-mode folder map
     * and checked first when the CSV mode opens.
     */
    private INode<String> exportTxtFileLastSavedDirPathNode;
    /**
     * ALLDATA or ZONE, bound to the radio button group; ZONE adds the gate and cursor bounds to
     * the default CSV name. Created on demand with ALLDATA.
     */
    private INode<EnumExportDataType> exportDataTypeNode;

    /**
     * Starts with an empty title; the root folder label is set later through updateSaveFileMode.
     */
    @SuppressWarnings("unchecked")
    public ASaveFileFolderPopupPr(IGlobalContext context, SaveFileFolderPopup component) {
        super(context, component, LocalizedStringEmpty.INSTANCE);
    }

    /**
     * Sets the mode and the matching root folder label together; CSV and RAPPORT get an empty
     * label because getBundleKey returns null for them.
     */
    public void updateSaveFileMode(EnumSaveFileMode mode) {
        getSaveFileModeNode().setValue(mode);
        updateRootFolderName(this.getLocalizedString(mode));
    }

    /**
     * Created on first use, so install, the RAPPORT save and existence checks, and the default
     * name all share one report type control.
     */
    public RapportTypeControl getRapportType() {
        if (this.rapportType == null) {
            this.rapportType = new RapportTypeControl(getGlobalContext());
        }
        return rapportType;
    }

    /**
     * Wraps the mode's bundle key into a localized label; a mode without a key gets the shared
     * empty string instance.
     */
    private static ILocalizedString getLocalizedString(final EnumSaveFileMode mode) {
        final IResourceBundleKey key = getBundleKey(mode);
        if (key == null) {
            return LocalizedStringEmpty.INSTANCE;
        } else {
            return new LocalizedString(ResourceService.getDefault().getBundle(), key);
        }
    }

    /**
     * Maps each mode to the resource key of its root folder label. Modes that use the same library
     * share a key: ACCUEIL, APPLICATION and WIZARD, and also ANALYSIS_SAVEAS, INSPECTION and
     * MERGE. INVALID_KEY is returned only for a value the switch does not list.
     */
    private static final IResourceBundleKey getBundleKey(final EnumSaveFileMode mode) {
        switch (mode) {
            case ACCUEIL:
            case APPLICATION:
            case WIZARD:
                return LocalizedResources.General.PopUp.Browse.LBL_APPLICATIONS;
            case CSV:
                return null;
            case MATERIAL:
                return LocalizedResources.General.PopUp.Browse.LBL_MATERIAL;
            case ANALYSIS_SAVEAS:
            case INSPECTION:
            case MERGE:
                return LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION;
            case SCANNER:
                return LocalizedResources.General.PopUp.Browse.LBL_ENCODER;
            case SPECIMEN:
                return LocalizedResources.General.PopUp.Browse.LBL_SPECIMEN;
            case TRANSDUCER:
                return LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER;
            case WEDGE:
                return LocalizedResources.General.PopUp.Browse.LBL_WEDGE;
            case TCG:
                return LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG;
            case RAPPORT:
                return null; /* depend on gekko rapport type */
            case LAYOUT:
                return LocalizedResources.General.PopUp.Browse.LBL_LAYOUT;
            case RELECTURE_LAYOUT:
                return LocalizedResources.General.PopUp.Browse.LBL_RELECTURE_LAYOUT;
            case CHARACTERISTICS:
                return LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS;
            case INDICATIONS_CSV:
                return LocalizedResources.General.PopUp.Browse.LBL_INDICATIONS_CSV;
            case INDICATORS:
                return LocalizedResources.General.PopUp.Browse.LBL_INDICATORS;
            case AA_SETTINGS:
                return LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS;
            case BART:
                return LocalizedResources.General.PopUp.Browse.LBL_BART;
        }
        return IResourceBundleKey.INVALID_KEY;
    }

    /**
     * The popup's own frame hosts every panel put or removed here; the method is final, so
     * subclasses cannot route them to another window.
     */
    @Override
    public final IFrameImpact getFrameImpact() {
        return this.getComponent().getFrameImpact();
    }

    /**
     * Proposes the remembered name for the current mode. Any mode other than WIZARD, APPLICATION
     * and INSPECTION returns the value stored in the popup's name map, which is null when nothing
     * was saved yet.
     */
    private String getLastSavedFilename() {
        String filename = ""; // default value in case no filename set
        // WIZARD never reuses a remembered name and always gets the empty default here.
        if (getCurrentMode() != EnumSaveFileMode.WIZARD) {
            filename = this.getComponent().getLastSavedFilenameMap().get(getCurrentMode());
            if (getCurrentMode() == EnumSaveFileMode.INSPECTION) {
                // Reads the job's increment rule; it decides whether an inspection name is rebuilt
                // with a suffix.
                EnumIncrementType incrementType = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getEnumIncrementTypeNode().getValue();
                // With NUMBER or DATE_TIME the name is always rebuilt, so every save gets a new
                // suffix. With any other increment type the remembered name is kept, and the job's
                // inspection name is used only when nothing is remembered.
                if ((incrementType == EnumIncrementType.NUMBER) || (incrementType == EnumIncrementType.DATE_TIME) || (filename == null)) {
                    filename = getInspectionFileName(incrementType, getContext().getImpactNode().getReglageNode().getJobDetailsNode()
                            .getJobRecordingNode().getInspectionFileNameNode().getValue());
                }
            } else if (getCurrentMode() == EnumSaveFileMode.APPLICATION) { // set current application name
                // APPLICATION ignores the map and proposes the application name stored in the job
                // recording settings.
                return getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode().getValue();
            }
        }
        return filename;
    }

    /**
     * Returns one more than the highest trailing number found on inspection files in the folder.
     * Example: files "weld_3" and "weld_12" followed by the inspection extension, searched with
     * base name "weld", give 12 + 1 = 13; a folder with no numbered match gives 1.
     */
    private int getMaxNumber(String folderName, String fileName) {
        int max = 0;
        List<Integer> listInt = new ArrayList<>();
        File folder = new File(folderName);
        // Creates the destination folder when it is missing, as a side effect of computing the
        // number.
        if (!folder.exists()) {
            // if folder doesn't exist, we have to create it
            folder.mkdirs();
        }
        AImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
        List<File> inspectionFiles = controller.getFileList(folder);
        // A null listing counts as an empty folder, so numbering starts at 1.
        if (inspectionFiles == null) {
            // if inspectionFiles is null, then this is the first
            return 1;
        }
        for (File f : inspectionFiles) {
            String name = f.getName();
            // A file counts when its name contains both the inspection extension and the base name
            // anywhere; the part before the extension is kept for parsing.
            if (name.contains(InspectionImpactDataFileController.EXTENSION) && name.contains(fileName)) {
                name = name.substring(0, name.indexOf(InspectionImpactDataFileController.EXTENSION));
                int i = name.length();
                boolean found = false;
                // Walks back from the end to the last underscore. The text after it counts only if
                // it is made entirely of digits. "a_1_2" yields 2, while "a_2b" yields nothing.
                while ((i > 0) && !found) {
                    if (name.charAt(i - 1) == '_') {
                        String result = name.substring(i);
                        String tmp = result.replaceAll("[0-9]+", "");
                        if (tmp.isEmpty() && !result.isEmpty()) {
                            Integer nb = null;
                            try {
                                // A digit run too long for an int makes parseInt throw; the error
                                // is printed and that file is skipped.
                                nb = Integer.parseInt(result);
                            } catch (final NumberFormatException e) {
                                System.err.println(e);
                            }
                            if (nb != null) {
                                listInt.add(nb);
                                found = true;
                            }
                        }
                    }
                    i--;
                }
            }
        }
        // The maximum starts at 0, so the result is never below 1.
        for (Integer i : listInt) {
            if (i > max) {
                max = i;
            }
        }
        max = max + 1;
        return max;
    }

    /**
     * Builds the suffix that makes an inspection name unique. Numbers are looked up in the job's
     * destination folder, which is resolved against the inspection library root. Increment types
     * other than NUMBER and DATE_TIME give an empty suffix.
     */
    private String getSuffix(EnumIncrementType incrementType, String fileName) {
        StringBuilder builder = new StringBuilder();
        Path rootPath = Paths.get(getAppProperties().getInspectionLibraryPath());
        Path relativePath = Paths.get(getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue());
        Path absolutePath = rootPath.resolve(relativePath);
        // NUMBER: "_" followed by the next free number in the destination folder, e.g. "_13" after
        // getMaxNumber returns 13.
        if (incrementType == EnumIncrementType.NUMBER) {
            builder.append("_");
            builder.append(getMaxNumber(absolutePath.toString(), fileName));
        } else if (incrementType == EnumIncrementType.DATE_TIME) {
            // DATE_TIME: "_" followed by a four-digit year, month, day, a dash, then the hour on a
            // 24-hour clock and the minutes, taken from the current local time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmm");
            Date resultdate = new Date(System.currentTimeMillis());
            builder.append("_");
            builder.append(sdf.format(resultdate));
        }
        return builder.toString();
    }

    /**
     * Appends the increment suffix to the base name, e.g. base "weld" with NUMBER and two files
     * numbered up to 4 gives "weld_5".
     */
    public String getInspectionFileName(EnumIncrementType incrementType, String fileName) {
        return fileName + getSuffix(incrementType, fileName);
    }

    /**
     * Created on demand and starts empty, so the first CSV entry falls back to the remembered
     * folder.
     */
    private INode<String> getExportTxtFileLastSavedDirPathNode() {
        if (this.exportTxtFileLastSavedDirPathNode == null) {
            this.exportTxtFileLastSavedDirPathNode = NodeFactory.getInstance().createExternalNode("");
        }
        return this.exportTxtFileLastSavedDirPathNode;
    }

    /**
     * Remembered folder for the current mode, or an empty string when none is stored. As saveFile
     * stores them, most modes keep only the folder name, while RAPPORT, INDICATIONS_CSV and
     * ANALYSIS_SAVEAS keep an absolute path.
     */
    private String getLastSavedDir() {
        String dirName = this.getComponent().getLastSavedDirMap().get(getCurrentMode());
        if (dirName == null) {
            dirName = "";
        }
        return dirName;
    }

    /**
     * Created on first call. The value is recomputed whenever the name or the displayed directory
     * changes, because both are registered as dependencies.
     */
    @SuppressWarnings({"unchecked", "serial"})
    public AComputeNode<Boolean> getEnabledBtnValid() {
        if (this.enabledBtnValid == null) {
            this.enabledBtnValid = new AComputeNode<Boolean>(Boolean.class) {

                @Override
                protected Boolean computePropertyValue() {
                    // Saving needs a displayed directory and a name that is neither null nor
                    // empty.
                    final boolean valid = (getCurrentDirDisplayedNode().getValue() != null) && (filenameNode.getValue() != null) && !filenameNode.getValue().isEmpty();
                    if (valid) {
                        // A name that passes the first test is also checked against the characters
                        // the current hardware platform's keyboard accepts, so a name typed
                        // elsewhere can still leave the button disabled.
                        return UiKeyboard.keyValidForPlatform(GekkoUtil.getApplication().getHAL().getPlatform(), (filenameNode.getValue()));
                    } else {
                        return valid;
                    }
                }

            };
            this.enabledBtnValid.addDependency(this.filenameNode);
            this.enabledBtnValid.addDependency(getCurrentDirDisplayedNode());
            this.addActivityUpdate(this.enabledBtnValid);
        }
        return this.enabledBtnValid;
    }

    /**
     * The node lives in the report type control; getting it here creates that control if needed.
     */
    public INode<EnumRapportSelectExport> getRapportSelectExportNode() {
        return getRapportType().getRapportSelectExportNode();
    }

    /**
     * Created on demand; install binds it to the CSV selector, so it must exist before binding.
     */
    public INode<EnumCsvSelectExport> getCsvSelectExportNode() {
        if (this.enumCsvSelectExportNode == null) {
            this.enumCsvSelectExportNode = NodeFactory.getInstance().createExternalNode(EnumCsvSelectExport.class);
        }
        return this.enumCsvSelectExportNode;
    }

    @SuppressWarnings({"unchecked", "serial"})
    public AComputeNode<Boolean> getEnabledBtnNewFolder() {
        if (this.enabledBtnNewFolder == null) {
            this.enabledBtnNewFolder = new AComputeNode<Boolean>(Boolean.class) {

                @Override
                protected Boolean computePropertyValue() {
                    return (getCurrentDirDisplayedNode().getValue() != null);
                }

            };
            this.enabledBtnNewFolder.addDependency(getCurrentDirDisplayedNode());
            this.addActivityUpdate(this.enabledBtnNewFolder);
        }
        return this.enabledBtnNewFolder;
    }

    /**
     * Shows the export type panel and the delete button only in CSV mode, and only while the
     * globally selected view exists and has view essentials.
     */
    public IRONode<Boolean> getExportDataTypePanelVisibleNode() {
        if (this.exportDataTypeVisibleNode == null) {
            this.exportDataTypeVisibleNode =
                    new AComputeNode<Boolean>(Boolean.class, this) {
                        {
                            addActivityUpdate(this);
                            addDependencies(getSelectedViewNode());
                            addDependencies(getSaveFileModeNode());
                        }

                        @Override
                        protected Boolean computePropertyValue() {
                            boolean flag = false;
                            // A selected view without essentials keeps the panel hidden, whatever
                            // the mode.
                            if ((getSelectedViewNode().getValue() != null)
                                    && (getSelectedViewNode().getValue().getViewEssentials() != null)) {
                                flag = getSaveFileModeNode().getValue() == SaveFileFolderPopup.EnumSaveFileMode.CSV;
                            }
                            return flag;
                        }
                    };
        }
        return this.exportDataTypeVisibleNode;
    }

    /**
     * Enables the ALLDATA/ZONE choice only when a zone can be defined.
     */
    public IRONode<Boolean> getExportDataTypePanelEnabledNode() {
        if (this.exportDataTypeEnabledNode == null) {
            this.exportDataTypeEnabledNode =
                    new AComputeNode<Boolean>(Boolean.class, this) {
                        {
                            addActivityUpdate(this);
                            addDependencies(getSelectedViewNode());
                            addDependencies(getSaveFileModeNode());
                        }

                        @Override
                        protected Boolean computePropertyValue() {
                            boolean flag = false;
                            if ((getSelectedViewNode().getValue() != null)
                                    && (getSelectedViewNode().getValue().getViewEssentials() != null)) {
                                // Requires a C-scan view in CSV mode. The third cursor must also
                                // be visible for the scan's current salvo and gate, on the Scan
                                // dimension with skew 0. scanNode must already be set through
                                // setViewToExport, or this computation fails.
                                final EnumScanType scanType = getSelectedViewNode().getValue().getViewEssentials().getScanType();
                                if ((scanType == EnumScanType.C_SCAN)
                                        && (getSaveFileModeNode().getValue() == SaveFileFolderPopup.EnumSaveFileMode.CSV)) {
                                    final int salvoId = scanNode.getNumRafaleNode().getValue();
                                    final int gateId = scanNode.getNumPorteNode().getValue();
                                    flag = (getCursorNodeManager().getThirdCursorNodeProvider(salvoId, gateId, 0, EnumDimension.Scan).getVisibleNode().getValue());
                                }
                            }
                            return flag;
                        }
                    };
        }
        return this.exportDataTypeEnabledNode;
    }

    // delete button enabled
    public IRONode<Boolean> getBtnDeleteEnabledNode() {
        if (this.btnDeleteEnabledNode == null) {
            this.btnDeleteEnabledNode =
                    new AComputeNode<Boolean>(Boolean.class, this) {
                        {
                            addActivityUpdate(this);
                            addDependencies(getSelectedViewNode());
                            addDependencies(getSaveFileModeNode());
                            addDependencies(getCurrentFileSelectedNode());
                        }

                        @Override
                        protected Boolean computePropertyValue() {
                            boolean flag = false;
                            if ((getSelectedViewNode().getValue() != null) && (getSelectedViewNode().getValue().getViewEssentials() != null)) {
                                if (getSaveFileModeNode().getValue() == EnumSaveFileMode.CSV) {
                                    flag = getCurrentFileSelectedNode().getValue() != null;
                                }
                            }
                            return flag;
                        }
                    };
        }
        return this.btnDeleteEnabledNode;
    }

    /**
     * The selection comes from the application-wide default context, so a view picked elsewhere
     * changes the CSV controls here.
     */
    private INode<IView> getSelectedViewNode() {
        return DefaultContext.getGlobalContext().getSelectedViewNode();
    }

    /**
     * Defaults to ALLDATA, the only choice valid while the zone radio button is disabled.
     */
    private INode<EnumExportDataType> getExportDataTypeNode() {
        if (this.exportDataTypeNode == null) {
            this.exportDataTypeNode = NodeFactory.getInstance().createExternalNode(EnumExportDataType.ALLDATA);
        }
        return this.exportDataTypeNode;
    }

    /**
     * Binds widgets to nodes and registers listeners. The computed nodes are created here through
     * their getters before any binding uses them. addActionInternal runs last, so subclasses see
     * every binding in place.
     */
    @Override
    public void install() {
        super.install();

        this.addSynchro(this.getEnabledBtnNewFolder().createSynchro(this.getComponent().getBtnNew(), "enabled"));

        // Re-evaluates the new-folder popup's validate button each time its name field's value
        // changes.
        final PropertyChangeListener addFolderValidityListener = new PresenterPropertyChangeListener(this) {

            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                ASaveFileFolderPopupPr.this.updateAddNewFolderButtonValidity();
            }
        };
        this.getComponent().getAddNewFolderPopup().getFtfName().addPropertyChangeListener("value", addFolderValidityListener);

        // The report type selector is shown only in RAPPORT mode.
        this.addSynchro(this.getSaveFileModeNode().createUniSynchro(
                this.getComponent().getBtnReportExportSelector(), "visible", new AForwardConverter<SaveFileFolderPopup.EnumSaveFileMode, Boolean>() {

                    @Override
                    public Boolean convertForward(final SaveFileFolderPopup.EnumSaveFileMode fileMode) {
                        return fileMode == SaveFileFolderPopup.EnumSaveFileMode.RAPPORT;
                    }
                }));
        // The CSV content selector is shown only in CSV mode.
        this.addSynchro(this.getSaveFileModeNode().createUniSynchro(
                this.getComponent().getBtnCsvExportSelector(), "visible", new AForwardConverter<SaveFileFolderPopup.EnumSaveFileMode, Boolean>() {

                    @Override
                    public Boolean convertForward(final SaveFileFolderPopup.EnumSaveFileMode fileMode) {
                        return fileMode == SaveFileFolderPopup.EnumSaveFileMode.CSV;
                    }
                }));
        // The export type panel and the delete button share one visibility rule; the delete button
        // is further gated by getBtnDeleteEnabledNode.
        this.addSynchro(this.getExportDataTypePanelVisibleNode().createUniSynchro(this.getComponent().getRightExportDataTypePanel(), "visible"));
        this.addSynchro(this.getExportDataTypePanelVisibleNode().createUniSynchro(this.getComponent().getBtnDelete(), "visible"));
        this.addSynchro(this.getBtnDeleteEnabledNode().createUniSynchro(this.getComponent().getBtnDelete(), "enabled"));
        // Both radio buttons follow one enabled rule, so ZONE cannot be chosen while no third
        // cursor is visible.
        this.addSynchro(this.getExportDataTypePanelEnabledNode().createUniSynchro(this.getComponent().getRdbtnAllData(), "enabled"));
        this.addSynchro(this.getExportDataTypePanelEnabledNode().createUniSynchro(this.getComponent().getRdbtnZone(), "enabled"));
        this.addSynchro(this.getExportDataTypeNode().createSynchro(this.getComponent().getExportDataTypeGroup(), "selectedItem"));

        // Without this reset, ZONE could stay selected after the panel is disabled, and the name
        // and export would then use cursor bounds that no longer apply.
        this.updateExportDataTypePCL = new PresenterPropertyChangeListener(this) {

            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                // la droite n'est pas accessible (ce qui signifie que il n'y a pas 3ème curseur orange et donc forcement pas de FA Imm)
                if (!ASaveFileFolderPopupPr.this.getExportDataTypePanelEnabledNode().getValue()) {
                    ASaveFileFolderPopupPr.this.getExportDataTypeNode().setValue(EnumExportDataType.ALLDATA);
                }
            }
        };
        this.getExportDataTypePanelEnabledNode().addPropertyChangeListener("value", this.updateExportDataTypePCL);

        // Rebuilds the default name when the export type changes; in CSV mode ZONE adds the gate
        // and cursor bounds and ALLDATA removes them.
        final PropertyChangeListener resetExportDataTypeCSVNameListener = new PresenterPropertyChangeListener(this) {

            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                ASaveFileFolderPopupPr.this.setDefaultFilename();
            }
        };
        this.getExportDataTypeNode().addPropertyChangeListener("value", resetExportDataTypeCSVNameListener);

        // Synchronisation du type de rapport a exporté
        this.addSynchro(this.getRapportSelectExportNode().createSynchro(this.getComponent().getBtnReportExportSelector(), "selectedItem"));
        // Synchronisation du type de csv a exporter
        this.addSynchro(this.getCsvSelectExportNode().createSynchro(this.getComponent().getBtnCsvExportSelector(), "selectedItem"));

        // The shared listener reapplies the mode and refreshes the popup when the report type
        // changes.
        this.getRapportSelectExportNode().addPropertyChangeListener("value", getRapportSelectExportListener());

        // The name field and filenameNode are bound, so typed text is what every save path reads.
        this.addSynchro(this.filenameNode.createSynchro(this.getComponent().getFtfName(), "value"));
        this.addSynchro(this.getEnabledBtnValid().createSynchro(this.getComponent().getBtnValider(), "enabled"));

        // listener to update default filename if report type is changed
        final PropertyChangeListener addNameRapportListener = new PresenterPropertyChangeListener(this) {

            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                ASaveFileFolderPopupPr.this.setDefaultFilename();
            }
        };
        this.getRapportType().getRapportSelectExportNode().addPropertyChangeListener("value", addNameRapportListener);

        // Runs last so that subclass action wiring can rely on every node and listener above.
        addActionInternal();
    }

    /**
     * Hook where subclasses attach the popup's actions; install calls it once, after its own
     * bindings.
     */
    protected abstract void addActionInternal();

    /**
     * Returns the same cached listener on every call.
     */
    public PropertyChangeListener getRapportSelectExportListener() {
        if (this.rapportSelectExportListener == null) {
            this.rapportSelectExportListener = new PresenterPropertyChangeListener(this) {

                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    // Reapplies the current mode after the report type changes; in RAPPORT mode
                    // the browser controller and extension come from the report type.
                    ASaveFileFolderPopupPr.this.updateSaveFileMode(getCurrentMode());
                    ASaveFileFolderPopupPr.this.refresh();
                }
            };
        }

        return this.rapportSelectExportListener;
    }

    /**
     * The validate action goes through the existence check, never straight to saveFile.
     */
    protected void onSaveFilePopupValidInternal(final String topic, final Object data) {
        this.checkAndSaveFile(topic);
    }

    /**
     * Undoes what the current mode set up before the popup opened, then closes the popup.
     */
    protected void onSaveFilePopupCancelInternal(final String topic, final Object data) {
        switch (getCurrentMode()) {
        case ANALYSIS_SAVEAS:
            // enable cursor and gates
            RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
            RelectureViewProvider.getSingleton().getUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
            break;
        case INSPECTION:
            // INSPECTION: the acquisition start presenter is told that the pending inspection save
            // is cancelled.
            getUiPresenter(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).cancelSaveInspection();
            break;
        default:
            break;
        }
        this.getFrameImpact().removePanel(this.getComponent());
    }

    protected void onSaveFilePopupBackInternal(final String topic, final Object data) {
        this.goBack();
    }

    protected void onSaveFilePopupNewFolderPopupInternal(final String topic, final Object data) {
        this.displayAddNewFolderPopup();
    }

    /**
     * Asks for confirmation before deleting the selected file. It acts only while this presenter
     * is active and a file is selected; the message names the file without its extension.
     */
    protected void onExportTxtFileDeletePopupInternal(final String topic, final Object data) {
        if (this.isActive()) {
            String filename = "";
            if (getCurrentFileSelectedNode().getValue() != null) {
                filename = FilenameUtils.removeExtension(getCurrentFileSelectedNode().getValue().getName());
                this.getComponent().getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(
                        ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG, filename));
                this.getFrameImpact().putPanel(this.getComponent().getDeletePopup());
            }
        }
    }

    /**
     * Deletes the selected file once confirmed; the boolean result of File.delete is ignored. The
     * popup refreshes even when no file was selected, so the list matches the disk.
     */
    protected void onExportTxtFileDeletePopupValiderInternal(final String topic, final Object data) {
        if (this.isActive()) {
            if (getCurrentFileSelectedNode().getValue() != null) {
                getCurrentFileSelectedNode().getValue().delete();
                this.getFrameImpact().removePanel(this.getComponent().getDeletePopup());
            }
            this.refresh();
        }
    }

    /**
     * Creates the folder typed in the new-folder popup, then closes that popup.
     */
    protected void onSaveFilePopupNewFolderAddInternal(final String topic, final Object data) {
        this.addNewFolder();
        this.getFrameImpact().removePanel(this.getComponent().getAddNewFolderPopup());
    }

    protected void onSaveFilePopupNewFolderCancelInternal(final String topic, final Object data) {
        this.getFrameImpact().removePanel(this.getComponent().getAddNewFolderPopup());
    }

    /**
     * Confirmed overwrite: first closes the resume popup, the save popup and the overwrite popup,
     * then discards the remaining popups, saves and refreshes.
     */
    protected void onSaveFilePopupOverwritePopupValidInternal(final String topic, final Object data) {
        this.getFrameImpact().removePanel(this.getFrameImpact().getUiImpact().getResumeAccueilPopup());
        this.getFrameImpact().removePanel(this.getComponent());
        this.getComponent().getOverwritePopup().getFrameImpact().removePanel(this.getComponent().getOverwritePopup());
        // WIZARD removes the existing application first, so the wizard creates the application
        // into an empty target.
        if (this.getCurrentMode() == EnumSaveFileMode.WIZARD) {
            this.deleteFile();
        }
        EventBus.publish("_SaveFilePopup_Save_DiscardPopups", null); // discard remaining popups before saving
        this.saveFile(topic);
        // Refreshes after saving so the listing shows the written file.
        this.refresh();
    }

    /**
     * Overwrite declined. INSPECTION also cancels the pending inspection save; every mode closes
     * the overwrite popup.
     */
    protected void onSaveFilePopupOverwritePopupCancelInternal(final String topic, final Object data) {
        switch (getCurrentMode()) {
        case INSPECTION:
            getUiPresenter(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).cancelSaveInspection();
            break;
        default:
            break;
        }
        // checkAndSaveFile already removed the save popup before showing this one, so closing it
        // ends the whole save flow.
        this.getComponent().getOverwritePopup().getFrameImpact().removePanel(this.getComponent().getOverwritePopup());
    }

    /**
     * Prepares the popup every time it is entered. The default name is set last, because
     * setSelectFile needs the current directory chosen just before.
     */
    @Override
    protected void entryRoutine() {
        this.getComponent().setCellRenderer();
        this.updateAddNewFolderButtonValidity();
        // Creates the mode's library root when it is missing, so the browser can open it.
        final File rootFolder = new File(this.getRootFolder());
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        // CSV and RAPPORT have no library root, so the browser keeps whatever root it has and only
        // the displayed folder is set.
        switch (getCurrentMode()) {
        case CSV:
        case RAPPORT: // no fixed root directory for csv and reports
            break;
        default:
            this.setRootDirectory(this.getRootFolder());
            break;
        }
        this.setDirectoryDisplayed();
        this.setDefaultFilename();
    }

    /**
     * Chooses the name proposed on entry and after a report type or export type change, then
     * highlights a matching file in the list. MATERIAL and CSV always compute their name; other
     * modes use the remembered name and fall back to a mode default.
     */
    private void setDefaultFilename() {
        String filename = this.getLastSavedFilename();
        if (getCurrentMode() == EnumSaveFileMode.MATERIAL) {
            // MATERIAL takes the name currently typed in the specimen screen's material field.
            filename = this.getFrameImpact().getUiPrepVerif().getUiPiece().getUiMateriau().getFtfName().getText();
        } else if (getCurrentMode() == EnumSaveFileMode.CSV) {
            // CSV takes the name built from the exported view, ignoring anything remembered.
            filename = getExportTxtFileName();
        } else if ((filename == null) || filename.isEmpty()) {
            switch (this.getCurrentMode()) {
            case ACCUEIL:
            case APPLICATION:
                // ACCUEIL and APPLICATION propose the current application's name without its
                // decoration.
                filename = getContext().getApplicationImpactDataFileNode().getValue().getNameWithoutDecoration();
                break;
            case WIZARD:
                // WIZARD proposes the reference name held by the popup component.
                filename = this.getComponent().getWizardRefNameNode().getValue();
                break;
            case ANALYSIS_SAVEAS:
                // ANALYSIS_SAVEAS proposes the name of the inspection open for review.
                filename = InspectionImpactDataFileController.getSingleton()
                .getNameWithoutDecoration(RelectureViewProvider.getSingleton().getControlImpactDataFile().getRootFolder());
                break;
            case INSPECTION:
                filename = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getInspectionFileNameNode().getValue();
                break;
            case MERGE:
                // MERGE proposes the localized default merge name.
                filename = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME_MERGE);
                break;
            case RAPPORT:
                // RAPPORT uses the inspection open for review if there is one; otherwise it uses
                // the current application.
                if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null) {
                    filename = InspectionImpactDataFileController.getSingleton()
                            .getNameWithoutDecoration(RelectureViewProvider.getSingleton().getControlImpactDataFile().getRootFolder());
                } else {
                    filename = ApplicationImpactDataFileController.getSingleton()
                            .getNameWithoutDecoration(getContext().getApplicationImpactDataFileNode().getValue().getRootFolder());
                }
                break;
            case SCANNER:
                // SCANNER proposes the encoder name from the encoder presenter's context.
                filename = this.getUiPresenterEx(this.getFrameImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class).getContext().getCodeurNode().getIdNomNode().getValue();
                break;
            case SPECIMEN:
                // SPECIMEN proposes the current specimen name.
                filename = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getIdNomNode().getValue();
                break;
            case TCG:
                // An application not saved yet has no file: no name is proposed.
                filename = getContext().getApplicationImpactDataFileNode().getValue() == null ? "" : getContext().getApplicationImpactDataFileNode().getValue().getNameWithoutDecoration();
                break;
            case TRANSDUCER:
                // TRANSDUCER and WEDGE propose the names of the current transducer and of its
                // wedge.
                filename = getContext().getCurrentTransducerNode().getIdNomNode().getValue();
                break;
            case WEDGE:
                filename = getContext().getCurrentTransducerNode().getSabotNode().getIdNomNode().getValue();
                break;
            case LAYOUT:
            case RELECTURE_LAYOUT:
                // Layouts never saved to the library have no name: none is proposed.
                filename = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIdNomNode().getValue();
                if (filename == null) filename = "";
                break;
            case CHARACTERISTICS:
                // Modes without a model name get fixed defaults.
                filename = "characteristics";
                break;
            case INDICATIONS_CSV:
                filename = "indications";
                break;
            case INDICATORS:
                filename = "New readings";
                break;
            case AA_SETTINGS:
                filename = "settings";
                break;
            case BART:
                filename = "bart export";
                break;
            default:
                // Any mode not handled above fails loudly instead of proposing a name.
                throw new RuntimeException("Unknown save mode");
            }
        }
        // Setting the node also updates the bound name field; setSelectFile then highlights the
        // file only if it already exists.
        this.filenameNode.setValue(filename);
        this.setSelectFile(filename);
    }

    /**
     * Builds the CSV default name from the translated scan type; ALLDATA uses that name alone.
     * ZONE appends the gate name and, for each axis, its label, the minimum and maximum of the
     * second and third cursors, and the unit.
     */
    private String getExportTxtFileName() {
        String filename = LangUtils.translate(this.viewToExport.getViewEssentials().getScanType());
        if (this.getExportDataTypeNode().getValue() == EnumExportDataType.ZONE) {
            final int salvoId = scanNode.getNumRafaleNode().getValue();
            final int gateId = scanNode.getNumPorteNode().getValue();

            // L'obliquité change le nom des dimensions à gauche de la fenêtre
            final ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
            final CaptureMeasUtil.SkewViewNode skewViewNode = new CaptureMeasUtil.SkewViewNode(manager.getViewContextToSourceUniqueIdAccessor());
            // A skew that is not available counts as 0, the same skew used by the enabled rule of
            // the export type panel.
            final int skew = (skewViewNode.getValue() == null) ? 0 : skewViewNode.getValue();

            // extraction du nom de dimension pour l'axe x et l'axe y
            final ViewType viewType = this.viewToExport.getViewEssentials().getViewType().toViewType();
            // The view type decides which dimension lies on each axis, and so which cursors and
            // labels are read.
            final EnumDimension xDimension = ImpactView2DTools.getXDim(viewType);
            final EnumDimension yDimension = ImpactView2DTools.getYDim(viewType);

            final IResourceBundleKey bundleKeyX = LangUtils.getBundleKey(xDimension);
            final IResourceBundleKey bundleKeyY = LangUtils.getBundleKey(yDimension);

            // Cursor 2 = Scan
            final double scanSecondCursor = (double) getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skew, xDimension).getValue();
            // Cursor 2 = Inc
            final double incSecondCursor = (double) getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skew, yDimension).getValue();
            // Cursor 3 = Scan
            final double scanThirdCursor = (double) getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skew, xDimension).getValue();
            // Cursor 3 = Inc
            final double incThirdCursor = (double) getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skew, yDimension).getValue();
            final EnumUnit scanUnit = (EnumUnit) getCursorNodeManager().getCursorUnitTypeNode(salvoId, gateId, skew, xDimension).getValue();
            final EnumUnit incUnit = (EnumUnit) getCursorNodeManager().getCursorUnitTypeNode(salvoId, gateId, skew, yDimension).getValue();
            // Each axis has its own format, so inch and metric axes can be mixed in one name.
            final DecimalFormat scanFormat = (scanUnit == EnumUnit.INCH) ? this.exportTxtFileFmtInch : this.exportTxtFileFmt;
            final DecimalFormat incFormat = (incUnit == EnumUnit.INCH) ? this.exportTxtFileFmtInch : this.exportTxtFileFmt;
            // doesn't know which cursor is chosen
            final double scanMin = Math.min(scanSecondCursor, scanThirdCursor);
            final double scanMax = Math.max(scanSecondCursor, scanThirdCursor);
            final double incMin = Math.min(incSecondCursor, incThirdCursor);
            final double incMax = Math.max(incSecondCursor, incThirdCursor);
            // The gate name is resolved from the scan's gate number.
            final String gateName = ImpactModelUtilities.getGateName(gateId).getValue();
            // Example: scan cursors at 120.4 and 35.6 in millimetres give min "36" and max "120".
            // The result then reads the scan type, "-", the gate, "-", the X label, "36-120", the
            // unit, "-", and then the Y part built the same way.
            filename += "-" + gateName + "-"
                    + ResourceService.getDefault().getBundle().getString(bundleKeyX) + scanFormat.format(scanMin) + "-" + scanFormat.format(scanMax) + this.getUnitName(scanUnit).getValue() + "-"
                    + ResourceService.getDefault().getBundle().getString(bundleKeyY) + incFormat.format(incMin) + "-" + incFormat.format(incMax) + this.getUnitName(incUnit).getValue();
        }
        return filename;
    }

    /**
     * A missing unit gives an empty suffix instead of failing.
     */
    private ILocalizedString getUnitName(final EnumUnit unit) {
        if (unit != null) {
            return UnitStringUtilities.createLocalizedUnit(unit);
        } else {
            return new LocalizedStringConstant(""); //$NON-NLS-1$
        }
    }

    /**
     * Chooses the folder the browser shows first for the current mode. Several modes fall back to
     * getDestinationFolder when their preferred folder does not exist.
     */
    private void setDirectoryDisplayed() {
        File folder = null;
        switch (this.getCurrentMode()) {
        case ACCUEIL:
        case APPLICATION:
            final ApplicationImpactDataFile appFile = getContext().getApplicationImpactDataFileNode().getValue();
            // Some application files are recovery files; they have no saved location, so the
            // library root is shown.
            if (appFile instanceof RecoveryApplicationImpactDataFile) {
                folder = new File(this.getRootFolder());
            } else {
                // Otherwise the parent of the application's folder is shown, which is where a save
                // would overwrite it.
                folder = appFile.getRootFolder().getParentFile();
                if (!folder.exists()) {
                    folder = this.getDestinationFolder();
                }
            }
            break;
        case CSV:
            // CSV prefers the folder of the last export. It falls back to the remembered folder,
            // which may be an empty path when nothing is remembered.
            folder = new File(this.getExportTxtFileLastSavedDirPathNode().getValue());
            if (!folder.exists()) {
                folder = new File(this.getLastSavedDir());
            }
            break;
        case ANALYSIS_SAVEAS:
            String fileAnalysisStr;
            // ANALYSIS_SAVEAS shows the folder holding the inspection open for review, or the
            // inspection library root when none is open.
            if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null) {
                fileAnalysisStr = RelectureViewProvider.getSingleton().getControlImpactDataFile().getRootFolder().getParent();
            } else {
                fileAnalysisStr = this.getRootFolder();
            }
            folder = new File(fileAnalysisStr);
            break;
        case INSPECTION:
            // get destination folder from job details or from last saved dir map
            final String fileStr = this.getRootFolder();
            final Path rootPath = Paths.get(fileStr);
            String destValueFromNode = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue();
            // No destination in the job counts as the library root itself.
            if (destValueFromNode == null) {
                destValueFromNode = "";
            }
            final Path relativePath = Paths.get(destValueFromNode);
            // Example: root "/lib/inspections" with destination "plant/line1" gives
            // "/lib/inspections/plant/line1"; the destination folder is used only if it exists.
            final Path absolutePath = rootPath.resolve(relativePath);
            folder = absolutePath.toFile();
            // test directory existence
            if (!folder.exists()) {
                folder = this.getDestinationFolder();
            }
            break;
        case MERGE:
            // MERGE, RAPPORT and INDICATIONS_CSV show the remembered folder as stored. For RAPPORT
            // and INDICATIONS_CSV, saveFile stores an absolute path.
            folder = new File(this.getLastSavedDir());
            break;
        case RAPPORT:
            folder = new File(this.getLastSavedDir());
            break;
        case INDICATIONS_CSV:
            folder = new File(this.getLastSavedDir());
            break;
        case INDICATORS:
            folder = this.getDestinationFolder();
            break;
        default:
            folder = this.getDestinationFolder();
            break;
        }
        this.setDirectoryDisplayed(folder);
    }

    /**
     * Joins the library root and the remembered folder name, e.g. "/lib/transducers" and "probes"
     * give "/lib/transducers/probes". If that folder no longer exists, the root itself is used.
     */
    private File getDestinationFolder() {
        File folder = new File(this.getRootFolder() + "/" + this.getLastSavedDir());
        if (!folder.exists()) {
            folder = new File(this.getRootFolder());
        }
        return folder;
    }

    /**
     * Library root for each mode, read from the application properties; modes that share a library
     * share a root.
     */
    private String getRootFolder() {
        switch (this.getCurrentMode()) {
        case ACCUEIL:
        case APPLICATION:
        case WIZARD:
            return getAppProperties().getApplicationLibraryPath();
        case MATERIAL:
            return getAppProperties().getMaterialLibraryPath();
        case CSV:
        case RAPPORT:
            // CSV, RAPPORT and INDICATIONS_CSV have no library, so their root is empty and their
            // folder comes from the remembered paths.
            return "";
        case ANALYSIS_SAVEAS:
        case INSPECTION:
        case MERGE:
            return getAppProperties().getInspectionLibraryPath();
        case SCANNER:
            return getAppProperties().getCoderLibraryPath();
        case SPECIMEN:
            return getAppProperties().getSpecimenLibraryPath();
        case TRANSDUCER:
            return getAppProperties().getTransducerLibraryPath();
        case WEDGE:
            return getAppProperties().getWedgeLibraryPath();
        case TCG:
            return getAppProperties().getTcgLibraryPath();
        case LAYOUT:
        case RELECTURE_LAYOUT:
            return getAppProperties().getLayoutLibraryPath();
        case CHARACTERISTICS:
            return getAppProperties().getCharacteristicsLibraryPath();
        case INDICATIONS_CSV:
            return "";
        case INDICATORS:
            return getAppProperties().getIndicatorsLibraryPath();
        case AA_SETTINGS:
            return getAppProperties().getAssistedAnalysisLibraryPath();
        case BART:
            return getAppProperties().getBartExportPath();
        default:
            throw new RuntimeException("Unknown save mode");
        }
    }

    /**
     * Chooses the controller that decides which files the browser lists and accepts for the
     * current mode.
     */
    @Override
    public IBrowseFileController getBrowseCellController() {
        switch (this.getCurrentMode()) {
        case ACCUEIL:
        case APPLICATION:
        case WIZARD:
        case ANALYSIS_SAVEAS:
        case INSPECTION:
        case MERGE:
            // Application and inspection modes share the support controller.
            return BrowseFileControllerSupport.getSingleton();
        case MATERIAL:
            return MaterialDataFileController.getSingleton();
        case CSV:
            return CSVTextFileController.getSingleton();
        case SCANNER:
            return CoderDataFileController.getSingleton();
        case SPECIMEN:
            return SpecimenDataFileController.getSingleton();
        case TRANSDUCER:
            return TransducerDataFileController.getSingleton();
        case WEDGE:
            return WedgeDataFileController.getSingleton();
        case RAPPORT:
            // RAPPORT delegates to the report type, so the listed files change with the chosen
            // report format.
            return this.getRapportType().getBrowseCellController();
        case TCG:
            return TCGFileController.getSingleton();
        case LAYOUT:
        case RELECTURE_LAYOUT:
            return LayoutDataFileController.getSingleton();
        case CHARACTERISTICS:
            return CharacteristicsDataFileController.getSingleton();
        case INDICATIONS_CSV:
            return CSVTextFileController.getSingleton();
        case INDICATORS:
            return IndicatorsFileController.getSingleton();
        case AA_SETTINGS:
            return AASettingsDataFileController.getSingleton();
        case BART:
            return CSVTextFileController.getSingleton();
        default:
            throw new RuntimeException("Unknown save mode");
        }
    }

    /**
     * The new-folder popup can be validated only when its name field holds a non-empty value; null
     * counts as empty.
     */
    private void updateAddNewFolderButtonValidity() {
        if ((this.getComponent().getAddNewFolderPopup().getFtfName().getValue() != null) && !this.getComponent().getAddNewFolderPopup().getFtfName().getValue().toString().isEmpty()) {
            this.getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(true);
        } else {
            this.getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(false);
        }
    }

    /**
     * The mode is read from the popup component on each call, so every switch in this class
     * follows the component's current mode.
     */
    private EnumSaveFileMode getCurrentMode() {
        return this.getComponent().getSaveFileMode();
    }

    /**
     * Copies the selected file's name, without extension, into the name field when the mode's
     * controller accepts that file. Otherwise it proposes the remembered name. Null or empty
     * results leave the typed name untouched.
     */
    @Override
    protected File selectListItem() {
        final File selectedFile = super.selectListItem();
        String filename = this.getLastSavedFilename();
        if ((selectedFile != null) && getBrowseCellController().isValid(selectedFile)) {
            filename = FilenameUtils.removeExtension(selectedFile.getName());
        }
        if ((filename != null) && !filename.isEmpty()) {
            this.filenameNode.setValue(filename);
        }
        return selectedFile;
    }

    public File getSelectedDirectory() {
        return this.getCurrentDirDisplayedNode().getValue();
    }

    /**
     * Writes the target for the current mode, reports IO failures and then remembers folder and
     * name. Callers must close the save popup first; both callers remove it before calling.
     */
    private void saveFile(final String topic) {
        // Path used by the equipment modes: the current directory, the name and ".xml".
        final File fileEquipment = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath()
                + "/" + this.filenameNode.getValue() + ".xml");
        // The folder the user picked in the browser; the writes of most modes go into it.
        final File dstFolder = this.getComponent().getSelectedFile();
        // Application target with the chosen folder and name, used by ACCUEIL, APPLICATION and
        // WIZARD.
        final ApplicationImpactDataFile app = new ApplicationImpactDataFile(dstFolder.getAbsolutePath(), this.filenameNode.getValue());
        final UiPiecePr piecePr = this.getUiPresenterEx(this.getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class);

        Exception exception = null;
        try {
            switch (this.getCurrentMode()) {
            case ACCUEIL:
                // ACCUEIL saves, then resumes the home screen flow with the same request topic.
                saveApp(app);
                this.getUiImpactPr().resumeAccueil(topic);
                break;
            case APPLICATION:
                saveApp(app);
                // save new application in job details
                getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode().setValue(filenameNode.getValue());
                break;
            case WIZARD:
                // WIZARD builds a new application from the wizard reference file instead of saving
                // the current one.
                this.createApplicationFromWizard(app);
                break;
            case CSV:
                // CSV view data is written with a ".txt" extension; the export reports its own IO
                // failures.
                this.exportView(new File(dstFolder, this.filenameNode.getValue() + ".txt"));
                break;
            case ANALYSIS_SAVEAS: // saveAs inspection mode
                // The caller performs the save-as; this presenter also records the new file as the
                // last opened one in the preferences.
                if (this.saveCallBack != null) {
                    final InspectionImpactDataFile inspection = new InspectionImpactDataFile(dstFolder.getAbsolutePath(), this.filenameNode.getValue());
                    this.saveCallBack.save(inspection.getAbsolutePath());
                    getContext().getPreferencesNode().getLastOpenedFileNode().setValue(dstFolder.getAbsolutePath() + "/" + this.filenameNode.getValue()
                            + InspectionImpactDataFileController.EXTENSION);
                } else {
                    throw new RuntimeException("Only with callback");
                }
                break;
            case INSPECTION:
                // The acquisition start presenter writes the inspection and receives the topic for
                // its own follow-up.
                getUiPresenter(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class)
                .saveNewInspection(dstFolder.getAbsolutePath(), this.filenameNode.getValue(), topic);
                // save destination folder in job details folder node
                final Path relativePath = Paths.get(this.getRootDirectory()).relativize(Paths.get(dstFolder.getAbsolutePath()));
                // Example: root "/lib/inspections" and chosen folder
                // "/lib/inspections/plant/line1" store "plant/line1", which setDirectoryDisplayed
                // resolves back on the next entry.
                getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().setValue(relativePath.toString());
                // Persists the preferences so the new destination survives a restart.
                this.getFacade().savePreferences(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
                break;
            case MERGE:
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder.getAbsolutePath() + "/" + this.filenameNode.getValue()
                            + InspectionImpactDataFileController.getSingleton().getDefaultExtension());
                } else {
                    throw new RuntimeException("Only with callback");
                }
                break;
            case MATERIAL:
                final IBrowseFileController controller = MaterialDataFileController.getSingleton();
                // Equipment modes save the object returned by cloneValue, stamped with the running
                // software version and the current offset-adjusted date.
                final Materiau material = ((SpecimenContext) piecePr.getContext()).getPieceNode().getPieceParametriqueNode().getMateriauNode().cloneValue();
                // the current version must be set at saving, so we set it now
                material.setCreationVersion(this.getCurrentVersion());
                material.setCreationDate(this.getCurrentDate());
                controller.checkFullDisk(fileEquipment, dstFolder);
                this.getFacade().save(fileEquipment, material, Materiau.class);
                break;
            case SCANNER:
                final IBrowseFileController controller1 = CoderDataFileController.getSingleton();
                final UiCodeurPr codeurPr = this.getUiPresenterEx(this.getFrameImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class);
                final Codeur codeur = codeurPr.getContext().getCodeurNode().cloneValue();
                // the current version must be set at saving, so we set it now
                codeur.setCreationVersion(this.getCurrentVersion());
                codeur.setCreationDate(this.getCurrentDate());
                controller1.checkFullDisk(fileEquipment, dstFolder);
                this.getFacade().save(fileEquipment, codeur, Codeur.class);
                break;
            case SPECIMEN:
                final IBrowseFileController controller2 = SpecimenDataFileController.getSingleton();
                final Piece piece = (Piece) ((SpecimenContext) piecePr.getContext()).getPieceNode().cloneValue();
                // the current version must be set at saving, so we set it now
                piece.setCreationVersion(this.getCurrentVersion());
                piece.setCreationDate(this.getCurrentDate());
                controller2.checkFullDisk(fileEquipment, dstFolder);
                this.getFacade().save(fileEquipment, piece, Piece.class);
                break;
            case RAPPORT:
                final UiGenerationRapportPr generationPr = this.getUiPresenter(this.getFrameImpact().getUiAcquisition().getUiGenerationRapport(), UiGenerationRapportPr.class);
                // The report content comes from the generation screen when it is showing, and
                // otherwise from the job details preview popup.
                if (generationPr.isPresenterShowing()) {
                    generationPr.buildReport(dstFolder.getAbsolutePath(), this.filenameNode.getValue(), generationPr.getHtmlGeneratedNode().getValue());

                } else {
                    final PreviewReportPopupPr previewPr = this.getUiPresenterEx(
                            this.getFrameImpact().getUiImpact().getUiReglage().getUiJobDetails().getUiTestReport().getPreviewReportPopup(), PreviewReportPopupPr.class);
                    generationPr.buildReport(dstFolder.getAbsolutePath(), this.filenameNode.getValue(), previewPr.getHtmlGeneratedNode().getValue());
                }
                break;
            case TCG:
                // The TCG file is built from the current salvo by saveTcg, not taken from the
                // model as is.
                this.saveTcg(this.getGlobalContext().getImpactNode().getValue(), new File(dstFolder, this.filenameNode.getValue() + ".xml"));
                break;
            case TRANSDUCER:
                final IBrowseFileController controller3 = TransducerDataFileController.getSingleton();
                final Transducer transducer = this.getGlobalContext().getCurrentTransducerNode().cloneValue();
                // the current version must be set at saving, so we set it now
                transducer.setCreationVersion(this.getCurrentVersion());
                transducer.setCreationDate(this.getCurrentDate());
                controller3.checkFullDisk(fileEquipment, dstFolder);
                this.getFacade().save(fileEquipment, transducer, Transducer.class);
                // After saving, the current transducer takes the saved name.
                this.getGlobalContext().getCurrentTransducerNode().getIdNomNode().setValue(this.filenameNode.getValue());
                break;
            case WEDGE:
                final IBrowseFileController controller4 = WedgeDataFileController.getSingleton();
                final Sabot wedge = this.getGlobalContext().getCurrentTransducerNode().getSabotNode().cloneValue();
                // the current version must be set at saving, so we set it now
                wedge.setCreationVersion(this.getCurrentVersion());
                wedge.setCreationDate(this.getCurrentDate());
                controller4.checkFullDisk(fileEquipment, dstFolder);
                this.getFacade().save(fileEquipment, wedge, Sabot.class);
                break;
            case LAYOUT:
                // Layouts are always written to the layout library root, whatever folder is
                // displayed; the flag tells saveLayout which layouts presenter to read.
                this.saveLayout(this.getGlobalContext().getImpactNode().getValue(),
                        new File(this.getAppProperties().getLayoutLibraryPath(), this.filenameNode.getValue() + ".xml"), false);
                break;
            case RELECTURE_LAYOUT:
                this.saveLayout(this.getGlobalContext().getImpactNode().getValue(),
                        new File(this.getAppProperties().getLayoutLibraryPath(), this.filenameNode.getValue() + ".xml"), true);
                break;
            case CHARACTERISTICS:
                // CHARACTERISTICS, INDICATIONS_CSV, INDICATORS, AA_SETTINGS and BART only build
                // the full path and leave the writing to the callback.
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder + "/" + this.filenameNode.getValue() + ".xml");
                } else {
                    throw new RuntimeException("No callback set");
                }
                break;
            case INDICATIONS_CSV:
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder + "/" + this.filenameNode.getValue() + ".csv");
                } else {
                    throw new RuntimeException("No callback set");
                }
                break;
            case INDICATORS:
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder + "/" + this.filenameNode.getValue() + IndicatorsFileController.getEXTENSION());
                } else {
                    throw new RuntimeException("No callback set");
                }
                break;
            case AA_SETTINGS:
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder + "/" + this.filenameNode.getValue() + ".xml");
                } else {
                    throw new RuntimeException("No callback set");
                }
                break;
            case BART:
                if (this.saveCallBack != null) {
                    this.saveCallBack.save(dstFolder + "/" + this.filenameNode.getValue() + ".csv");
                } else {
                    throw new RuntimeException("No callback set");
                }
                break;
            default:
                throw new RuntimeException("Unknown save mode");
            }
        } catch (final IOException e) {
            exception = e;
        }

        // Full disk and locked file each get their own warning popup; any other IO error shows its
        // message in the generic warning popup.
        if (exception instanceof FullDiskException) {
            this.getFrameImpact().putErrorPanel(this.getFrameImpact().getUiImpact().getFullDiskWarningPopup());
        } else if (exception instanceof CaptureFileLockedException) {
            this.getFrameImpact().putErrorPanel(this.getFrameImpact().getUiImpact().getFileLockedWarningPopup());
        } else if (exception != null) {
            exception.printStackTrace();
            this.getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
            WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(exception.getMessage()));
        }
        // complete request service after file saving
        if (!Arrays.asList(EnumSaveFileMode.WIZARD, EnumSaveFileMode.INSPECTION, EnumSaveFileMode.ANALYSIS_SAVEAS, EnumSaveFileMode.ACCUEIL).contains(this.getCurrentMode())) {
            // WIZARD, INSPECTION, ANALYSIS_SAVEAS and ACCUEIL leave the topic uncompleted here.
            RequestService.instance().complete(topic);
        }
        // Nothing is remembered after a failure, or for ACCUEIL, so the next entry proposes the
        // same folder and name as before.
        if ((this.getCurrentMode() == EnumSaveFileMode.ACCUEIL) || (exception != null)) {
            return;
        }
        // these modes remember the full destination path
        if ((this.getCurrentMode() == EnumSaveFileMode.RAPPORT) || (this.getCurrentMode() == EnumSaveFileMode.CSV) || (this.getCurrentMode() == EnumSaveFileMode.INDICATIONS_CSV)
                || (this.getCurrentMode() == EnumSaveFileMode.ANALYSIS_SAVEAS)) {
            if (getCurrentMode() == EnumSaveFileMode.CSV) {
                // CSV keeps its folder in a separate node, read first by setDirectoryDisplayed.
                this.getExportTxtFileLastSavedDirPathNode().setValue(dstFolder.getAbsolutePath());
            } else {
                this.getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getAbsolutePath());
            }
        } else {
            // Other modes keep only the folder name, which getDestinationFolder joins back onto
            // the library root.
            this.getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getName());
        }
        // if we change scan type, we have to use and continue default csv file name
        if ((getCurrentMode() != EnumSaveFileMode.CSV) || !this.filenameNode.getValue().equals(LangUtils.translate(this.viewToExport.getViewEssentials().getScanType()))) {
            // Example: a CSV saved under the bare translated scan type name is not remembered,
            // while a renamed export is stored as the CSV name.
            this.getComponent().getLastSavedFilenameMap().put(this.getCurrentMode(), this.filenameNode.getValue());
        }
    }

    /**
     * Version information from the running software, stamped on saved equipment and layouts.
     */
    private InfoVersion getCurrentVersion() {
        final InfoVersion currentVersion = new InfoVersion();
        currentVersion.setSoftwareVersion(CaptureReviewInformation.get().getCaptureSoftwareVersion());
        currentVersion.setSoftwareDate(CaptureReviewInformation.get().getReleaseDate());
        return currentVersion;
    }

    private int getTimeHrOffsetNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTimeHrOffsetNode().getValue();
    }

    private int getTimeMnOffsetNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTimeMnOffsetNode().getValue();
    }

    /**
     * Current time shifted by the hour and minute offsets from the preferences.
     */
    private DateTimeInfo getCurrentDate() {
        return ImpactTools.convert(Calendar.getInstance().getTime(), this.getTimeHrOffsetNode(), this.getTimeMnOffsetNode());
    }

    /**
     * Saves the current application in place when the target folder is its own folder, and as a
     * copy into the new folder otherwise. Either way the node then points to the target and the
     * model is marked saved.
     */
    protected void saveApp(ApplicationImpactDataFile app) {
        ApplicationImpactDataFile applicationImpactDataFile = getContext().getApplicationImpactDataFileNode().getValue();
        // if the file have the same name and same folder as before, we set the new version of the model too
        if ((applicationImpactDataFile.getRootFolder() != null)
                && applicationImpactDataFile.getRootFolder().getAbsolutePath().equalsIgnoreCase(app.getRootFolder().getAbsolutePath())) {
            getApplication().saveApplication(applicationImpactDataFile);
        } else {
            getApplication().saveApplicationAs(applicationImpactDataFile, app.getRootFolder());
        }
        getContext().getApplicationImpactDataFileNode().setValue(app);
        getContext().getImpactNode().setAsSaved(); // mark the application as saved
    }

    /**
     * Creates the application from the wizard reference file into the target folder, then starts
     * it from the home presenter on the PREPVERIF screen under the chosen name.
     */
    private void createApplicationFromWizard(final ApplicationImpactDataFile app) {
        final File wizardFile = this.getComponent().getWizardRefFileNode().getValue();
        final WizardImpactDataFile wizard = new WizardImpactDataFile(wizardFile);

        getApplication().createApplicationFromWizard(wizard, app.getRootFolder());

        final UiAccueilPr accueil = this.getUiPresenter(this.getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);
        accueil.launchAppFromWizard(app, EnumNavigationMenu.PREPVERIF, this.filenameNode.getValue());
    }

    /**
     * Builds a TCG model from the current salvo and the model, and saves that instead of the whole
     * model.
     */
    protected void saveTcg(final Impact model, final File file) {
        final Rafale rafale = getContext().getCurrentRafaleNode().getValue();
        final Impact tcgModel = ImpactCalibrationTools.makeTcgModel(rafale, model);
        this.getFacade().save(file, tcgModel, Impact.class);
    }

    /**
     * Saves the layouts from the review or the acquisition layouts presenter. Each is deep cloned,
     * trimmed to the scan count for its type and made coherent. The set is named after the file
     * name without its extension.
     */
    protected void saveLayout(final Impact model, final File file, final boolean isRelecture) {
        List<Layout> layoutList = new ArrayList<>();
        if (isRelecture) {
            layoutList = APresenterEx.getPresenter(UiRelectureLayoutsPr.class).getContext().getLayoutAcquisitionNode().getLayoutsNode().getValue();
        } else {
            layoutList = APresenterEx.getPresenter(UiLayoutsPr.class).getContext().getLayoutAcquisitionNode().getLayoutsNode().getValue();
        }
        final Layouts layouts = new Layouts();
        for (final Layout layout : layoutList) {
            final Layout tmpLayout = layout.deepClone();
            final LayoutConfigurable lc = (LayoutConfigurable) tmpLayout;
            // We clear the scans beyond the count expected for the layout type
            final int scanNumber = ImpactModelUtilities.countOfScan(lc.getType());
            // Removes from the end down to the expected count: a type expecting 2 scans in a
            // layout with 4 loses indices 3 then 2; fewer scans than expected removes nothing.
            for (int i = layout.getScans().size() - 1; i >= scanNumber; i--) {
                tmpLayout.getScans().remove(i);
            }
            // Make every remaining scan coherent
            final List<Scan> newScanList = new ArrayList<>();
            for (final Scan scan : tmpLayout.getScans()) {
                newScanList.add(ImpactModelUtilities.getScanCoherency(scan));
            }
            // The coherent scans replace the old list in the same order.
            tmpLayout.getScans().clear();
            tmpLayout.getScans().addAll(newScanList);
            layouts.getLayouts().add(tmpLayout);
        }
        layouts.setIdNom(model.getApplication().getFamilleApp().getLayoutAcquisition().getIdNom());
        String s = file.getName();
        // Example: "weld.xml" gives "weld", which becomes the saved name; callers always pass a
        // name ending in ".xml".
        s = s.substring(0, s.lastIndexOf("."));
        layouts.setIdNom(s);
        // the current version must be set at saving, so we set it now
        layouts.setCreationVersion(this.getCurrentVersion());
        layouts.setCreationDate(this.getCurrentDate());
        this.getFacade().save(file, layouts, Layouts.class);
    }

    /**
     * Cursor manager of the main presenter, shared with the review screen; cursor values for the
     * export name and the panel rule come from it.
     */
    private CursorGrObjNodeManager getCursorNodeManager() {
        return getUiImpactPr().getCursorNodeManager();
    }

    /**
     * Exports the data of a view.
     * @param file The file to write
     * @throws CaptureFileLockedException When an IO error occurs because a file is locked
     */
    protected void exportView(final File file) throws CaptureFileLockedException {
        try {
            final InspectionImpactDataFile inspectionImpactDataFile = getContext().getInspectionImpactDataFileNode().getValue();
                    // Passes the view's type in both forms, its context, the CSV content choice,
                    // the scan, the current inspection file, the model and the export type to
                    // CSVExporter.
                    CSVExporter.exportView(this.getCursorNodeManager(), this.viewToExport.getViewEssentials().getViewType().toCivaType(), (IIbstViewContext) this.viewToExport.getViewEssentials().getViewContext(), file,
                            this.getCsvSelectExportNode().getValue(), this.scanNode, inspectionImpactDataFile, getContext().getImpactNode().getValue(), this.getExportDataTypeNode().getValue(),
                            this.viewToExport.getViewEssentials().getViewType().toViewType());
        } catch (final IOException e) {
            // Errors are matched against full disk and locked file and shown in the same popups as
            // saveFile's, through the application frame.
            if (FullDiskException.match(e)) {
                GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
            } else if (CaptureFileLockedException.match(e)) {
                GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
            } else {
                e.printStackTrace();
                GekkoUtil.getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
                WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
            }
        }

    }

    protected void addNewFolder() {
        String folderName;
        switch (this.getCurrentMode()) {
        case TCG:
            folderName = this.getComponent().getAddNewFolderPopup().getFtfName().getText();
            break;
        default:
            folderName = this.getComponent().getAddNewFolderPopup().getFtfName().getText();
            break;
        }
        // Trailing whitespace is trimmed from the folder name. The popup is closed even when
        // creation fails, because that happens in finally; the folder is shown only if it exists.
        final File dst = new File(this.getCurrentDirDisplayedNode().getValue(), StringUtil.rtrim(folderName));
        try {
            // mkdir signals failure by returning false; only unexpected errors, such as a
            // SecurityException, reach the catch.
            dst.mkdir();
        } catch (final Throwable t) {
            throw new RuntimeException(t);
        } finally {
            this.getFrameImpact().removePanel(this.getComponent().getAddNewFolderPopup());
            if (dst.isDirectory()) {
                this.setDirectoryDisplayed(dst);
            }
        }
    }

    /**
     * The popup is told the current directory, where the new folder will go, before it is shown.
     */
    protected void displayAddNewFolderPopup() {
        this.getComponent().getAddNewFolderPopup().setRootPath(this.getCurrentDirectoryNode().getValue().getAbsolutePath());
        this.getFrameImpact().putPanel(this.getComponent().getAddNewFolderPopup());
    }

    /**
     * Checks whether the target for the current mode already exists. If it does, the save popup is
     * swapped for the overwrite prompt and the topic is completed; if not, popups are closed and
     * saveFile runs at once.
     */
    protected void checkAndSaveFile(final String topic) {
        boolean fileExist = false;
        final String filename = this.filenameNode.getValue();
        final File dstFolder = this.getComponent().getSelectedFile();

        switch (this.getCurrentMode()) {
        case ACCUEIL:
        case APPLICATION:
        case WIZARD:
            final ApplicationImpactDataFile app = new ApplicationImpactDataFile(dstFolder.getAbsolutePath(), filename);
            fileExist = app.exists();
            // A sibling entry with the same base name and the fixed extension shown is deleted
            // before saving. Its existence does not change fileExist, which was computed just
            // before.
            final File oldApplicationFile = new File(app.getRootFolder().getParentFile().getPath().toString() + File.separator + app.getNameWithoutDecoration() + ".gekko_app");
            if (oldApplicationFile.exists()) { // delete old application
                try {
                    ImpactIOUtils.deleteDirectory(oldApplicationFile);
                } catch (final IOException e) {
                    throw new RuntimeException(e);
                }
            }
            break;
        case CSV:
            final File fileCSV = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".txt");  // saving csv files with .txt extension
            fileExist = fileCSV.exists();
            break;
        case ANALYSIS_SAVEAS:
            final InspectionImpactDataFile analysis;
            // The target is the inspection open for review only when both its name and its parent
            // folder match; that object is then checked and the overwrite flag is set.
            if (RelectureViewProvider.getSingleton().getControlImpactDataFile() != null
                    && RelectureViewProvider.getSingleton().getControlImpactDataFile().getNameWithoutDecoration().equals(filename)
                    && RelectureViewProvider.getSingleton().getControlImpactDataFile().getRootFolder().getParentFile().getPath().equals(dstFolder.getAbsolutePath())) {
                analysis = RelectureViewProvider.getSingleton().getControlImpactDataFile();
                overwriteSaveAs = true;
            } else {
                analysis = new InspectionImpactDataFile(dstFolder.getAbsolutePath(), filename);
                overwriteSaveAs = false;
            }
            fileExist = analysis.exists();
            break;
        case INSPECTION:
        case MERGE:
            final InspectionImpactDataFile inspection = new InspectionImpactDataFile(dstFolder.getAbsolutePath(), filename);
            fileExist = inspection.exists();
            // Inspection and merge targets get the same sibling clean-up, using their own fixed
            // extension.
            final File oldInspectionFile = new File(inspection.getRootFolder().getParentFile().getPath().toString() + File.separator + inspection.getNameWithoutDecoration() + ".gekko_acq");
            if (oldInspectionFile.exists()) { // delete old inspection
                try {
                    ImpactIOUtils.deleteDirectory(oldInspectionFile);
                } catch (final IOException e) {
                    throw new RuntimeException(e);
                }
            }
            break;
        case MATERIAL:
        case SCANNER:
        case SPECIMEN:
        case TRANSDUCER:
        case WEDGE:
            final File fileEquipment = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileExist = fileEquipment.exists();
            break;
        case RAPPORT:
            // Reports are checked with the report type's current extension.
            final File filePdf = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath()
                    + "/" + filename + this.getRapportType().getDefaultExtension());
            fileExist = filePdf.exists();
            break;
        case TCG:
            final File fileTCG = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileExist = fileTCG.exists();
            break;
        case LAYOUT:
        case RELECTURE_LAYOUT:
            final File fileLayout = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileExist = fileLayout.exists();
            break;
        case CHARACTERISTICS:
            final File fileCharacteristics = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileExist = fileCharacteristics.exists();
            break;
        case INDICATIONS_CSV:
            final File fileIndicCSV = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".csv");
            fileExist = fileIndicCSV.exists();
            break;
        case INDICATORS:
            final File fileIndicators = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + IndicatorsFileController.getEXTENSION());
            fileExist = fileIndicators.exists();
            break;
        case AA_SETTINGS:
            final File fileSettings = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileExist = fileSettings.exists();
            break;
        case BART:
            final File fileBartExport = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".csv");
            fileExist = fileBartExport.exists();
            break;
        default:
            throw new RuntimeException("Unknown save mode");
        }

        // si fileExist alors on affiche le popup "Le fichier <fileName> existe déjà, écraser ?"
        if (fileExist) {
            final LocalizedStringFormattedConstantArg msg;
            // ANALYSIS_SAVEAS with a last version different from the running one names the running
            // version in the prompt.
            if ((this.getCurrentMode() == EnumSaveFileMode.ANALYSIS_SAVEAS) && !GekkoUtil.getApplication().getAppProperties().getSoftwareVersion().equals(lastVersion)) {
                // more explicit message when the software version differs
                msg = new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.MSG_OVERWRITE_VERSION, filename,
                        GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
            } else {
                msg = new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.MSG_OVERWRITE, filename);
            }
            // Trace existing target file
            LogSettings.printLn(String.format("Target %s file \"%s\" already exists", this.getCurrentMode(), filename));

            this.getComponent().getOverwritePopup().setMessage(msg);
            final IFrameImpact frame = this.getFrameImpact(); // the window of the save popup, none once it is removed
            frame.removePanel(this.getComponent());
            frame.putPanel(this.getComponent().getOverwritePopup());
            RequestService.instance().complete(topic); // resume following callback now
        } else {
            // No conflict: the resume and save popups close before saving, as on the confirmed
            // overwrite path.
            this.getFrameImpact().removePanel(this.getFrameImpact().getUiImpact().getResumeAccueilPopup());
            this.getFrameImpact().removePanel(this.getComponent());
            EventBus.publish("_SaveFilePopup_Save_DiscardPopups", null); // discard remaining popups before saving
            this.saveFile(topic);
        }
    }

    /**
     * Deletes the target named by the current mode and name, building each path from the mode's
     * folder and extension. Results of delete calls are ignored; in the code shown it runs only
     * for WIZARD before an overwrite.
     */
    protected void deleteFile() {
        final String filename = this.filenameNode.getValue();
        switch (this.getCurrentMode()) {
        case ACCUEIL:
        case APPLICATION:
        case WIZARD:
            final ApplicationImpactDataFile app = new ApplicationImpactDataFile(this.getComponent().getSelectedFile().getAbsolutePath(), filename);
            app.delete();
            break;
        case CSV:
            final File fileCSV = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".csv");
            fileCSV.delete();
            break;
        case ANALYSIS_SAVEAS:
        case INSPECTION:
            final RelectureViewUtilities utilities = RelectureViewProvider.getSingleton().getUtilities();
            // The inspection open for review is never deleted, and nothing is deleted when none is
            // open.
            if ((utilities.getControlImpactDataFile() == null) || utilities.getControlImpactDataFile().getNameWithoutDecoration().equals(filename)) {
                break; // do not delete current inspection
            }
            final InspectionImpactDataFile inspection = new InspectionImpactDataFile(this.getComponent().getSelectedFile().getAbsolutePath(), filename);
            inspection.delete();
            break;
        case MERGE:
            final InspectionImpactDataFile inspection2 = new InspectionImpactDataFile(this.getComponent().getSelectedFile().getAbsolutePath(), filename);
            inspection2.delete();
            break;
        case MATERIAL:
        case SCANNER:
        case SPECIMEN:
        case TRANSDUCER:
        case WEDGE:
            final File fileEquipment = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileEquipment.delete();
            break;
        case RAPPORT:
            final File filePdf = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".pdf");
            filePdf.delete();
            break;
        case TCG:
            final File fileTCG = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileTCG.delete();
            break;
        case LAYOUT:
        case RELECTURE_LAYOUT:
            final File fileLayout = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileLayout.delete();
            break;
        case CHARACTERISTICS:
            final File fileCharacteristics = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileCharacteristics.delete();
            break;
        case INDICATIONS_CSV:
            final File fileIndicCSV = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + IndicatorsFileController.getEXTENSION());
            fileIndicCSV.delete();
            break;
        case INDICATORS:
            final File fileIndicators = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".csv");
            fileIndicators.delete();
            break;
        case AA_SETTINGS:
            final File fileSettings = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
            fileSettings.delete();
            break;
        case BART:
            final File fileBartExport = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".csv");
            fileBartExport.delete();
            break;
        default:
            throw new RuntimeException("Unknown save mode");
        }
    }

    /**
     * Highlights the file that matches the proposed name with the mode's default extension.
     * Nothing happens without a current directory, with an empty name, or when the file does not
     * exist.
     */
    private void setSelectFile(String filenameWithoutExt) {
        if ((this.getCurrentDirectoryNode().getValue() != null) && !filenameWithoutExt.isEmpty()) {
            String filename = this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filenameWithoutExt;
            switch (this.getCurrentMode()) {
            case ACCUEIL:
            case APPLICATION:
            case WIZARD:
                filename += ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
                break;
            case CSV:
                filename += CSVTextFileController.getSingleton().getDefaultExtension();
                break;
            case ANALYSIS_SAVEAS:
            case INSPECTION:
            case MERGE:
                filename += InspectionImpactDataFileController.getSingleton().getDefaultExtension();
                break;
            case MATERIAL:
            case SPECIMEN:
                filename += SpecimenDataFileController.getSingleton().getDefaultExtension();
                break;
            case RAPPORT:
                filename += this.getRapportType().getDefaultExtension();
                break;
            case SCANNER:
                filename += CoderDataFileController.getSingleton().getDefaultExtension();
                break;
            case TCG:
                filename += TCGFileController.getSingleton().getDefaultExtension();
                break;
            case TRANSDUCER:
            case WEDGE:
                filename += TransducerDataFileController.getSingleton().getDefaultExtension();
                break;
            case LAYOUT:
            case RELECTURE_LAYOUT:
                filename += LayoutDataFileController.getSingleton().getDefaultExtension();
                break;
            case CHARACTERISTICS:
                filename += CharacteristicsDataFileController.getSingleton().getDefaultExtension();
                break;
            case INDICATIONS_CSV:
                filename += CSVTextFileController.getSingleton().getDefaultExtension();
                break;
            case INDICATORS:
                filename += IndicatorsFileController.getSingleton().getDefaultExtension();
                break;
            case AA_SETTINGS:
                filename += AASettingsDataFileController.getSingleton().getDefaultExtension();
                break;
            case BART:
                filename += CSVTextFileController.getSingleton().getDefaultExtension();
                break;
            default:
                throw new RuntimeException("Unknown save mode");
            }
            final File file = new File(filename);
            // setSelectedValue with true also scrolls the list to the file.
            if (file.exists()) {
                // sliderList is a JList
                ((SaveFileFolderPopup) this.getComponent()).getSliderList().setSelectedValue(file, true);
            }
        }
    }

    /**
     * Meaningful after checkAndSaveFile in ANALYSIS_SAVEAS mode; true means the save targets the
     * inspection currently open for review.
     */
    public boolean isOverwrite() {
        return this.overwriteSaveAs;
    }

    /**
     * Must be called before a CSV entry; the default name, the panel rules and exportView all read
     * these two values.
     */
    public void setViewToExport(final IView view, ScanNode node) {
        this.viewToExport = view;
        this.scanNode = node;
    }

    /**
     * The main presenter, looked up through the frame's main panel; it provides the cursor manager
     * and the home screen resume.
     */
    public UiImpactPr getUiImpactPr() {
        return this.getUiPresenter(this.getFrameImpact().getUiImpact(), UiImpactPr.class);
    }

    /**
     * Required before saving in ANALYSIS_SAVEAS, MERGE, CHARACTERISTICS, INDICATIONS_CSV,
     * INDICATORS, AA_SETTINGS and BART, where saveFile hands the path to this callback.
     */
    public void setSaveCallBack(final ISaveCallBack cb) {
        this.saveCallBack = cb;
    }

    /**
     * Compared with the running software version when an ANALYSIS_SAVEAS target already exists.
     */
    public void setLastModifiedVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

}
