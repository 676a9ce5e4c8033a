/*
 * Builds a fixed-width settings dialog with three tabs of numeric segmentation parameters. Each
 * tab pairs a small label, field and unit form with an illustrative image. initIHM drives
 * construction: it lets the parent initialise, then places the tabbed panel from getParameter into
 * the content panel. Every widget sits in a null-checked field and is built on its first getter
 * call, so the layout code and any outside caller share one instance of each. The popup holds no
 * parameter values of its own; they live in the text fields, which the public getters expose.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Construction only passes the localized title up. No child widget exists until initIHM or one of
 * the public getters is called.
 */
public final class UiSegAdvancedSettingsPopup
   extends EmptyImpactPopupCancelValid {

   /**
    * Widget fields start null and are each filled exactly once, by the getter of the same name.
    * Code should reach them through those getters rather than the fields, or it may see null
    * before the layout is built.
    */
   private NumberImpactTextField<Double> txtDetectionThreshold;
   private ImpactUnitLabel unitLabDetectionThreshold;
   private NumberImpactTextField<Double> txtCharacThreshold;
   private ImpactUnitLabel unitLabCharacThreshold;

   private ImpactUnitLabel unitLabTempo;
   private NumberImpactTextField<Double> txtTempo;
    
   private NumberImpactTextField<Integer> txtDx;
   private NumberImpactTextField<Double> txtDistance;
   private NumberImpactTextField<Double> txtDt;
   private NumberImpactTextField<Integer> txtDy;
   private NumberImpactTextField<Double> txtScanningThreshold;
   private ImpactUnitLabel unitLabDistance;
   private ImpactUnitLabel unitLabDt;
   private ImpactUnitLabel unitLabScanningThreshold;

   /**
    * Holds the three tabs, keyed by EnumSegAdvTab; created and filled in getParameter.
    */
   private EnumTabbedCardPanel<EnumSegAdvTab> param;

   /**
    * Outer panel for each tab: a form on the left and an image on the right.
    */
   private JPanel panel1DGathering;
   private JPanel panel2DGathering;
   private JPanel panel3DGathering;

   /**
    * Image panels, one per tab, each loaded once from a named image resource.
    */
   private ImpactImagePanel imagePanel1D;
   private ImpactImagePanel imagePanel2D;
   private ImpactImagePanel imagePanel3D;

   
   /**
    * Tab identifiers. Each constant wraps the LocalizedResources key used for its tab title, so
    * declaration order here does not decide tab order; getParameter's addTab calls do.
    */
   public enum EnumSegAdvTab
      implements IResourceBundleKey {
      GATHERING1D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING1D),
      GATHERING2D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D),
      GATHERING3D(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D);
      
      /**
       * Set once by the constructor and never reassigned.
       */
      private IResourceBundleKey bundleKey;

      private EnumSegAdvTab(final IResourceBundleKey bundleKey) {
         this.bundleKey = bundleKey;
      }

      @Override
      public String getKey() {
         // Forwards to the wrapped key, so each constant yields exactly the key of its
         // LocalizedResources entry.
         return this.bundleKey.getKey();
      }
   }

   /**
    * Shared by all instances and fetched once at class initialisation, before any constructor
    * runs. The constructor's title and every form label therefore read from the same bundle.
    */
   private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

   public UiSegAdvancedSettingsPopup() {
      // The title is a LocalizedString bound to the shared bundle rather than a plain String.
      super(new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_SETTINGS_POPUP), -1);
   }

   @Override
   public void initIHM() {
      // The parent's initialisation runs first; initComponents then sizes the dialog and fills
      // whatever getContentPanel returns, so the two calls must stay in this order.
      super.initIHM();
      this.initComponents();
   }

   private void initComponents() {
      // The width is pinned at 650; each tab's GridLayout splits its inner width evenly between
      // the form and the image.
      this.setFixedWidth(650);
      // A 12-pixel top gap separates the tabs from the dialog header; the sides and bottom get no
      // padding.
      this.getContentPanel().setBorder(new EmptyBorder(12, 0, 0, 0));
      this.getContentPanel().setLayout(new BorderLayout());
      // In the NORTH slot the tabbed panel keeps its preferred height instead of stretching to
      // fill the dialog.
      this.getContentPanel().add(this.getParameter(), BorderLayout.NORTH);
   }

   /**
    * Builds the tab panel on first call. Because it calls the three panel getters, the first call
    * also creates every field and image those panels use.
    */
   public EnumTabbedCardPanel<EnumSegAdvTab> getParameter() {
      if (this.param == null) {
         this.param = new EnumTabbedCardPanel<>();
         // Tabs appear in the order they are added: 1D, then 2D, then 3D.
         this.param.addTab(this.getPanel1DGathering(), EnumSegAdvTab.GATHERING1D);
         this.param.addTab(this.getPanel2DGathering(), EnumSegAdvTab.GATHERING2D);
         this.param.addTab(this.getPanel3DGathering(), EnumSegAdvTab.GATHERING3D);
         // Opens on the 1D tab each time the panel is first built.
         this.param.setSelectedItem(EnumSegAdvTab.GATHERING1D);
      }
      return this.param;
   }

   /**
    * Builds the 1D tab on first call: detection threshold, characterization threshold and tempo
    * rows, with the 1D image beside them.
    */
   public JPanel getPanel1DGathering() {
      if (this.panel1DGathering == null) {
         this.panel1DGathering = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel1DGathering.setBorder(new EmptyBorder(12, 12, 12, 12));
         // One row and two equal columns. The form panel is added first and the image second, so
         // swapping those add calls swaps their sides.
         this.panel1DGathering.setLayout(new GridLayout(1, 2));

         // Panel 1D
         JPanel panel2D = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel1DGathering.add(panel2D);
         GridBagLayout gbl_panel = new GridBagLayout();
         // These widths are minimums: 150 pixels for labels and 80 for fields. The trailing zeros
         // let the unit column size to its label.
         gbl_panel.columnWidths = new int[] { 150, 80, 0, 0, 0 };
         // GridBagLayout keeps at least as many rows as this array has entries. Five rows of 30
         // therefore reserve about 150 pixels even though this tab fills only three, which keeps
         // all three tabs the same form height.
         gbl_panel.rowHeights = new int[] { 30, 30, 30, 30, 30 };
         // With every column weight at zero, extra width is not handed to any column, and the grid
         // sits centred in its half.
         gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
         // Equal row weights share any extra height evenly across all five rows, including the
         // empty ones.
         gbl_panel.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0 };
         panel2D.setLayout(gbl_panel);

         // Row cursor. Each parameter uses three cells on the same row, and the cursor moves down
         // only after all three are placed.
         int gridY = 0;
         
        // Detection threshold
         GridBagConstraints gbc_Dx = new GridBagConstraints();
         // A bottom inset of 5 spaces the rows. A right inset of 10 keeps the label clear of its
         // field.
         gbc_Dx.insets = new Insets(0, 0, 5, 10);
         // EAST right-aligns each label so its text ends next to the field.
         gbc_Dx.anchor = GridBagConstraints.EAST;
         gbc_Dx.gridx = 0;
         gbc_Dx.gridy = gridY;
         panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DETECTION_THRESHOLD)), gbc_Dx);

         GridBagConstraints gbc_txt_Dx = new GridBagConstraints();
         gbc_txt_Dx.insets = new Insets(0, 0, 5, 5);
         // BOTH makes the field fill its whole cell, at least the 80-pixel column width and the
         // 30-pixel row height.
         gbc_txt_Dx.fill = GridBagConstraints.BOTH;
         gbc_txt_Dx.gridx = 1;
         gbc_txt_Dx.gridy = gridY;
         panel2D.add(this.getTxtDetectionThreshold(), gbc_txt_Dx);

         GridBagConstraints gbc_unit_Dx = new GridBagConstraints();
         gbc_unit_Dx.insets = new Insets(0, 0, 5, 0);
         // WEST keeps the unit label pressed against the field on its left.
         gbc_unit_Dx.anchor = GridBagConstraints.WEST;
         gbc_unit_Dx.gridx = 2;
         gbc_unit_Dx.gridy = gridY;
         panel2D.add(this.getUnitLabDetectionThreshold(), gbc_unit_Dx);
         // Moves the next parameter onto the following row; without it the next three cells would
         // overlap this row.
         gridY++;

         // Characterization threshold
            GridBagConstraints gbc_chara = new GridBagConstraints();
            gbc_chara.insets = new Insets(0, 0, 5, 10);
            gbc_chara.anchor = GridBagConstraints.EAST;
            gbc_chara.gridx = 0;
            gbc_chara.gridy = gridY;
            panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                                LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD)), gbc_chara);

            GridBagConstraints gbc_txt_Chara = new GridBagConstraints();
            gbc_txt_Chara.insets = new Insets(0, 0, 5, 5);
            gbc_txt_Chara.fill = GridBagConstraints.BOTH;
            gbc_txt_Chara.gridx = 1;
            gbc_txt_Chara.gridy = gridY;
            panel2D.add(this.getTxtCharacThreshold(), gbc_txt_Chara);

            GridBagConstraints gbc_unit_chara = new GridBagConstraints();
            gbc_unit_chara.insets = new Insets(0, 0, 5, 0);
            gbc_unit_chara.anchor = GridBagConstraints.WEST;
            gbc_unit_chara.gridx = 2;
            gbc_unit_chara.gridy = gridY;
            panel2D.add(this.getUnitLabCharacThreshold(), gbc_unit_chara);
         gridY++;
            
         // Tempo
         GridBagConstraints gbc_Dt = new GridBagConstraints();
         gbc_Dt.insets = new Insets(0, 0, 5, 10);
         gbc_Dt.anchor = GridBagConstraints.EAST;
         gbc_Dt.gridx = 0;
         gbc_Dt.gridy = gridY;
         panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_Tempo)), gbc_Dt);

         GridBagConstraints gbc_txt_Dt = new GridBagConstraints();
         gbc_txt_Dt.insets = new Insets(0, 0, 5, 5);
         gbc_txt_Dt.fill = GridBagConstraints.BOTH;
         gbc_txt_Dt.gridx = 1;
         gbc_txt_Dt.gridy = gridY;
         panel2D.add(this.getTxtTempo(), gbc_txt_Dt);

         GridBagConstraints gbc_unit_Dt= new GridBagConstraints();
         gbc_unit_Dt.insets = new Insets(0, 0, 5, 0);
         gbc_unit_Dt.anchor = GridBagConstraints.WEST;
         gbc_unit_Dt.gridx = 2;
         gbc_unit_Dt.gridy = gridY;
         panel2D.add(this.getUnitLabTempo(), gbc_unit_Dt);
         
         // Added after the form panel, so the image takes the right-hand column.
         this.panel1DGathering.add(this.getImagePanel1D());

      }
      return this.panel1DGathering;
   }

   /**
    * Builds the 2D tab on first call: a Dx row and a Dt row beside the 2D image, using the same
    * grid geometry as the 1D tab.
    */
   public JPanel getPanel2DGathering() {
      if (this.panel2DGathering == null) {
         this.panel2DGathering = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel2DGathering.setBorder(new EmptyBorder(12, 12, 12, 12));
         this.panel2DGathering.setLayout(new GridLayout(1, 2));

         // Panel 2D
         JPanel panel2D = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel2DGathering.add(panel2D);
         GridBagLayout gbl_panel = new GridBagLayout();
         gbl_panel.columnWidths = new int[] { 150, 80, 0, 0, 0 };
         gbl_panel.rowHeights = new int[] { 30, 30, 30, 30, 30 };
         gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
         gbl_panel.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0 };
         panel2D.setLayout(gbl_panel);

         int gridY = 0;
         
        // Dx
         GridBagConstraints gbc_Dx = new GridBagConstraints();
         gbc_Dx.insets = new Insets(0, 0, 5, 10);
         gbc_Dx.anchor = GridBagConstraints.EAST;
         gbc_Dx.gridx = 0;
         gbc_Dx.gridy = gridY;
         panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DX)), gbc_Dx);

         GridBagConstraints gbc_txt_Dx = new GridBagConstraints();
         gbc_txt_Dx.insets = new Insets(0, 0, 5, 5);
         gbc_txt_Dx.fill = GridBagConstraints.BOTH;
         gbc_txt_Dx.gridx = 1;
         gbc_txt_Dx.gridy = gridY;
         panel2D.add(this.getTxtDx(), gbc_txt_Dx);

         GridBagConstraints gbc_unit_Dx = new GridBagConstraints();
         gbc_unit_Dx.insets = new Insets(0, 0, 5, 0);
         gbc_unit_Dx.anchor = GridBagConstraints.WEST;
         gbc_unit_Dx.gridx = 2;
         gbc_unit_Dx.gridy = gridY;
         // The Dx unit comes from a localized bundle label here, not from an ImpactUnitLabel as
         // the other rows do.
         panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DX_Unit)), gbc_unit_Dx);

         // No increment follows the Dt row, so Dt stays the last used row; rows 2 to 4 stay empty
         // but still take their reserved height.
         gridY++;

          // Dt
         GridBagConstraints gbc_Dt = new GridBagConstraints();
         gbc_Dt.insets = new Insets(0, 0, 5, 10);
         gbc_Dt.anchor = GridBagConstraints.EAST;
         gbc_Dt.gridx = 0;
         gbc_Dt.gridy = gridY;
         panel2D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_DT)), gbc_Dt);

         GridBagConstraints gbc_txt_Dt = new GridBagConstraints();
         gbc_txt_Dt.insets = new Insets(0, 0, 5, 5);
         gbc_txt_Dt.fill = GridBagConstraints.BOTH;
         gbc_txt_Dt.gridx = 1;
         gbc_txt_Dt.gridy = gridY;
         panel2D.add(this.getTxtDt(), gbc_txt_Dt);

         GridBagConstraints gbc_unit_Dt= new GridBagConstraints();
         gbc_unit_Dt.insets = new Insets(0, 0, 5, 0);
         gbc_unit_Dt.anchor = GridBagConstraints.WEST;
         gbc_unit_Dt.gridx = 2;
         gbc_unit_Dt.gridy = gridY;
         panel2D.add(this.getUnitLabDt(), gbc_unit_Dt);
         
         // Right-hand column of the 2D tab.
         this.panel2DGathering.add(this.getImagePanel2D());

      }
      return this.panel2DGathering;
   }

   /**
    * Builds the 3D tab on first call: a Dy row and a distance row beside the 3D image.
    */
   public JPanel getPanel3DGathering() {
      if (this.panel3DGathering == null) {
         this.panel3DGathering = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel3DGathering.setBorder(new EmptyBorder(12, 12, 12, 12));
         this.panel3DGathering.setLayout(new GridLayout(1, 2));

         // Panel 3D
         JPanel panel3D = UiPanelFactoryUtils.createNonOpaquePanel();
         this.panel3DGathering.add(panel3D);
         GridBagLayout gbl_panel = new GridBagLayout();
         gbl_panel.columnWidths = new int[] { 150, 80, 0, 0, 0 };
         gbl_panel.rowHeights = new int[] { 30, 30, 30, 30, 30 };
         gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
         gbl_panel.rowWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0 };
         panel3D.setLayout(gbl_panel);

         int gridY = 0;
         
         // Dy
         GridBagConstraints gbc_Dy = new GridBagConstraints();
         gbc_Dy.insets = new Insets(0, 0, 5, 10);
         gbc_Dy.anchor = GridBagConstraints.EAST;
         gbc_Dy.gridx = 0;
         gbc_Dy.gridy = gridY;
         panel3D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Dy)), gbc_Dy);

         GridBagConstraints gbc_txt_Dy = new GridBagConstraints();
         gbc_txt_Dy.insets = new Insets(0, 0, 5, 5);
         gbc_txt_Dy.fill = GridBagConstraints.BOTH;
         gbc_txt_Dy.gridx = 1;
         gbc_txt_Dy.gridy = gridY;
         panel3D.add(this.getTxtDy(), gbc_txt_Dy);

         GridBagConstraints gbc_unit_Dy = new GridBagConstraints();
         gbc_unit_Dy.insets = new Insets(0, 0, 5, 0);
         gbc_unit_Dy.anchor = GridBagConstraints.WEST;
         gbc_unit_Dy.gridx = 2;
         gbc_unit_Dy.gridy = gridY;
         // As with Dx, the Dy unit is a localized bundle label rather than an ImpactUnitLabel.
         panel3D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Dy_Unit)), gbc_unit_Dy);

         gridY++;

        // Distance
         GridBagConstraints gbc_distance = new GridBagConstraints();
         gbc_distance.insets = new Insets(0, 0, 5, 10);
         gbc_distance.anchor = GridBagConstraints.EAST;
         gbc_distance.gridx = 0;
         gbc_distance.gridy = gridY;
         panel3D.add(UiLabelFactory.createLabelParametre(new LocalizedString(UiSegAdvancedSettingsPopup.resourceBundle,
                                                                             LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING3D_Distance)), gbc_distance);

         GridBagConstraints gbc_txt_distance = new GridBagConstraints();
         gbc_txt_distance.insets = new Insets(0, 0, 5, 5);
         gbc_txt_distance.fill = GridBagConstraints.BOTH;
         gbc_txt_distance.gridx = 1;
         gbc_txt_distance.gridy = gridY;
         panel3D.add(this.getTxtDistance(), gbc_txt_distance);

         GridBagConstraints gbc_unit_distance = new GridBagConstraints();
         gbc_unit_distance.insets = new Insets(0, 0, 5, 0);
         gbc_unit_distance.anchor = GridBagConstraints.WEST;
         gbc_unit_distance.gridx = 2;
         gbc_unit_distance.gridy = gridY;
         panel3D.add(this.getUnitLabDistance(), gbc_unit_distance);
         gridY++;

         // Right-hand column of the 3D tab.
         this.panel3DGathering.add(this.getImagePanel3D());

      }
      return this.panel3DGathering;
   }
   
   /**
    * Lazily loads segmentation1D.png into an image panel used only by the 1D tab.
    */
   private JPanel getImagePanel1D() {
      if (this.imagePanel1D == null) {
         this.imagePanel1D = new ImpactImagePanel(ResourceService.getImageFor("segmentation1D.png"));
         // A null background makes AWT report the parent's background. Together with
         // setOpaque(false) this lets the non-opaque tab panel show through around the image.
         this.imagePanel1D.setBackground(null);
         this.imagePanel1D.setBorder(null);
         this.imagePanel1D.setOpaque(false);
      }
      return this.imagePanel1D;
   }

   /**
    * Same as the 1D image panel, but loads segmentation2D.png for the 2D tab.
    */
   private JPanel getImagePanel2D() {
      if (this.imagePanel2D == null) {
         this.imagePanel2D = new ImpactImagePanel(ResourceService.getImageFor("segmentation2D.png"));
         this.imagePanel2D.setBackground(null);
         this.imagePanel2D.setBorder(null);
         this.imagePanel2D.setOpaque(false);
      }
      return this.imagePanel2D;
   }

   /**
    * Same again for the 3D tab, loading segmentation3D.png.
    */
   private JPanel getImagePanel3D() {
      if (this.imagePanel3D == null) {
         this.imagePanel3D = new ImpactImagePanel(ResourceService.getImageFor("segmentation3D.png"));
         this.imagePanel3D.setBackground(null);
         this.imagePanel3D.setBorder(null);
         this.imagePanel3D.setOpaque(false);
      }
      return this.imagePanel3D;
   }
   /**
    * Every text-field getter follows one pattern: create the field on first call, centre its text,
    * make it editable, and return that same instance afterwards.
    */
   public NumberImpactTextField<Double> getTxtDetectionThreshold() {
      if (this.txtDetectionThreshold == null) {
         // Read as a DecimalFormat pattern, "0.##" keeps at least one integer digit and at most
         // two decimals. So 3.14159 would read 3.14 and 2.0 would read 2.
         this.txtDetectionThreshold = UiFactory.createDoubleTextField("0.##");
         this.txtDetectionThreshold.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtDetectionThreshold.setEditable(true);
      }
      return this.txtDetectionThreshold;
   }

   /**
    * Unit labels are built once with a fixed EnumUnit; this one and the characterization unit both
    * use DECIBEL.
    */
   public ImpactUnitLabel getUnitLabDetectionThreshold() {
      if (this.unitLabDetectionThreshold == null) {
         this.unitLabDetectionThreshold = new ImpactUnitLabel(EnumUnit.DECIBEL);
      }
      return this.unitLabDetectionThreshold;
   }
   
   public NumberImpactTextField<Double> getTxtCharacThreshold() {
      if (this.txtCharacThreshold == null) {
         this.txtCharacThreshold = UiFactory.createDoubleTextField("0.##");
         this.txtCharacThreshold.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtCharacThreshold.setEditable(true);
      }
      return this.txtCharacThreshold;
   }

   public ImpactUnitLabel getUnitLabCharacThreshold() {
      if (this.unitLabCharacThreshold == null) {
         this.unitLabCharacThreshold = new ImpactUnitLabel(EnumUnit.DECIBEL);
      }
      return this.unitLabCharacThreshold;
   }

   /**
    * A decimal field sharing the "0.##" pattern, placed on the third row of the 1D tab.
    */
   public NumberImpactTextField<Double> getTxtTempo() {
      if (this.txtTempo == null) {
         this.txtTempo = UiFactory.createDoubleTextField("0.##");
         this.txtTempo.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtTempo.setEditable(true);
      }
      return this.txtTempo;
   }

   /**
    * The tempo unit is EnumUnit.MICROSECONDS, fixed at creation.
    */
   public ImpactUnitLabel getUnitLabTempo() {
      if (this.unitLabTempo == null) {
         this.unitLabTempo = new ImpactUnitLabel(EnumUnit.MICROSECONDS);
      }
      return this.unitLabTempo;
   }

   /**
    * Dx and Dy use an integer field, not a pattern-based decimal field, so their getters return
    * NumberImpactTextField<Integer>.
    */
   public NumberImpactTextField<Integer> getTxtDx() {
      if (this.txtDx == null) {
         this.txtDx = UiFactory.createIntegerTextField();
         this.txtDx.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtDx.setEditable(true);
      }
      return this.txtDx;
   }

   /**
    * The value field on the second row of the 3D tab.
    */
   public NumberImpactTextField<Double> getTxtDistance() {
      if (this.txtDistance == null) {
         this.txtDistance = UiFactory.createDoubleTextField("0.##");
         this.txtDistance.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtDistance.setEditable(true);
      }
      return this.txtDistance;
   }
  
   /**
    * The value field on the Dt row of the 2D tab.
    */
   public NumberImpactTextField<Double> getTxtDt() {
      if (this.txtDt == null) {
         this.txtDt = UiFactory.createDoubleTextField("0.##");
         this.txtDt.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtDt.setEditable(true);
      }
      return this.txtDt;
   }
  

   /**
    * The integer field on the first row of the 3D tab.
    */
   public NumberImpactTextField<Integer> getTxtDy() {
      if (this.txtDy == null) {
         this.txtDy = UiFactory.createIntegerTextField();
         this.txtDy.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtDy.setEditable(true);
      }
      return this.txtDy;
   }

   /**
    * Built the same lazy way as the other decimal fields, but none of the three tab builders
    * places it.
    */
   public NumberImpactTextField<Double> getTxtScanningThreshold() {
      if (this.txtScanningThreshold == null) {
         this.txtScanningThreshold = UiFactory.createDoubleTextField("0.##");
         this.txtScanningThreshold.setHorizontalAlignment(SwingConstants.CENTER);
         this.txtScanningThreshold.setEditable(true);
      }
      return this.txtScanningThreshold;
   }

   /**
    * Created lazily with EnumUnit.MICROSECONDS; the 3D tab puts it beside the distance field.
    */
   public ImpactUnitLabel getUnitLabDistance() {
      if (this.unitLabDistance== null) {
         this.unitLabDistance = new ImpactUnitLabel(EnumUnit.MICROSECONDS);
      }
      return this.unitLabDistance;
   }

   /**
    * Created lazily with EnumUnit.MICROSECONDS; the 2D tab puts it beside the Dt field.
    */
   public ImpactUnitLabel getUnitLabDt() {
      if (this.unitLabDt== null) {
         this.unitLabDt = new ImpactUnitLabel(EnumUnit.MICROSECONDS);
      }
      return this.unitLabDt;
   }

   /**
    * Created lazily with EnumUnit.MILIMETER; no tab builder adds it, so it appears only where a
    * caller places it.
    */
   public ImpactUnitLabel getUnitLabScanningThreshold() {
      if (this.unitLabScanningThreshold== null) {
         this.unitLabScanningThreshold = new ImpactUnitLabel(EnumUnit.MILIMETER);
      }
      return this.unitLabScanningThreshold;
   }
}
