/*
 * Shows an HTML preview of the default report for the current job details and opens a save popup
 * to export it. Each entry builds a report node from the global impact node and the job details. A
 * listener on that node and on each item's inclusion node regenerates the HTML on any change.
 * buildHTMLRapport hands the report to ImpactRapportHTMLBuilder, which writes into
 * htmlGeneratedNode. A second listener on that node pushes the HTML into the component and
 * re-enables the export button.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportNode;
import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.reglages.jobdetails.PreviewReportPopup;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportHTMLBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.visudck.mcf.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class PreviewReportPopupPr extends AContextPresenter<PreviewReportPopup, JobDetailsContext> {

   /** The report node use for preview reports. */
   private RapportNode                reportNode;

   /** The rapport change listener. */
   private ANodeListener              rapportChangeListener;

   /** The html rapport change listener. */
   private ANodeListener              htmlRapportChangeListener;

   /** The pdf creation node listener. */
   private ANodeListener              pdfCreationNodeListener;

   /** The html generated node. */
   private IValueNode<String>             htmlGeneratedNode;

   /** The pdf creation node. */
   private IValueNode<Boolean>            pdfCreationNode;

   public PreviewReportPopupPr(final PreviewReportPopup component) {
      super(component);
   }

   @Override
   protected void entryRoutine() {
      // Clears the old preview before buildRapportListModel generates a new one, so stale HTML is
      // not shown.
      getHtmlGeneratedNode().setValue("");
      final PreviewReportPopup generationRapport = getComponent();
      generationRapport.setHtmlContent("");
      generationRapport.setBusy(false);
      buildRapportListModel();
   }

   @Override
   protected void leaveRoutine() {
      super.leaveRoutine();
      getComponent().setHtmlContent("");
   }

   public IValueNode<String> getHtmlGeneratedNode() {
      if (htmlGeneratedNode == null) {
         // Created once with an empty string. The builder and the HTML listener share this node
         // for the presenter's lifetime.
         htmlGeneratedNode = (IValueNode) new ValueNode("");
      }
      return htmlGeneratedNode;
   }

   private IValueNode<Boolean> getPdfCreationNode() {
      if (pdfCreationNode == null) {
         pdfCreationNode = (IValueNode) new ValueNode(false);
         pdfCreationNode.addPropertyChangeListener(getPdfCreationNodeListener());
      }
      return pdfCreationNode;
   }

   private ANodeListener getPdfCreationNodeListener() {
      if (pdfCreationNodeListener == null) {
         pdfCreationNodeListener = new ANodeListener() {
            @Override
            protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
               if (evt.getPropertyName().equals("DataNodeContent") && getPdfCreationNode().getValue()) {
                  super.handlePropertyChangeEvent(evt);
               }
            }

            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
               super.postProcessTransaction();

               SwingUtilities.invokeLater(new Runnable() {

                  @Override
                  public void run() {
                     // Update UI
                     getFrameImpact().removePanel(PreviewReportPopupPr.this.getComponent().getCopyWaitingPopup());
                     getComponent().getCopyWaitingPopup().stopAnimation();
                  }
               });
            }
         };

      }
      return pdfCreationNodeListener;
   }

   private ANodeListener getRapportChangeListener() {
      if (rapportChangeListener == null) {
         rapportChangeListener = new ANodeListener() {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
               // Any transaction on the report node or an inclusion node regenerates the whole
               // preview.
               buildHTMLRapport();
            }
         };
      }
      return rapportChangeListener;
   }

   private ANodeListener getHtmlRapportChangeListener() {
      if (htmlRapportChangeListener == null) {
         htmlRapportChangeListener = new ANodeListener() {
            @Override
            protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
               // Only content changes pass through, and other property events on the node are
               // ignored.
               if (evt.getPropertyName().equals("DataNodeContent")) {
                  super.handlePropertyChangeEvent(evt);
               }
            }

            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
               if (getHtmlGeneratedNode().getValue() != null) {
                  final PreviewReportPopup generationRapport = getComponent();
                  // The finally block clears the busy state and re-enables export even if setting
                  // the HTML throws.
                  generationRapport.setBusy(true);
                  try {
                     final String html = getHtmlGeneratedNode().getValue();
                     generationRapport.setHtmlContent(html);
                  }
                  finally {
                     generationRapport.setBusy(false);
                     generationRapport.getBtnExportReport().setEnabled(true);
                  }
               }
            }
         };
      }
      return htmlRapportChangeListener;
   }

   private void buildRapportListModel() {
      DefaultListModel<RapportItemModel> itemsModel = new DefaultListModel<>();

      // A new report is built on every entry, so the preview always reflects the job details as
      // they are now.
      final Rapport rapport = UiGenerationRapportPr.buildDefaultRapport(DefaultContext.getGlobalContext().getImpactNode().getValue(), "",
                                                                        getContext().getJobDetailsNode().getValue(), true, false);
      reportNode = new RapportNode("", rapport, new Date(System.currentTimeMillis()));
      getRapportChangeListener().listenTo(reportNode);

      for (int i = 0; i < rapport.getItems().size(); i++) {
         final RapportItemModel element = new RapportItemModel(reportNode.getItemNodeAt(i), false, false);
         itemsModel.addElement(element);

         // Listening to each inclusion node means that toggling an item in or out rebuilds the
         // preview.
         getRapportChangeListener().listenTo(element.getRapportItemNode().getInclusionNode());
      }

      buildHTMLRapport();
   }

   private void initListeners() {
      getHtmlRapportChangeListener().listenTo(getHtmlGeneratedNode());
   }

   private void buildHTMLRapport() {
      // Must run on the Swing event thread because it updates components directly.
      assert SwingUtilities.isEventDispatchThread();
      LogSettings.printLn("buildHTMLRapport");
      if (reportNode != null) {
         getComponent().setBusy(true);
         getComponent().getBtnExportReport().setEnabled(false);
         // Resets the node to an empty string before building, so the builder starts from a
         // cleared result.
         getHtmlGeneratedNode().setValue("");
         final Rapport report = reportNode.getInstance();

         String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");

         String iconPath = getContext().getJobDetailsNode().getJobLogoPathNode().getValue();

         // The logo path is joined with a slash. For example, library "logos" and "a.png" give
         // "logos/a.png".
         final File f = new File(getAppProperties().getLogoLibraryPath() + "/" + iconPath);

         // Uses the default logo when the job logo path is null or empty, or when the joined file
         // does not exist. Otherwise it uses the file's absolute path.
         if (iconPath == null || iconPath.isEmpty() || !f.exists()) {
            iconPath = getAppProperties().getDefaultLogoPath();
         }
         else {
            iconPath = f.getAbsolutePath();
         }

         // The logo is passed as a file URI from Paths.get(...).toUri().
         ImpactRapportHTMLBuilder.buildHTMLReport(report, getHtmlGeneratedNode(), cssContent, Paths.get(iconPath).toUri());

      }
   }

   @Override
   public void install() {
      super.install();
      addGuiConstraints();
      // Attaches the HTML listener once per install rather than on each entry.
      initListeners();

      addAction("Configuration_JobDetails_RecordingTab_Preview_ExportReport", getComponent().getBtnExportReport());
   }

   @Override
   protected void preInitModel() {
      // nothing to do
   }

   @Override
   protected JobDetailsContext createContext() {
      // Shares the UiRecordingPr context, so job details edited there feed this preview.
      return getPresenter(UiRecordingPr.class).getContext();
   }

   private void addGuiConstraints() {
      // The export button is visible only while the report export/save license feature node allows
      // it.
      addGuiConstraint(getComponent().getBtnExportReport(), APresenterEx.GuiConstraintType.Visible, getLicenseFeatureNode(LICFeature.LICF_Analyze_Report_ExportSave));
   }

   @EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_Preview_ExportReport")
   public void onExportReport(final String topic, final Object data) {
      getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
   }
}
