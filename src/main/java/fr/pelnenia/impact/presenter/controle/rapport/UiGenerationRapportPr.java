/*
 * Builds, shows and saves the inspection report for the analysis wizard's report step. On entry,
 * generateHtml starts a thread that hands the work back to the Swing event thread, where
 * buildRapportListModel assembles a Rapport from the impact model, job details, screenshot folder
 * and indications, wraps it in a RapportNode and fills the item list. Changes to that node or to
 * an item's inclusion rebuild the HTML, which lands in the HTML value node; that node's listener
 * pushes it into the view and re-enables the save and export buttons. The save popups, driven by
 * event topics, call buildReport, which clears the target file and queues a PDF or Excel task on
 * the shared scheduler, with failures routed to buildRAPPORTInCaseOfError. A boolean request node
 * lets other code ask for the report to be written as soon as non-empty HTML is available.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasure;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureCatalog;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Characteristic;
import fr.pelnenia.impact.uimodel.Characteristics;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.visudck.mcf.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.LocalizedString;

import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JRuntimeException;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter bound to the UiGenerationRapport view; most of its state is held in lazily created
 * value nodes and listeners, so getters rather than fields should be used to reach them.
 */
public class UiGenerationRapportPr extends APresenter<UiGenerationRapport> {

    /**
     * Holds the export format selection and supplies the file extension and icon; created on first
     * call to getRapportType.
     */
    private RapportTypeControl rapportType;

    /**
     * Replaced on each buildRapportListModel call; while null, buildHTMLRapport does nothing.
     */
    private RapportNode reportNode;
    private ANodeListener rapportChangeListener, htmlRapportChangeListener, generateReportChangeListener;

    /**
     * Report, HTML, PDF-done flag and Excel workbook results; all are created lazily, with the
     * HTML node starting as "" and the PDF flag as false.
     */
    private IValueNode<Rapport> rapportGeneratedNode;
    private IValueNode<String> htmlGeneratedNode;
    private IValueNode<Boolean> pdfCreationNode;
    private IValueNode<XSSFWorkbook> excelGeneratedNode;

    /**
     * Scheduler running the report building jobs
     */
    private final ImpactRapportScheduler scheduler = new ImpactRapportScheduler("Rapport");

    /**
     * Constructor
     *
     * @param context
     * @param component
     */
    public UiGenerationRapportPr(IGlobalContext context, UiGenerationRapport component) {
        super(context, component);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void entryRoutine() {
        getComponent().getSaveReportPopup().resetFtfName();

        // The navigation bar is locked while this step is shown; leaveRoutine unlocks it again.
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);
        getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.MAIN_STEPS);

        // The preferences button is hidden for this step and made visible again in leaveRoutine.
        if (getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().isVisible()) {
            getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().setVisible(false);
        }

        // Clearing the previous report's HTML first means the view never shows stale content and
        // the generate-request listener's non-empty test fails until new HTML arrives.
        getHtmlGeneratedNode().setValue("");
        final UiGenerationRapport generationRapport = getComponent();
        generationRapport.setHtmlContent("");

        // Passing false makes the HTML build asynchronous, so entering the step does not wait for
        // the report.
        generateHtml(false);
    }

    /**
     * The new thread only reads the current control file's name and last-modified time and then
     * calls prepareGenerateReport, which posts the real build to the Swing event thread, as
     * buildHTMLRapport asserts. The sync flag is passed through unchanged.
     */
    public void generateHtml(boolean sync) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                prepareGenerateReport(UiRelecturePr.getCurrentControlImpactDataFile().getName(),
                        UiRelecturePr.getCurrentControlImpactDataFile().lastModified(), sync);
            }
        };

        thread.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void leaveRoutine() {
        // On leaving, the HTML shown is cleared and the navigation state changed in entryRoutine
        // is restored.
        super.leaveRoutine();
        UiGenerationRapport generationRapport = getComponent();
        generationRapport.setHtmlContent("");
        if (!getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().isVisible()) {
            getFrameImpact().getUiImpact().getImpactNavigationPanel().getBtnPrefSystem().setVisible(true);
        }
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);
    }

    /**
     * Get the generated report node
     *
     * @return
     */
    public IValueNode<Rapport> getRapportGeneratedNode() {
        // Lazily created with no initial value, so it holds null until a report has been built.
        if (rapportGeneratedNode == null) {
            rapportGeneratedNode = new ValueNode<>();
        }
        return rapportGeneratedNode;
    }

    /**
     * Get the generated HTML node
     *
     * @return
     */
    public IValueNode<String> getHtmlGeneratedNode() {
        // Starts as "" rather than null, so callers testing isEmpty on the value do not hit a null
        // before the first build.
        if (htmlGeneratedNode == null) {
            htmlGeneratedNode = new ValueNode<>("");
        }
        return htmlGeneratedNode;
    }

    /**
     * Set to false when a PDF build starts and to the task's result on success; the
     * generate-request listener reads it to decide whether to close the save popup.
     */
    private IValueNode<Boolean> getPdfCreationNode() {
        if (pdfCreationNode == null) {
            pdfCreationNode = new ValueNode<>(false);
        }
        return pdfCreationNode;
    }

    /**
     * Get the generated Excel workbook node
     *
     * @return
     */
    public IValueNode<XSSFWorkbook> getExcelGeneratedNode() {
        if (excelGeneratedNode == null) {
            excelGeneratedNode = new ValueNode<>();
        }
        return excelGeneratedNode;
    }

    /**
     * Get the rapport type control
     *
     * @return
     */
    public RapportTypeControl getRapportType() {
        // Created once and reused, so the export format chosen through the synchro in install
        // persists across saves.
        if (rapportType == null) {
            rapportType = new RapportTypeControl(getContext());
        }
        return rapportType;
    }

    /**
     * Showing popup to export the report
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_Export")
    public void onExportReport(String topic, Object data) {
        // Only shows the folder popup; the export itself is handled elsewhere.
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }

    /**
     * Showing popup dialog to save the report
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_Save")
    public void onSaveReport(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getSaveReportPopup());
    }

    /**
     * Validating the popup, so saving the report
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_SavePopup_Validate")
    public void onSaveReportValidate(String topic, Object data) {
        // The popup is closed first; the name is still read from its text field below, because
        // closing does not clear it.
        getFrameImpact().removePanel(getComponent().getSaveReportPopup());

        String fileName = getComponent().getSaveReportPopup().getFtfName().getText();
        // Reports are always saved in the root folder of the data file currently under review.
        String dirPath = UiRelecturePr.getCurrentControlImpactDataFile().getRootFolder().getAbsolutePath();
        // The chosen name is remembered under the RAPPORT save mode so the folder popup can offer
        // it again.
        getComponent().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT, fileName);

        // The full target is the root folder plus the name plus the extension of the selected
        // format; for example, the name "scan1" gives "scan1" followed by that extension inside
        // the root folder.
        File rapportPathFile = new File(dirPath, fileName + getRapportType().getRapportExt());
        // An existing file is not touched here; the overwrite popup is shown instead, and its
        // validate handler reads the name and folder again before saving.
        if (rapportPathFile.exists()) {
            getFrameImpact().putPanel(getComponent().getSaveReportOverridePopup());
        } else {
            // Saving only goes ahead once HTML has been generated; with null or empty HTML,
            // validating does nothing more.
            if (getHtmlGeneratedNode().getValue() != null && !getHtmlGeneratedNode().getValue().isEmpty()) {
                getFrameImpact().removePanel(getComponent().getSaveReportPopup());
                try {
                    buildReport(dirPath, fileName, getHtmlGeneratedNode().getValue());
                } catch (CaptureFileLockedException e) {
                    // A locked target file becomes a localized warning popup instead of an error.
                    e.printStackTrace();
                    getApplication().getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
                    WarningDisplayMessagePopup.getSingleton().setWarningDescription(
                        new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
                }
            }
        }

    }

    /**
     * Overwrite the existing file, to save the report
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_SavePopup_OverwritePopup_Validate")
    public void onSaveReportOverrideValidate(String topic, Object data) {
        // Both popups are closed before writing; buildReport deletes the existing file, which
        // gives the overwrite.
        getFrameImpact().removePanel(getComponent().getSaveReportOverridePopup());
        getFrameImpact().removePanel(getComponent().getSaveReportPopup());
        String dirPath = UiRelecturePr.getCurrentControlImpactDataFile().getRootFolder().getAbsolutePath();
        String fileName = getComponent().getSaveReportPopup().getFtfName().getText();

        try {
            buildReport(dirPath, fileName, getHtmlGeneratedNode().getValue());
        } catch (CaptureFileLockedException e) {
            e.printStackTrace();
            getApplication().getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
            WarningDisplayMessagePopup.getSingleton().setWarningDescription(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
        }
    }


    /**
     * Do not overwrite the existing file.
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_SavePopup_OverwritePopup_Cancel")
    public void onSaveReportOverrideCancel(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getSaveReportOverridePopup());
    }

    /**
     * Save the report in the path and filename in argument
     *
     * @param pathInp
     * @param fileName
     * @param html
     */
    public void buildReport(String pathInp, String fileName, String html) throws CaptureFileLockedException {
        // An empty folder string falls back to the current data file's root folder, so callers may
        // pass "" to mean the default location.
        File path = new File(pathInp);
        if (pathInp.isEmpty()) {
            path = UiRelecturePr.getCurrentControlImpactDataFile().getRootFolder();
        }
        File pathFull = new File(path, fileName + getRapportType().getRapportExt());

        try {
            Path rapportPathFile = Paths.get(pathFull.getAbsolutePath());
            // Missing parent folders are created and any previous file is deleted, so the builders
            // always write a new file. A lock failure is reported as a CaptureFileLockedException
            // for the callers' warning popup; any other I/O failure is rethrown unchecked.
            Files.createDirectories(rapportPathFile.getParent());
            Files.deleteIfExists(rapportPathFile);

        } catch (IOException e) {
            if (CaptureFileLockedException.match(e)) {
                throw new CaptureFileLockedException(e);
            }
            throw new RuntimeException(e);
        }
        // Dispatches on the export format; any value other than PDF or EXCEL, null included,
        // throws. Both builders only queue a task, so this method returns before the file is
        // written.
        INode<EnumRapportSelectExport> select = getRapportType().getRapportSelectExportNode();
        if (select.getValue() == EnumRapportSelectExport.PDF) {
            buildPDF(pathFull.getParentFile().getPath(), pathFull.getName(), html);
        } else if (select.getValue() == EnumRapportSelectExport.EXCEL) {
            buildEXCEL(pathFull.getParentFile().getPath(), pathFull.getName(), html);
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Checks run in a fixed order: full disk, then locked file, then spreadsheet package errors,
     * then any other Exception. The first two get their own error popup, and the third gets a
     * localized write warning. A Throwable that is not an Exception and matches none of these is
     * only printed.
     */
    private void buildRAPPORTInCaseOfError(Throwable t) {
        t.printStackTrace(System.err);
        if (FullDiskException.match(t)) {
            getFrameImpact().putErrorPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
        }
        else if (CaptureFileLockedException.match(t)) {
            getFrameImpact().putErrorPanel(getFrameImpact().getUiImpact().getFileLockedWarningPopup());
        }
        else if (t instanceof OpenXML4JRuntimeException || t instanceof OpenXML4JException) {
            getApplication().getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
            WarningDisplayMessagePopup.getSingleton().setWarningDescription(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.MSG_WRITING_IMPOSSIBLE));
        } else if (t instanceof Exception) {

            // Dump the generated HTML into the error report directory
            try (FileWriter fw = new FileWriter(getAppProperties().getErrorReportDirectory() + "Report.html")) {
                String html = getHtmlGeneratedNode().getValue();
                fw.write(html);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            throw new ImpactRapportException();
        }
    }

    /**
     * @param path
     * @param fileName
     * @param html
     */
    private void buildPDF(final String path, final String fileName, final String html) {
        // The flag is reset before scheduling, so it is true only after this particular task has
        // succeeded.
        getPdfCreationNode().setValue(false);
        // With null HTML, no task is queued and the flag stays false.
        if (html != null) {
            // The task shows an animated waiting popup in enter, removes it in leave, writes the
            // PDF in call, and reports either the result or the error through the post methods.
            ImpactRapportTask<Boolean> task = new ImpactRapportTask<Boolean>() {

                @Override
                public void enter() {
                    getFrameImpact().putPanel(getComponent().getCopyWaitingPopup());
                    getComponent().getCopyWaitingPopup().startAnimation();
                }

                @Override
                public void leave() {
                    getFrameImpact().removePanel(getComponent().getCopyWaitingPopup());
                    getComponent().getCopyWaitingPopup().stopAnimation();
                }

                @Override
                public Boolean call() throws Exception {
                    ImpactRapportPDFBuilder.buildPDFReport(new File(path), fileName, html);
                    return Boolean.TRUE;
                }

                @Override
                public void postProcess(Boolean work) {
                    // The task result, Boolean.TRUE on success, becomes the PDF-created flag.
                    getPdfCreationNode().setValue(work);
                }

                @Override
                public void postError(Throwable t) {
                    buildRAPPORTInCaseOfError(t);
                }

            };
            scheduler.runLater(task);
        }
    }

    /**
     * @param path
     * @param fileName
     * @param html
     */
    private void buildEXCEL(final String path, final String fileName, final String html) {

        if (html != null) {
            // The stylesheet and icon are read before the task is queued and captured as finals
            // for call to use.
            final String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
            final URI iconURI = getRapportType().getIcone();


            final ImpactRapportTask<XSSFWorkbook> task = new ImpactRapportTask<XSSFWorkbook>() {

                @Override
                public void enter() {
                    getFrameImpact().putPanel(getComponent().getCopyWaitingPopup());
                    getComponent().getCopyWaitingPopup().startAnimation();
                }

                @Override
                public void leave() {
                    getFrameImpact().removePanel(getComponent().getCopyWaitingPopup());
                    getComponent().getCopyWaitingPopup().stopAnimation();
                }

                @Override
                public XSSFWorkbook call() throws Exception {
                    // The workbook is built from the HTML, then saved to disk, then returned so
                    // postProcess can publish it.
                    XSSFWorkbook workbook = ImpactRapportEXCELBuilder.buildSynchronEXCELReport(html, cssContent, iconURI, false);
                    ImpactRapportEXCELBuilder.saveEXCELReport(path, fileName, workbook);
                    return workbook;
                }

                @Override
                public void postProcess(XSSFWorkbook workbook) {
                    // The saved workbook is kept in the Excel node for other code to read.
                    getExcelGeneratedNode().setValue(workbook);
                }

                @Override
                public void postError(Throwable t) {
                    buildRAPPORTInCaseOfError(t);
                }
            };
            scheduler.runLater(task);
        }
    }

    /**
     * Cancel the save of the report
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_Report_SavePopup_Cancel")
    public void onSaveReportCancel(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getSaveReportPopup());
    }

    /**
     * Terminating the wizard
     *
     * @param topic
     * @param data
     */

    @EventTopicSubscriber(topic = "Analysis_Report_End")
    public void onRapportTerminer(String topic, Object data) {
        // Ending the wizard reopens the imager acquisition process and switches the global edition
        // mode back to Analysis.
        getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionImageur, true);
        getFrameImpact().hideView3D(false);
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
    }

    /**
     * Get the report change listener
     *
     * @return
     */
    private ANodeListener getRapportChangeListener() {
        // Attached to the report node and to every item's inclusion node, so toggling an item or
        // changing the report repaints the list and starts an asynchronous HTML rebuild.
        if (rapportChangeListener == null) {
            rapportChangeListener = new ANodeListener() {
                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    getComponent().getRapportItemList().repaint();
                    buildHTMLRapport(false);
                }
            };
        }
        return rapportChangeListener;
    }

    /**
     * Get the HTML change listener
     *
     * @return
     */
    private ANodeListener getHtmlRapportChangeListener() {
        // Attached to the HTML node in initListeners, so each new HTML value is pushed to the
        // view.
        if (htmlRapportChangeListener == null) {
            htmlRapportChangeListener = new ANodeListener() {
                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    updateHTML();
                }
            };
        }
        return htmlRapportChangeListener;
    }

    /**
     * Get the relecture presenter
     *
     * @return
     */
    private UiRelecturePr getUiRelecturePr() {
        // Relies on the relecture view's presenter being a UiRelecturePr; the cast fails
        // otherwise.
        return (UiRelecturePr) getFrameImpact().getUiAcquisition().getUiRelecture().getPresenter();
    }

    /**
     * Build the rapport
     *
     * @param fileName
     * @param acquiDate
     */
    public void buildRapportListModel(String fileName, long acquiDate, boolean sync) {

        // Must run on the Swing event thread, because it ends with buildHTMLRapport, which asserts
        // that.
        DefaultListModel<RapportItemModel> itemsModel = new DefaultListModel<>();

        // Uses the report job details, not the general job details that buildHTMLRapport reads for
        // the logo.
        Rapport rapport = buildDefaultRapport(fileName, getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode().getValue());

        // The acquisition time in milliseconds is kept as a Date on the new node, which replaces
        // any previous report node.
        reportNode = new RapportNode(fileName, rapport, new Date(acquiDate));
        getRapportChangeListener().listenTo(reportNode);

        // Index i matches the report item order, so each list entry wraps the node of the same
        // item, and its inclusion node is watched for toggles.
        for (int i = 0; i < rapport.getItems().size(); i++) {
            RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), false, false);
            itemsModel.addElement(element);
            getRapportChangeListener().listenTo(element.getRapportItemNode().getInclusionNode());
        }

        getComponent().getRapportItemList().setModel(itemsModel);

        buildHTMLRapport(sync);
    }

    /**
     * Register the event on the node
     */
    private void initListeners() {
        // The resize listener re-pushes the current HTML so the view is laid out again at its new
        // size.
        getHtmlRapportChangeListener().listenTo(getHtmlGeneratedNode());
        getComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateHTML();
            }
        });
    }

    /**
     * Build the HTML rapport
     */
    public void buildHTMLRapport(boolean sync) {

        // The HTML build touches Swing components and nodes, so it must be called on the event
        // thread; generateHtml and prepareGenerateReport make sure of this.
        assert SwingUtilities.isEventDispatchThread();

        if (reportNode != null) {
            final UiGenerationRapport generationRapport = getComponent();

            // The buttons stay disabled and both result nodes stay cleared until new HTML arrives
            // and updateHTML re-enables the buttons.
            generationRapport.getBtnExportReport().setEnabled(false);
            generationRapport.getBtnSaveReport().setEnabled(false);
            getHtmlGeneratedNode().setValue("");
            getRapportGeneratedNode().setValue(null);

            Rapport report = reportNode.getInstance();
            String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
            // The job's logo name is looked up in the logo library. For example, "logo.png"
            // becomes the library path plus "/logo.png" and is used only if that file exists; a
            // null name, an empty name or a missing file selects the default logo path instead.
            String iconPath = getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobLogoPathNode().getValue();
            // The logo name is joined to the library path with a slash; a null, empty or
            // missing logo falls back to the default logo path.
            File f = new File(getAppProperties().getLogoLibraryPath() + "/" + iconPath);
            if (iconPath == null || iconPath.isEmpty() || !f.exists()) {
                iconPath = getAppProperties().getDefaultLogoPath();
            }
            else {
                iconPath = f.getAbsolutePath();
            }
            URI iconURI = Paths.get(iconPath).toUri();

            // In sync mode the HTML is built in place and the report node is set only on success;
            // if the build is interrupted, both nodes stay cleared.
            if (sync) {
                try {
                    getHtmlGeneratedNode().setValue(ImpactRapportHTMLBuilder.buildSynchronHTMLReport(report, cssContent, iconURI));
                    getRapportGeneratedNode().setValue(report);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                // In async mode the builder is given the HTML node to fill later, while the report
                // node is set at once, before the HTML exists.
                ImpactRapportHTMLBuilder.buildHTMLReport(report, getHtmlGeneratedNode(), cssContent, iconURI);
                getRapportGeneratedNode().setValue(report);
            }
        }
    }

    /**
     * Shortcut using the global impact model, with preview off and relecture on, so the data file
     * comes from the relecture view.
     */
    public static Rapport buildDefaultRapport(String fileName, final JobDetails jobDetails) {
        return buildDefaultRapport(getGlobalContext().getImpactNode().getValue(), fileName, jobDetails, false, true);
    }

    public static Rapport buildDefaultRapport(Impact impact, final String fileName, final JobDetails jobDetails, boolean previewMode, boolean relecture) {
        // In relecture the control data file of the reviewed inspection is used; otherwise the
        // application's current data file.
        AImpactDataFile<?> impactDataFile = relecture ?
            (AImpactDataFile<?>) RelectureViewProvider.getSingleton().getControlImpactDataFile() :
            (AImpactDataFile<?>) DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
        return buildDefaultRapport(impact, fileName, jobDetails, previewMode, impactDataFile, relecture);
    }

    /**
     * Items are added in a fixed order: inspection context, specimen, transducers, scanning,
     * ultrasound, screenshots, indications, remarks. Context is added only when the job details
     * and their fields are non-null; screenshots, indications and remarks are added only when
     * their builders return non-null.
     */
    public static Rapport buildDefaultRapport(Impact impact, final String fileName, final JobDetails jobDetails, boolean previewMode, AImpactDataFile<?> impactDataFile, boolean relecture) {
        List<ARapportItem<?>> items = new ArrayList<>();

        /**
         * =================================================================================================================
         * Set Inspection context
         * =================================================================================================================
         */
        if (jobDetails != null && jobDetails.getJobFields() != null) {
            items.add(RapportItemBuilder.buildInspectionContextItem(jobDetails));
        }

        /**
         * =================================================================================================================
         * Set Specimen
         * =================================================================================================================
         */
        items.add(RapportItemBuilder.buildSpecimenItem(impact));

        /**
         * =================================================================================================================
         * Set Transducers settings
         * =================================================================================================================
         */
        items.add(RapportItemBuilder.buildTransducersItem(impact, jobDetails));

        /**
         * =================================================================================================================
         * Set Scanning settings
         * =================================================================================================================
         */
        items.add(RapportItemBuilder.buildScanningSetupItem(impact, relecture));

        /**
         * =================================================================================================================
         * Set US settings
         * =================================================================================================================
         */
        items.add(RapportItemBuilder.buildUltrasoundSetupItem(impact, jobDetails, previewMode));

        /**
         * =================================================================================================================
         * Set Screenshot list
         * =================================================================================================================
         */
        List<String> screenshotNameList = new ArrayList<>();
        // With no data file, an empty name list is passed. listFiles may return null, so sorting
        // by last-modified time is done only on a non-empty array.
        if (impactDataFile != null) {
            File screenshotFolder = impactDataFile.getScreenshotReportFolder();
            File[] files = screenshotFolder.listFiles();
            if (files != null && files.length > 0) {
                files = ImpactIOUtils.sortFilesByLastModified(files);
            }
            screenshotNameList = ImpactIOUtils.toNameList(files);
        }
        ARapportItem<?> screenshots = RapportItemBuilder.buildScreenshotTableItem(screenshotNameList, impactDataFile);
        if (screenshots != null) {
            items.add(screenshots);
        }

        /**
         * =================================================================================================================
         * Set indication list
         * =================================================================================================================
         */
        IndicationStruct indicationStruct = new IndicationStruct();
        ARapportItem<?> indications = null;
        // In preview during relecture, indications are loaded from the inspection's files rather
        // than from the live manager. The data file must be an InspectionImpactDataFile, and the
        // indications item is left out unless both files exist.
        if (previewMode && relecture) {
            InspectionImpactDataFile inspectionImpactDataFile = (InspectionImpactDataFile) impactDataFile;
            if (!inspectionImpactDataFile.getCaptureIndicationFile().exists() || !inspectionImpactDataFile.getCaptureIndicationCharaFile().exists()) {
                indications = null;
            } else {
                try {
                    Indications indicationLoaded = ModelImpactFileHelper.getSingleton().load(Indications.class, inspectionImpactDataFile.getCaptureIndicationFile());
                    Characteristics characteristicsLoaded = ModelImpactFileHelper.getSingleton().load(Characteristics.class, inspectionImpactDataFile.getCaptureIndicationCharaFile());

                    CaptureTableMeasureCatalog catalog = new CaptureTableMeasureCatalog();
                    List<ICaptureCharacteristic> list = new ArrayList<>();
                    // Each stored characteristic is mapped by id to a known capture
                    // characteristic; ids that are unknown or have no table measure are skipped,
                    // and a missing unit falls back to the measure's default.
                    for (Characteristic chara : characteristicsLoaded.getCharacteristic()) {
                        Optional<CaptureCharacteristicUtil.CaptureCharacteristic> charaOpt = CaptureCharacteristicUtil.CaptureCharacteristic.findCharacteristic(chara.getId());
                        if (charaOpt.isPresent()) {
                            ICaptureTableMeasure meas = catalog.getTableMeasure(charaOpt.get());
                            if (meas != null) {
                                if (chara.getUnit() == null) {
                                    list.add(meas.buildDefaultCaptureCharacteristic());
                                }
                                else {
                                    list.add(meas.buildCaptureCharacteristic(chara.getUnit()));
                                }
                            }
                        }
                    }

                    // The struct carries the characteristic provider, the loaded indications and
                    // their data file into the single builder call.
                    indicationStruct.provider = new CaptureCharacteristicProvider(list);
                    indicationStruct.indications = indicationLoaded;
                    indicationStruct.inspectionImpactDataFile = inspectionImpactDataFile;
                    indications = RapportItemBuilder.buildIndicationTableItem(indicationStruct);

                } catch (IOException e) {
                    // A file that cannot be read aborts the whole report build with an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        } else {
            // Outside preview relecture, indications come from the live indication manager of the
            // relecture view.
            indications = RapportItemBuilder.buildIndicationTableItem(RelectureViewProvider.getSingleton().getUtilities().getManagerIndications());
        }
        if (indications != null) {
            items.add(indications);
        }

        /**
         * =================================================================================================================
         * Set Remark
         * =================================================================================================================
         */
        ARapportItem<?> remarkItem = RapportItemBuilder.buildRemarksItem(jobDetails);
        if (remarkItem != null) {
            items.add(remarkItem);
        }

        /**
         * =================================================================================================================
         * Build
         * =================================================================================================================
         */
        Rapport result = new Rapport(fileName, getAppProperties().getSoftwareFullNameNode().getValue(), new Date(System.currentTimeMillis()), items);
        return result;
    }

    /**
     * Plain holder passing indications loaded from file to
     * RapportItemBuilder.buildIndicationTableItem.
     */
    public static class IndicationStruct {
        public InspectionImpactDataFile inspectionImpactDataFile;
        public CaptureCharacteristicProvider provider;
        public Indications indications;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void install() {
        // Binds each popup and view button to its event topic, ties the export selector's selected
        // item to the format node, and registers the HTML listeners; install must run before the
        // HTML node's changes reach the view.
        super.install();
        addGuiConstraints();


        /**
         * Button save report
         */
        addAction("Analysis_Report_SavePopup_Validate", getComponent().getSaveReportPopup().getBtnOk());
        addAction("Analysis_Report_SavePopup_Cancel", getComponent().getSaveReportPopup().getBtnCancel());
        addAction("Analysis_Report_SavePopup_OverwritePopup_Validate", getComponent().getSaveReportOverridePopup().getBtnValider());
        addAction("Analysis_Report_SavePopup_OverwritePopup_Cancel", getComponent().getSaveReportOverridePopup().getBtnAnnuler());

        addAction("Analysis_Report_Save", getComponent().getBtnSaveReport());
        addAction("Analysis_Report_Export", getComponent().getBtnExportReport());

        /**
         * Bouton terminer
         */
        addAction("Analysis_Report_End", getComponent().getBtnTerminer());

        /**
         * Rapport type
         */
        addSynchro(getRapportType().getRapportSelectExportNode().createSynchro(getComponent().getSaveReportPopup().getBtnReportExportSelector(), "selectedItem"));

        initListeners();
    }

    private void addGuiConstraints() {
        // Export and save buttons are shown only with the export/save license feature; the item
        // list is editable only with the report edition feature.
        addGuiConstraint(getComponent().getBtnExportReport(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
        addGuiConstraint(getComponent().getBtnSaveReport(), GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
        addGuiConstraint(getComponent().getRapportItemList(), GuiConstraintType.Enabled, getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Report));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateModel() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void preInitModel() {
    }

    /**
     * Posts the list and HTML build to the Swing event thread, so it may be called from any
     * thread, such as the one started by generateHtml.
     */
    public void prepareGenerateReport(final String fileName, final long acquiDate, final boolean sync) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                buildRapportListModel(fileName, acquiDate, sync);
            }
        });
    }


    /**
     * Get the report generation listener
     *
     * @return
     */
    public ANodeListener getGenerateReportChangeListener() {
        // Listens to both the HTML node and the request node, so it fires whichever changes last.
        // It writes the report only when HTML is non-empty and a request is pending, then clears
        // the request so each request writes at most once. It reads the request field directly,
        // which getGenerateRapportNode sets before asking for this listener.
        if (generateReportChangeListener == null) {
            generateReportChangeListener = new ANodeListener() {
                @Override
                protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                    if (!getHtmlGeneratedNode().getValue().isEmpty() && generateRapportNode.getValue()) {

                        getUiRelecturePr();

                        // The save popup is closed only while the PDF-created flag is still false.
                        if (!getPdfCreationNode().getValue()) {
                            getFrameImpact().removePanel(getComponent().getSaveReportPopup());
                        }

                        try {
                            // The report is written to the relecture presenter's path and file
                            // name, not to the name typed in the save popup.
                            buildReport(getUiRelecturePr().getPath(), UiRelecturePr.getFileName(), getHtmlGeneratedNode().getValue());
                        } catch (CaptureFileLockedException e) {
                            e.printStackTrace();
                            getApplication().getFrame().putPanel(WarningDisplayMessagePopup.getSingleton());
                            WarningDisplayMessagePopup.getSingleton().setWarningDescription(
                                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Display.MSG_SAVE_IMPOSSIBLE_BECAUSE_OTHER_PROCESS));
                        }
                        generateRapportNode.setValue(false);
                    }
                }
            };
            getHtmlGeneratedNode().addPropertyChangeListener(generateReportChangeListener);
        }
        return generateReportChangeListener;
    }

    /**
     * Get the node requesting the report generation
     *
     * @return
     */
    public IValueNode<Boolean> getGenerateRapportNode() {
        // The first call creates the node as false and attaches the generate listener, which in
        // turn also attaches to the HTML node.
        if (generateRapportNode == null) {
            generateRapportNode = new ValueNode<>(false);
            generateRapportNode.addPropertyChangeListener(getGenerateReportChangeListener());
        }
        return generateRapportNode;
    }

    private IValueNode<Boolean> generateRapportNode;

    /**
     * A null value is ignored. The finally block re-enables export and save even if pushing the
     * HTML into the view throws, and an empty string also re-enables them.
     */
    private void updateHTML() {
        if (getHtmlGeneratedNode().getValue() != null) {
            final UiGenerationRapport generationRapport = getComponent();
            try {
                String html = getHtmlGeneratedNode().getValue();
                generationRapport.setHtmlContent(html);
            } finally {
                generationRapport.getBtnExportReport().setEnabled(true);
                generationRapport.getBtnSaveReport().setEnabled(true);
            }
        }
    }

}
