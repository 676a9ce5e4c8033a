/*
 * Builds a recording step screen whose left page shows a logo form and whose right page holds a
 * two-tab card panel that switches between the data-file panel and the test-report panel. Each
 * child component is created by its getter on first call and kept in a field, so later calls
 * return the same instance. initIHM runs the superclass setup and then lays out the pages. doShow
 * passes the show call on to the data-file panel and to the job-information panel inside the test
 * report. The tab panel and those two panels are also handed to the superclass as lazy components.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.FormulairePanelVisuel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.StepPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiRecording extends StepPanel{
	
   /**
    * Step title shared by every instance, resolved from the default resource bundle.
    */
   private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
         LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING);
   
   /**
    * Tab identifiers. Each holds the resource key for its tab label, and getKey hands that key on
    * so the enum constant itself serves as a bundle key.
    */
   public enum EnumTab implements IResourceBundleKey {
      DATA_FILE(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FILE),
      TEST_REPORT(LocalizedResources.Specific.Configuration.JobDetails.LBL_TEST_REPORT);
      
      private IResourceBundleKey bundleKey;

      EnumTab(IResourceBundleKey bundleKey) {
         this.bundleKey = bundleKey;
     }

     @Override
     public String getKey() {
         return bundleKey.getKey();
     }
   }
   
   private EnumTabbedCardPanel<EnumTab> tabbedCardPanel;
   
   private UiTestReport uiTestReport;
   private UiDataFile uiDataFile;
   
   private JPageLayeredPane tactileScrollPane;
   private FormulairePanelVisuel visualJobInformation;
   
   
   private JPanel centralPanel;

   private ImageChooserPopup imageChooserPopup;

   public ImageChooserPopup getImageChooserPopup() {
      // Created on first call and switched to logo mode before it is returned.
      if (imageChooserPopup == null) {
         imageChooserPopup = UiFactory.createLogoChooserPopup();
         imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.LOGO);
      }
      return imageChooserPopup;
   }
   
   public UiRecording( ) {
      
      super(localizedString);
   }
   
   
   public JPageLayeredPane getTactileScrollPane() {
      // Shared by fillCentralPanel, which adds both pages to this one pane.
      if (tactileScrollPane == null) {
         tactileScrollPane = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
      }
      return tactileScrollPane;
   }

   public JEditorPane getEPVisualInformation() {
      return getVisualInformation().getEditorPane();
   }
   
   public ImpactImageSettablePanel getIPJobInformation() {
      return getVisualInformation().getImagePanel();
   }
   
   public EnumTabbedCardPanel<EnumTab> getTabbedCardPanel() {
      // Builds the tab panel once. The data-file tab is added first and made the default, then the
      // test-report tab is added. setAutoTabDisplay is inherited.
      if (tabbedCardPanel == null) {
         tabbedCardPanel = new EnumTabbedCardPanel<>();
         tabbedCardPanel.addTab(getUiDataFile(), EnumTab.DATA_FILE);
         tabbedCardPanel.addTab(getUiTestReport(), EnumTab.TEST_REPORT);
         tabbedCardPanel.setDefaultTab(EnumTab.DATA_FILE);
         setAutoTabDisplay(tabbedCardPanel);
      }
      return tabbedCardPanel;
   }

   @Override
   protected ILazyPanel[] getRegisteredLazyComponents() {
      // Calling this creates all three panels through their getters. The job-information panel is
      // reached through the test report, so getUiTestReport builds that panel first.
      return new ILazyPanel[] {getTabbedCardPanel(), getUiTestReport().getUiJobInformation(), getUiDataFile()};
   }

   public UiTestReport getUiTestReport() {
      if (uiTestReport == null) {
         uiTestReport = UiFactory.createUiEx(UiTestReport.class);
         // Made non-opaque so the background of the panel it is placed on shows through.
         uiTestReport.setOpaque(false);
      }
      return uiTestReport;
   }

   public UiDataFile getUiDataFile() {
      if (uiDataFile == null) {
         uiDataFile = UiFactory.createUiEx(UiDataFile.class);
         uiDataFile.setOpaque(false);
      }
      return uiDataFile;
   }
   
   public FormulairePanelVisuel getVisualInformation() {
      if (visualJobInformation == null) {
         // Logo form with a localized title and an empty second label.
         visualJobInformation = UiPanelFactory.createFormulairePanelVisuel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_LOGO), LocalizedStringEmpty.INSTANCE);
      }
      return visualJobInformation;
   }
   
   private void fillCentralPanel() {
      centralPanel = UiPanelFactory.createGradientPanel();
      GridBagLayout gbl_centralPanel = new GridBagLayout();
      gbl_centralPanel.columnWidths = new int[] { 512, 512, 512 , 0};
      gbl_centralPanel.rowHeights = new int[] { 20, 0 };
      gbl_centralPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_centralPanel.rowWeights = new double[] { 1, Double.MIN_VALUE };
      centralPanel.setLayout(gbl_centralPanel);

      // Puts getCentralPanel() under a BorderLayout so the page pane added last fills it.
      getCentralPanel().setLayout(new BorderLayout(0, 0));
      // Page one holds the logo form. Page two is a gradient panel given a width of 512 that holds
      // the tab panel.
      getTactileScrollPane().addPage(getVisualInformation());
      JPanel rightPanel = UiPanelFactory.createGradientPanel();
      getTactileScrollPane().addPageWidth(rightPanel, 1, 512, true);
      rightPanel.setLayout(new BorderLayout(0, 0));
      rightPanel.add(getTabbedCardPanel());
      getCentralPanel().add(getTactileScrollPane());
   }

   @Override
   public void initIHM() {
      // Superclass setup runs before this class adds its pages.
      super.initIHM();
      initComponents();
   }

   @Override
   public void doShow() {
      super.doShow();
      // Passes doShow on to the same two child panels registered as lazy components, so they get
      // their show call each time this step is shown.
      getUiDataFile().doShow();
      getUiTestReport().getUiJobInformation().doShow();
   }

   private void initComponents() {
      fillCentralPanel();
   }

   public JLabel getLblPanelVisuel() {
      // Reads the field directly, so getVisualInformation must already have run, as it does inside
      // fillCentralPanel.
      return visualJobInformation.getLblTitre1();
   }

   public AbstractButton getBtnInformation() {
      // Both button getters read tabbedCardPanel directly and so need getTabbedCardPanel to have
      // run first. This one returns the TEST_REPORT tab button and the next one returns the
      // DATA_FILE button.
      return tabbedCardPanel.getButtonForKey(EnumTab.TEST_REPORT);
   }

   public AbstractButton getBtnRecording() {
      return tabbedCardPanel.getButtonForKey(EnumTab.DATA_FILE);
   }
}
