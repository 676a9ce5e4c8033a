/*
 * Lays out the test-report tab in three rows. The top row is a header with a bold label, a
 * with/without selector and an edit button. The middle row is a scrollable job-information form,
 * and the bottom row is a footer with two checkboxes and a preview button. initIHM builds the
 * outer matrix panel from the row panels. Each getter creates its component on first call and
 * returns the same instance afterwards, so the recording screen that reaches into this panel and
 * the layout share those instances. The preview popup is also created lazily but is not placed in
 * the layout.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiTestReport extends APanelEx {

   private ImpactMatrixPanel panel;
   private JLabel lblJobDetails;
   private CustomedBoolChoiceSelector selectJobDetailsBtn;
   private JShapedButton btnEdit;
   private ImpactMatrixPanel pnlTopButton;
   private UiJobInformation uiJobInformation;
   private ImpactMatrixPanel pnlBottomButton;
   private JCheckBox chbInsertTable;
   private JCheckBox chbBuildAutoReport;
   private JShapedButton btnPreview;
   private PreviewReportPopup previewReportPopup;
   private ImpactScrollPane slider;

   @Override
   public void initIHM() {
      initComponents();
   }

   private void initComponents() {
      // The outer grid has three columns of 140, 325 and 55 pixels and three rows of 55, 330 and
      // 65. Only the middle row has a nonzero weight (1000), so extra height goes to the scroll
      // pane while the header and footer keep their sizes.
      int[] cols = { 140, 325, 55 };
      int[] rows = { 55, 330, 65 };

      double[] cw = { 0.0, 0.0, 0.0 };

      double[] rw = { 0.0, 1000, 0.0 };

      panel = new ImpactMatrixPanel(cols, rows, cw, rw);

      panel.addComponent(getPnlTopButton(), 0, 0, 3, 1, GridBagConstraints.EAST, 1);
      // The scroll pane spans the first two columns, 140 + 325 = 465, which matches its 465 by 330
      // size and the 330-pixel middle row. The header and footer span all three columns.
      panel.addComponent(getSlider(), 0, 1, 2, 1, GridBagConstraints.EAST, 1);
      panel.addComponent(getPnlBottomButton(), 0, 2, 3, 1, GridBagConstraints.EAST, 1);

      setLayout(new BorderLayout(0, 0));
      add(panel);

   }

   public ImpactScrollPane getSlider() {
      if (slider == null) {
         // The job-information form is wrapped together with the slider panel of the enclosing
         // frame, reached through the inherited getFrameImpact, so that frame must be reachable
         // when this first runs.
         slider = new ImpactScrollPane(getUiJobInformation(), getFrameImpact().getUiSliderPanel());
         slider.setMinimumSize(new Dimension(465, 330));
         slider.setPreferredSize(new Dimension(465, 330));
      }
      return slider;
   }

   public UiJobInformation getUiJobInformation() {
      if (uiJobInformation == null) {
         // Also reached from UiRecording, which registers it as lazy and passes doShow on to it.
         uiJobInformation = UiFactory.createUiEx(UiJobInformation.class);
      }
      return uiJobInformation;
   }

   public JLabel getLblJobDetails() {
      if (lblJobDetails == null) {
         lblJobDetails = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
                         LocalizedResources.Specific.Configuration.LBL_JOB_DETAILS));
         // Trailing alignment keeps the text against the selector placed in the next column.
         lblJobDetails.setHorizontalAlignment(SwingConstants.TRAILING);
      }
      return lblJobDetails;
   }

   public JPanel getPnlTopButton() {
      if (pnlTopButton == null) {
         // Four columns totalling 490 pixels. The label goes in column 0, the selector in column
         // 1, column 2 stays empty as a 75-pixel spacer, and the edit button goes in the 55-pixel
         // column 3.
         int[] cols = { 180, 180, 75, 55 };
         int[] rows = { 0 };
         pnlTopButton = new ImpactMatrixPanel(cols, rows);
         pnlTopButton.addComponent(getLblJobDetails(), 0, 0, GridBagConstraints.EAST);
         pnlTopButton.addComponent(getSelectJobDetailsBtn(), 1, 0);
         pnlTopButton.addComponent(getBtnEdit(), 3, 0);

      }
      return pnlTopButton;
   }

   public CustomedBoolChoiceSelector getSelectJobDetailsBtn() {
      if (selectJobDetailsBtn == null) {
         selectJobDetailsBtn = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.WITH_WITHOUT_MODE, 40);
      }
      return selectJobDetailsBtn;
   }

   public JPanel getPnlBottomButton() {
      if (pnlBottomButton == null) {
         // Three columns totalling 490 pixels, matching the header width, with two 28-pixel rows.
         // The checkboxes stack in the middle column. The preview button sits in the last column
         // and spans both rows, 56 pixels in all, which fits its 55 by 55 size.
         int[] cols = { 50, 385,55 };
         int[] rows = { 28,28 };
         pnlBottomButton = new ImpactMatrixPanel(cols, rows);
         pnlBottomButton.setDefaultInsets(new Insets(2, 2, 2, 2));
         pnlBottomButton.addComponent(getChbBuildAutoReport(), 1, 0, 1, 1, GridBagConstraints.WEST);
         pnlBottomButton.addComponent(getChbInsertTable(), 1, 1, 1, 1, GridBagConstraints.WEST);
         pnlBottomButton.addComponent(getBtnPreview(), 2, 0, 1, 2, GridBagConstraints.CENTER);
         // Non-opaque so the background behind the footer shows through.
         pnlBottomButton.setOpaque(false);
      }
      return pnlBottomButton;
   }

   public JShapedButton getBtnEdit() {
      if (btnEdit == null) {
         btnEdit = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("optionsButton.png");
         // Height fixed at 48, within the 55-pixel header row it sits in.
         btnEdit.setHauteur(48);
      }
      return btnEdit;
   }

   public JCheckBox getChbInsertTable() {
      if (chbInsertTable == null) {
         chbInsertTable = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),
                         LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_INSERT_TABLE));
      }
      return chbInsertTable;
   }

   public JCheckBox getChbBuildAutoReport() {
      if (chbBuildAutoReport == null) {
         chbBuildAutoReport = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),
                         LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_SAVE_REPORT_AUTO));
      }
      return chbBuildAutoReport;
   }

   public JShapedButton getBtnPreview() {
      if (btnPreview == null) {
         btnPreview = UiButtonFactory.createImpactButtonIconRegularShape("preview.png");
         btnPreview.setPreferredSize(new Dimension(55, 55));
      }
      return btnPreview;
   }

   public PreviewReportPopup getPreviewReportPopup() {
      // Created on first request and reused afterwards, titled from the preview-report resource
      // key.
      if (previewReportPopup == null) {
         previewReportPopup = UiFactory.createUi(PreviewReportPopup.class,
                         new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.PopUpReportPreview.LBL_PREVIEW_REPORT_TITLE),
                         600);
      }
      return previewReportPopup;
   }

}
