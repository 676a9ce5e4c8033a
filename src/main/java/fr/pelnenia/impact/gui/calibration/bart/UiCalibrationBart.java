/*
 * Builds the BART calibration step screen. A tabbed card panel fills the central area and holds
 * four test views: PA, conversion, ExRy and IO. A bottom-left button band holds the two CSV
 * buttons, an IIR filter on/off selector and a layouts button. Most components are made by their
 * getter on first call and cached in a field, so getters can be called in any order and later
 * calls return the same instance. initIHM runs super.initIHM() first and only then fills
 * getCentralPanel() and getButtonBand_BottomLeft().
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The type argument ties this step to UiNavigationCalibrationBartParameters, which
 * buildPanelNavigation produces from a navigation context.
 */
public class UiCalibrationBart extends PanneauEtapeScan<UiNavigationCalibrationBartParameters> {
   
   /**
    * Tab container keyed by EnumBartTab; stays null until getTabbedPanel is first called.
    */
   private EnumTabbedCardPanel<EnumBartTab> tabbedPanel;
   private UiTestPA uiTestPA;
   private UiTestConv uiTestConv;
   private UiTestExRy uiTestExRy;
   private UiTestIO uiTestIO;
   /**
    * Layout popups are only created lazily by their getters; nothing in this class opens them.
    */
   private UiBartLayoutPaPopup uiBartLayoutPaPopup;
   private UiBartLayoutConvPopup uiBartLayoutConvPopup;
   private UiBartLayoutExRyPopup uiBartLayoutExRyPopup;
   /**
    * IIR filter label plus on/off selector; null until getIirFilterParameter builds it.
    */
   private ANavigationParameter<BoolChoiceSelector<Boolean>> btnIirFilter;
   private JShapedButton btnLayouts;
   private JButton btnNewCsv;
   private JButton btnAddToCsv;
   
	/**
	 * Each constant wraps a localized resource key. The declaration order (PA, CONV, IO, EXRY) is
	 * not the order tabs are added in getTabbedPanel (PA, CONV, EXRY, IO).
	 */
	public enum EnumBartTab implements IResourceBundleKey {
      TEST_PA(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA),
      TEST_CONV(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_CONV),
      TEST_IO(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_IO),
      TEST_EXRY(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_EXRY);

      private IResourceBundleKey bundleKey;

       
      EnumBartTab(IResourceBundleKey bundleKey) {
         this.bundleKey = bundleKey;
      }

       
      /**
       * Delegates to the wrapped key, so resource lookups use the label's key rather than the
       * constant's name.
       */
      @Override
      
      public String getKey() {
         return bundleKey.getKey();
      }
   }
   
   /**
    * Builds the parameter once, through an anonymous subclass that supplies its main component,
    * and returns the cached instance afterwards.
    */
   public ANavigationParameter<BoolChoiceSelector<Boolean>> getIirFilterParameter() {
		if (btnIirFilter == null) {
			btnIirFilter = new ANavigationParameter<BoolChoiceSelector<Boolean>>(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Settings.Bart.Interior.LBL_IIRFILTER)) {

				@Override
				protected BoolChoiceSelector<Boolean> createMainComponent() {
					// Maps Boolean true to the On label and false to the Off label; these same
					// Boolean values are the keys getBtnIirFilterOn and getBtnIirFilterOff look
					// up.
					return  new BoolChoiceSelector<>(true, new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.LBL_ON),
							false, new LocalizedString(ResourceService.getDefault().getBundle(),
									LocalizedResources.General.LBL_OFF));
				}
			};
			// Runs only on the first creation, so the white label colour is applied exactly once.
			btnIirFilter.getLblField().setForeground(Color.white);
		}
		return btnIirFilter;
	}
	
	/**
	 * The unchecked cast relies on the main component being the BoolChoiceSelector made in
	 * createMainComponent above.
	 */
	@SuppressWarnings("unchecked")
	public BoolChoiceSelector<Boolean> getBtnIirFilter(){
		return (BoolChoiceSelector<Boolean>) getIirFilterParameter().getMainComponent();
	}
	
	/**
	 * Looks up the button stored under true in the selector's button map; calling it builds the
	 * IIR parameter if it does not exist yet.
	 */
	public SelectItemButton getBtnIirFilterOn() {
		return getBtnIirFilter().getButtons().get(true);
	}

	public SelectItemButton getBtnIirFilterOff() {
		return getBtnIirFilter().getButtons().get(false);
	}
  
   /**
    * Static label shared by every instance, resolved from the default bundle when the class loads
    * and passed to the superclass constructor.
    */
   private static final ILocalizedString localizedString =
         new LocalizedString(ResourceService.getDefault().getBundle(),
               LocalizedResources.Specific.Settings.LBL_BART);

	
	public UiCalibrationBart() {
		super(localizedString);
	}
	
	
	 
	@Override
   public void initIHM() {
      super.initIHM();
      initComponents();
   }

   /**
    * BorderLayout.CENTER makes the tabbed panel take all the free space of the central panel.
    */
   private void initComponents() {
   	getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().add(getTabbedPanel(), BorderLayout.CENTER);
  
		fillButtonBand_BottomLeft();
   }
   
   /**
    * One row, four columns: new CSV (0), add to CSV (1), IIR filter (2), layouts (3). Only column
    * 2 has a non-zero weight, so GridBagLayout gives it all extra width. The centred selector then
    * sits in the middle and the layouts button is pushed to the right edge.
    */
   private void fillButtonBand_BottomLeft() {
      GridBagLayout gbl_pnlImpactActions = new GridBagLayout();
      gbl_pnlImpactActions.columnWidths = new int[]{0, 0, 0, 0};
      gbl_pnlImpactActions.rowHeights = new int[]{0};
      gbl_pnlImpactActions.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE, 0.0};
      gbl_pnlImpactActions.rowWeights = new double[]{0.0};
      getButtonBand_BottomLeft().setLayout(gbl_pnlImpactActions);
      GridBagConstraints gbc_btnNewCsv = new GridBagConstraints();
      gbc_btnNewCsv.anchor = GridBagConstraints.WEST;
      // A 20 px left margin on the first button and a 20 px right margin on the last one frame the
      // row; the 5 px right insets space the buttons apart.
      gbc_btnNewCsv.insets = new Insets(0, 20, 0, 5);
      gbc_btnNewCsv.gridx = 0;
      gbc_btnNewCsv.gridy = 0;
      getButtonBand_BottomLeft().add(getBtnNewCsv(), gbc_btnNewCsv);
      GridBagConstraints gbc_btnAddToCsv = new GridBagConstraints();
      gbc_btnAddToCsv.anchor = GridBagConstraints.WEST;
      gbc_btnAddToCsv.insets = new Insets(0, 0, 0, 5);
      gbc_btnAddToCsv.gridx = 1;
      gbc_btnAddToCsv.gridy = 0;
      getButtonBand_BottomLeft().add(getBtnAddToCsv(), gbc_btnAddToCsv);
      GridBagConstraints gbc_bcsIirFilter = new GridBagConstraints();
      gbc_bcsIirFilter.anchor = GridBagConstraints.CENTER;
      gbc_bcsIirFilter.insets = new Insets(0, 0, 0, 5);
      gbc_bcsIirFilter.gridx = 2;
      gbc_bcsIirFilter.gridy = 0;
      getButtonBand_BottomLeft().add(getIirFilterParameter(), gbc_bcsIirFilter);
      GridBagConstraints gbc_btnLayouts = new GridBagConstraints();
      gbc_btnLayouts.anchor = GridBagConstraints.EAST;
      gbc_btnLayouts.insets = new Insets(0, 0, 0, 20);
      gbc_btnLayouts.gridx = 3;
      gbc_btnLayouts.gridy = 0;
      getButtonBand_BottomLeft().add(getBtnLayouts(), gbc_btnLayouts);
   }
   
	/**
	 * Building the panel also builds all four test views through their getters. Tabs are added in
	 * the order PA, CONV, EXRY, IO, and PA is the default tab.
	 */
	public EnumTabbedCardPanel<EnumBartTab> getTabbedPanel() {
      if (tabbedPanel == null) {
         tabbedPanel = new EnumTabbedCardPanel<EnumBartTab>(false);
         tabbedPanel.addTab(getUiTestPA(), EnumBartTab.TEST_PA);
         tabbedPanel.addTab(getUiTestConv(), EnumBartTab.TEST_CONV);
         tabbedPanel.addTab(getUiTestExRy(), EnumBartTab.TEST_EXRY);
         tabbedPanel.addTab(getUiTestIO(), EnumBartTab.TEST_IO);
         tabbedPanel.setDefaultTab(EnumBartTab.TEST_PA);
        
         setAutoTabDisplay(tabbedPanel);
      }
      return tabbedPanel;
   }

   @Override
   protected ILazyPanel[] getRegisteredLazyComponents() {
      // Calling this creates the tabbed panel, and so every test view, if they were not built yet.
      ILazyPanel[] lazyComponents = new ILazyPanel[]{getTabbedPanel(), getPanelNavigation()};
      return lazyComponents;
   }
   
   /**
    * UiFactory supplies the view on the first call; later calls return the cached one.
    */
   public UiTestPA getUiTestPA() {
      if (uiTestPA == null)
         uiTestPA = UiFactory.createUiTestPA();
      return uiTestPA;
   }
   
   public UiTestConv getUiTestConv() {
      if (uiTestConv == null)
         uiTestConv = UiFactory.createUiTestConv();
      return uiTestConv;
   }
   
   public UiTestExRy getUiTestExRy() {
      if (uiTestExRy == null)
         uiTestExRy = UiFactory.createUiTestExRy();
      return uiTestExRy;
   }
   
   /**
    * Unlike the other test-view getters this one is private; the IO view is reached from outside
    * only through the tab button or the tabbed panel.
    */
   private UiTestIO getUiTestIO() {      
      if (uiTestIO == null)
         uiTestIO = UiFactory.createUiTestIO();
      return uiTestIO;
   }
   
   /**
    * Each tab-button getter goes through getTabbedPanel, so it builds the whole tab set if needed
    * before looking up the button for its key.
    */
   public JShapedToggleButton getTabBtnConv() {
      return getTabbedPanel().getButtonForKey(EnumBartTab.TEST_CONV);
   }
   
   public JShapedToggleButton getTabBtnPA() {
      return getTabbedPanel().getButtonForKey(EnumBartTab.TEST_PA);
   }
   
   public JShapedToggleButton getTabBtnExRy() {
      return getTabbedPanel().getButtonForKey(EnumBartTab.TEST_EXRY);
   }
   
   public JShapedToggleButton getTabBtnIO() {
      return getTabbedPanel().getButtonForKey(EnumBartTab.TEST_IO);
   }

   /**
    * Method getNavigationParametersNode. This method returns the parameters nodes bean for the BART calibration process
    *
    * @return INavigationParameterNodes
    */
   @Override
   protected INavigationParameterNodes getNavigationParametersNode() {
      // Walks the global context from the impact node down to the calibration BART node; nothing
      // here guards against a missing intermediate node.
      return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
   }

   /**
    * Method getTransducerNode. This method returns the current TransducerNode node
    * 
    *
    * @return TransducerNode
    * 
    */
   @Override
   protected TransducerNode getTransducerNode() {
      return getGlobalContext().getCurrentTransducerNode();
   }
   
   /**
    * Method buildPanelNavigation. This method create the navigation panel for the BART calibration part
    *
    * @param context UiNavigationDefaultContext
    */
   @Override
   public UiNavigationCalibrationBartParameters buildPanelNavigation(UiNavigationDefaultContext context) {
      // Not cached: each call asks UiFactory for a new parameters panel built on the given
      // context.
      return UiFactory.createUiNavigationCalibrationBartParmeters(context);
   }
   
   /**
    * Method getBtnLayouts
    * 
    * This method create the button to choice the number and display of test BART calibration
    * 
    *@return btnLayouts
    */
   public JShapedButton getBtnLayouts() {
      if (btnLayouts == null) {
         // Passes the icon file name and the width constraint 15 to the factory; created only on
         // the first call.
         btnLayouts = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("layoutsIcon.png", 15);
      }
      return btnLayouts;
   }
   
   /**
    * Method getUiBartLayoutPaPopup
    * 
    * This method return the UiBartLayoutPaPopup object
    * 
    */
   public UiBartLayoutPaPopup getUiBartLayoutPaPopup() {
      if (uiBartLayoutPaPopup == null) {
         // Created through UiFactory on the first call and reused afterwards; the Conv and ExRy
         // popup getters below follow the same pattern.
         uiBartLayoutPaPopup = UiFactory.createUiBartLayoutPaPopup();
      }
      return uiBartLayoutPaPopup;
   }
   
   /**
    * Method getUiBartLayoutConvPopup
    * 
    * This method return the UiBartLayoutConvPopup object
    * 
    */
   public UiBartLayoutConvPopup getUiBartLayoutConvPopup() {
      if (uiBartLayoutConvPopup == null) {
         uiBartLayoutConvPopup = UiFactory.createUiBartLayoutConvPopup();
      }
      return uiBartLayoutConvPopup;
   }
      
      /**
    * Method getUiBartLayoutExRyPopup
    * 
    * This method return the UiBartLayoutExRyPopup object
    * 
    */
   public UiBartLayoutExRyPopup getUiBartLayoutExRyPopup() {
      if (uiBartLayoutExRyPopup == null) {
         uiBartLayoutExRyPopup = UiFactory.createUiBartLayoutExRyPopup();
      }
      return uiBartLayoutExRyPopup;
   }
   
   public JButton getBtnNewCsv() {
       if (btnNewCsv == null) {
           // Button label comes from the BART new-CSV resource key; built once and then reused.
           btnNewCsv = UiButtonFactory.createImpactButton(new LocalizedString(
                  ResourceService.getDefault().getBundle(),
                  LocalizedResources.Specific.Settings.Bart.Interior.LBL_NEWCSV));
       }
       return btnNewCsv;
   }
   public JButton getBtnAddToCsv() {
       if (btnAddToCsv == null) {
           // Same lazy pattern as the new-CSV button, with the add-to-CSV label.
           btnAddToCsv = UiButtonFactory.createImpactButton(new LocalizedString(
                  ResourceService.getDefault().getBundle(),
                  LocalizedResources.Specific.Settings.Bart.Interior.LBL_ADDTOCSV));
       }
       return btnAddToCsv;
   }
   
   public SaveFileFolderPopup getSaveFileFolderPopup() { 
       // The popup belongs to the frame's UiImpact, not to this panel, so BART save mode is
       // applied again on every call before the shared instance is returned.
       getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.BART);    
       return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
   }
   
   public LoadFileFolderPopup getLoadFileFolderPopup() { 
       // Same as the save popup: BART load mode is set on the shared frame-level popup each time
       // it is fetched.
       getFrameImpact().getUiImpact().getLoadFileFolderPopup().setLoadFileMode(LoadFileFolderPopup.EnumLoadFileMode.BART);    
       return getFrameImpact().getUiImpact().getLoadFileFolderPopup();
   }
}
