/*
 * Builds the amplitude calibration step screen: a three-tab card panel (TCG multi, TCG manual,
 * AVG) shown as the single page of a page layered pane in the central panel, a bottom-left band
 * holding the rafale selector and the action buttons of every tab, and a beam balancing toggle in
 * the upper-right band. initIHM runs the base class setup and then initComponents, which fills
 * those three areas. Every widget is built by its getter on first call and cached in a field, so
 * later calls return the same instance. The navigation overrides read the calibration amplitude
 * node and the reception transducer node of the current rafale from the global context.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.calibamp.avg.UiAvg;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Amplitude calibration home ui.
 *
 */
public class UiCalibAmpHome extends PanneauEtapeScan<UiNavigationCalibAmpParameters> {

  /**
   * Resolved once when the class loads and shared by all instances; the percent, compute-ref and
   * reset button labels read from it.
   */
  private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
  /**
   * Screen title, handed to the base class constructor.
   */
  private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
      LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.LBL_AMPLITUDE_CALIBRATION);

  /**
   * AVG tab view and the buttons that sit in its bottom button panel.
   */
  private UiAvg uiAVG;
  private JPanel panelButtonAVG;
  private JButton btnPercent;
  private JShapedButton btnComputeRef;

  /**
   * TCG multi tab view and its button panel; the save and load buttons are JShapedButton fields
   * returned as JButton, so JShapedButton is a JButton subtype.
   */
  private UiCalibrationAmplitude uiCalibAmp;
  private JPanel panelButtonTCGMulti;
  private JShapedButton btnSaveTcgMulti;
  private JShapedButton btnLoadTcgMulti;

  /**
   * TCG manual tab view and its own button panel, with button instances separate from the multi
   * ones.
   */
  private UiCalibrationAmplitudeManual uiCalibAmpManual;
  private JPanel panelButtonTCGManual;
  private JShapedButton btnSaveTcgManual;
  private JShapedButton btnLoadTcgManual;

  /**
   * Built on first call to getTabbedCardPanel; the getBtnTCG* and getBtnAVG accessors read it
   * directly and need it to exist already.
   */
  private EnumTabbedCardPanel<EnumTab> tabbedCardPanel;

  private JPageLayeredPane pageLayeredPane;
  /**
   * Created by getSelectableRafales; starts disabled.
   */
  private DynamicSelectOneButton infoRafaleSeletor;
  private JButton btnRAZ;
  private JButton btnBeamBalancing;
  private JButton btnInstructions;
  private JButton btnInstructionsManual;

  /**
   * Single instructions pop-up, created on first call to getCalibAmpInstructions.
   */
  private UiPopUpCalibAmpInstructions instructionPopup;

  /**
   * Used to choose the current ui. Each enum is bound to an ILazyPanel.
   *
   */
  public static enum EnumTab implements IResourceBundleKey {
    TCG_MULTI(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.LBL_TCG_MULTI),
    TCG_MANUAL(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.LBL_TCG_MANUAL),
    AVG(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.LBL_AVG);
    
    /**
     * Wrapped key whose value getKey returns, so each constant can be used wherever an
     * IResourceBundleKey is expected.
     */
    private IResourceBundleKey bundleKey;
    
    private EnumTab(IResourceBundleKey key) {
      this.bundleKey = key;
    }

    @Override
    public String getKey() {
      return this.bundleKey.getKey();
    }
  }

  /**
   * Passes the shared title string; widgets are not built here but in initIHM and the lazy
   * getters.
   */
  public UiCalibAmpHome() {
    super(localizedString);
  }

  
  /**
   * @return the tabbed ui.
   */
  public EnumTabbedCardPanel<EnumTab> getTabbedCardPanel() {
    if(tabbedCardPanel == null) {
      // Creating the panel also creates the three tab views, since each addTab call goes through
      // its lazy getter.
      tabbedCardPanel = new EnumTabbedCardPanel<EnumTab>(false);
      tabbedCardPanel.addTab(getUiCalibrationAmplitude(), EnumTab.TCG_MULTI);
      tabbedCardPanel.addTab(getUiCalibrationAmplitudeManual(),EnumTab.TCG_MANUAL );
      tabbedCardPanel.addTab(getUiAVG(), EnumTab.AVG);
      // The buttons, the panel and its card area are all non-opaque so the parent background shows
      // through.
      tabbedCardPanel.setButtonOpaque(false);
      tabbedCardPanel.setOpaque(false);
      tabbedCardPanel.getPanelCard().setOpaque(false);
      // TCG multi is the tab selected by default.
      tabbedCardPanel.setDefaultTab(EnumTab.TCG_MULTI);
    }
    return tabbedCardPanel;
  }

  /**
   * @return the AVG ui.
   */
  public UiAvg getUiAVG() {
    if (uiAVG == null) {
      uiAVG = UiFactory.createUi(UiAvg.class);
      uiAVG.setOpaque(false);
    }
    return uiAVG;
  }

  /**
   * @return the tcg multi gates ui.
   */
  public UiCalibrationAmplitude getUiCalibrationAmplitude() {
    if (uiCalibAmp == null) {
      uiCalibAmp = UiFactory.createUiCalibrationAmplitude();
      uiCalibAmp.setOpaque(false);
    }
    return uiCalibAmp;
  }

  /**
   * @return the tcg manual gates ui.
   */
  public UiCalibrationAmplitudeManual getUiCalibrationAmplitudeManual() {
    if (uiCalibAmpManual == null) {
      uiCalibAmpManual = UiFactory.createUi(UiCalibrationAmplitudeManual.class);
      uiCalibAmpManual.setOpaque(false);
    }
    return uiCalibAmpManual;
  }

  /**
   * @return the button to display the tcg manual ui.
   */
  public AbstractButton getBtnTCGManual() {
    // Returns whatever the tabbed panel holds for this key; tabbedCardPanel must already be built,
    // which initIHM ensures through fillPages.
    return tabbedCardPanel.getButtonForKey(EnumTab.TCG_MANUAL);
  }

  /**
   * @return the button to display the tcg multi ui.
   */
  public AbstractButton getBtnTCGMulti() {
    return tabbedCardPanel.getButtonForKey(EnumTab.TCG_MULTI);
  }

  /**
   * @return the button to display the AVG ui.
   */
  public AbstractButton getBtnAVG() {
    return tabbedCardPanel.getButtonForKey(EnumTab.AVG);
  }

  /**
   * Upper-right band first, then the central page, then the bottom-left band; the bottom-left band
   * reuses the cached button panels that the getters create on demand.
   */
  private void initComponents() {
    addBtnBeamBalancing();
    fillCentralPanel();
    fillBottomLeftPanel();
  }

  @Override
  public void initIHM() {
    // The base setup runs before this class fills its bands and central panel.
    super.initIHM();
    initComponents();
  }

  /**
   * Fill the bottom left panel. It is used to display the selection of the rafale and the correct button.
   */
  private void fillBottomLeftPanel() {
    // Padding: 8 pixels on top and 13 on the left, none at the right or bottom.
    getButtonBand_BottomLeft().setBorder(new EmptyBorder(8, 13, 0, 0));
    GridBagLayout gbl_BottomPanel = new GridBagLayout();
    // Column 1 holds no component; its 493-pixel minimum width and weight of 1.0 take up the spare
    // width, pushing the button panel toward the right edge.
    gbl_BottomPanel.columnWidths = new int[] { 0, 493, 0, 0 };
    gbl_BottomPanel.rowHeights = new int[] { 0, 0 };
    gbl_BottomPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
    gbl_BottomPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
    getButtonBand_BottomLeft().setLayout(gbl_BottomPanel);

    GridBagConstraints gbc = new GridBagConstraints();
    // Insets give 18 pixels on each side and 5 below.
    gbc.insets = new Insets(0, 18, 5, 18);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    // Rafale selector sits in column 0, anchored to the west.
    getButtonBand_BottomLeft().add(getSelectableRafales(), gbc);

    // All three tab button panels are added side by side in this one right-aligned flow panel.
    JPanel buttonPanel = UiPanelFactoryUtils.createNonOpaquePanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    getButtonBand_BottomLeft().add(buttonPanel);
    buttonPanel.add(getPanelButtonTCGMulti());
    buttonPanel.add(getPanelButtonTCGManual());
    buttonPanel.add(getPanelButtonAVG());

    // Adding the panel again with constraints makes Swing remove it from the band and re-add it,
    // so it ends up in column 2, anchored east, with the same insets as the selector.
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 18, 5, 18);
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 2;
    gbc.gridy = 0;
    getButtonBand_BottomLeft().add(buttonPanel, gbc);
  }

  private void fillCentralPanel() {
    // The layered pane is added without a constraint, which BorderLayout places in CENTER, so it
    // fills the central panel.
    getCentralPanel().setLayout(new BorderLayout(0, 0));
    pageLayeredPane = UiPanelFactoryUtils.createPageLayeredPane(1, false, 0);
    fillPages();

    // The page navigation viewer is centred horizontally and placed in the navigation viewer band,
    // apart from the pages it navigates.
    pageLayeredPane.getPageNavigationViewer().setAlignmentX(0.5f);
    getPanelNavigationViewer().add(pageLayeredPane.getPageNavigationViewer());
    getCentralPanel().add(pageLayeredPane);
  }

  private void fillPages() {
    // The tabbed card panel is the only page added.
    pageLayeredPane.addPage(getTabbedCardPanel());
  }

  /**
   * Initialize the instance of infoRafaleSeletor.
   *
   * @return the instance of infoRafaleSeletor.
   */
  public DynamicSelectOneButton getSelectableRafales() {
    if (infoRafaleSeletor == null) {
      // The selector is built disabled and its button group is disabled too, so the user cannot
      // change the choice from this screen.
      infoRafaleSeletor = new DynamicSelectOneButton(1);
      infoRafaleSeletor.setDisabled(true);
      infoRafaleSeletor.getGroup().setEnabled(false);
    }
    return infoRafaleSeletor;
  }

  @Override
  protected ILazyPanel[] getRegisteredLazyComponents() {
    // Calling getTabbedCardPanel here builds the tabs if they are not built yet.
    return new ILazyPanel[] { getPanelNavigation(), getTabbedCardPanel() };
  }

  public JButton getBtnPercent() {
    if (btnPercent == null) {
      btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle,
          LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.BTN_80_PERCENT));
    }
    return btnPercent;
  }

  public JShapedButton getBtnComputeRef() {
    if (btnComputeRef == null) {
      btnComputeRef = UiButtonFactory.createUnlocalizedImpactTextButton("");
      // Built with empty text, then given HTML content looked up once as a plain string rather
      // than as a LocalizedString like the other labelled buttons.
      btnComputeRef.setHtml(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.AVG.BTN_COMPUTE_REF));
    }
    return btnComputeRef;
  }

  public JPanel getPanelButtonTCGMulti() {
    if (panelButtonTCGMulti == null) {
      panelButtonTCGMulti = UiPanelFactoryUtils.createNonOpaquePanel();
      // Columns 0 (200 pixels minimum) and 2 (50 pixels minimum) stay empty and share the spare
      // width; instructions sit in column 1, load in column 3 and save in column 4.
      GridBagLayout gbl_panelTcg = new GridBagLayout();
      gbl_panelTcg.columnWidths = new int[] { 200, 0, 50, 0, 0, 0 };
      gbl_panelTcg.rowHeights = new int[] { 0, 0 };
      gbl_panelTcg.columnWeights = new double[] { 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_panelTcg.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
      panelButtonTCGMulti.setLayout(gbl_panelTcg);

      GridBagConstraints gbc_btnInstruction = new GridBagConstraints();
      gbc_btnInstruction.insets = new Insets(0, 0, 0, 5);
      gbc_btnInstruction.anchor = GridBagConstraints.EAST;
      gbc_btnInstruction.gridx = 1;
      gbc_btnInstruction.gridy = 0;
      panelButtonTCGMulti.add(getBtnInstructions(), gbc_btnInstruction);

      GridBagConstraints gbc_btnLoadTcg = new GridBagConstraints();
      gbc_btnLoadTcg.insets = new Insets(0, 0, 0, 5);
      gbc_btnLoadTcg.anchor = GridBagConstraints.EAST;
      gbc_btnLoadTcg.gridx = 3;
      gbc_btnLoadTcg.gridy = 0;
      panelButtonTCGMulti.add(getBtnLoadTcgMulti(), gbc_btnLoadTcg);

      GridBagConstraints gbc_btnSaveTcg = new GridBagConstraints();
      gbc_btnSaveTcg.anchor = GridBagConstraints.WEST;
      gbc_btnSaveTcg.gridx = 4;
      gbc_btnSaveTcg.gridy = 0;
      panelButtonTCGMulti.add(getBtnSaveTcgMulti(), gbc_btnSaveTcg);

    }
    return panelButtonTCGMulti;
  }

  public JButton getBtnSaveTcgMulti() {
    if (btnSaveTcgMulti == null) {
      // The manual tab has its own save and load instances because a Swing component can belong to
      // only one parent at a time.
      btnSaveTcgMulti = UiButtonFactory.createImpactButtonIcon("save.png");
    }
    return btnSaveTcgMulti;
  }

  public JButton getBtnLoadTcgMulti() {
    if (btnLoadTcgMulti == null) {
      btnLoadTcgMulti = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
    }
    return btnLoadTcgMulti;
  }

  public JPanel getPanelButtonTCGManual() {
    if (panelButtonTCGManual == null) {
      panelButtonTCGManual = UiPanelFactoryUtils.createNonOpaquePanel();
      // Same grid as the TCG multi panel, filled with the manual tab's instructions, load and save
      // buttons.
      GridBagLayout gbl_panelTcg = new GridBagLayout();
      gbl_panelTcg.columnWidths = new int[] { 200, 0, 50, 0, 0, 0 };
      gbl_panelTcg.rowHeights = new int[] { 0, 0 };
      gbl_panelTcg.columnWeights = new double[] { 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
      gbl_panelTcg.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
      panelButtonTCGManual.setLayout(gbl_panelTcg);

      GridBagConstraints gbc_btnInstruction = new GridBagConstraints();
      gbc_btnInstruction.insets = new Insets(0, 0, 0, 5);
      gbc_btnInstruction.anchor = GridBagConstraints.EAST;
      gbc_btnInstruction.gridx = 1;
      gbc_btnInstruction.gridy = 0;
      // Uses getBtnInstructionsManual, a second button with the same label, because the multi
      // panel already holds getBtnInstructions.
      panelButtonTCGManual.add(getBtnInstructionsManual(), gbc_btnInstruction);

      GridBagConstraints gbc_btnLoadTcg = new GridBagConstraints();
      gbc_btnLoadTcg.insets = new Insets(0, 0, 0, 5);
      gbc_btnLoadTcg.anchor = GridBagConstraints.EAST;
      gbc_btnLoadTcg.gridx = 3;
      gbc_btnLoadTcg.gridy = 0;
      panelButtonTCGManual.add(getBtnLoadTcgManual(), gbc_btnLoadTcg);

      GridBagConstraints gbc_btnSaveTcg = new GridBagConstraints();
      gbc_btnSaveTcg.anchor = GridBagConstraints.WEST;
      gbc_btnSaveTcg.gridx = 4;
      gbc_btnSaveTcg.gridy = 0;
      panelButtonTCGManual.add(getBtnSaveTcgManual(), gbc_btnSaveTcg);

    }
    return panelButtonTCGManual;
  }

  public JButton getBtnSaveTcgManual() {
    if (btnSaveTcgManual == null) {
      btnSaveTcgManual = UiButtonFactory.createImpactButtonIcon("save.png");
    }
    return btnSaveTcgManual;
  }

  public JButton getBtnLoadTcgManual() {
    if (btnLoadTcgManual == null) {
      btnLoadTcgManual = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
    }
    return btnLoadTcgManual;
  }

  public JPanel getPanelButtonAVG() {
    if (panelButtonAVG == null) {
      panelButtonAVG = UiPanelFactoryUtils.createNonOpaquePanel();
      GridBagLayout gbl_panelBouton = new GridBagLayout();
      // Percent goes in column 2, reset in column 4 and compute-ref in column 5; column 1 stays
      // empty with a 34-pixel minimum, and columns 1 and 4 take the spare width.
      gbl_panelBouton.columnWidths = new int[] { 0, 34, 18, 18, 18, 18 };
      gbl_panelBouton.rowHeights = new int[] { 0, 0 };
      gbl_panelBouton.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
      gbl_panelBouton.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
      panelButtonAVG.setLayout(gbl_panelBouton);

      GridBagConstraints gbc_btnPercent = new GridBagConstraints();
      // Each AVG button stretches horizontally to its column width.
      gbc_btnPercent.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
      gbc_btnPercent.gridx = 2;
      gbc_btnPercent.gridy = 0;
      panelButtonAVG.add(getBtnPercent(), gbc_btnPercent);

      GridBagConstraints gbc_btnComputeRef = new GridBagConstraints();
      gbc_btnComputeRef.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnComputeRef.insets = new Insets(0, 0, 0, 5);
      gbc_btnComputeRef.gridx = 5;
      gbc_btnComputeRef.gridy = 0;
      panelButtonAVG.add(getBtnComputeRef(), gbc_btnComputeRef);

      GridBagConstraints gbc_btnRaz = new GridBagConstraints();
      gbc_btnRaz.fill = GridBagConstraints.HORIZONTAL;
      gbc_btnRaz.insets = new Insets(0, 0, 0, 5);
      // Reset is added after compute-ref but its gridx of 4 places it between percent and
      // compute-ref.
      gbc_btnRaz.gridx = 4;
      gbc_btnRaz.gridy = 0;

      panelButtonAVG.add(getBtnRAZ(), gbc_btnRaz);
    }
    return panelButtonAVG;
  }

  public JButton getBtnRAZ() {
    if (btnRAZ == null) {
      btnRAZ = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle,
          LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BTN_RESET));
    }
    return btnRAZ;
  }

  @Override
  protected INavigationParameterNodes getNavigationParametersNode() {
    // Parameters shown in the navigation panel come from the calibration amplitude node of the
    // current rafale.
    return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
  }

  @Override
  protected TransducerNode getTransducerNode() {
    // Uses the reception transducer of the current rafale.
    return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
  }

  @Override
  public UiNavigationCalibAmpParameters buildPanelNavigation(UiNavigationDefaultContext context) {
    // Navigation panel creation goes through UiFactory with the given context.
    return UiFactory.createUiNavigationCalibAmpParameters(context);
  }

  public JButton getBtnBeamBalancing() {
    if (btnBeamBalancing == null) {
      // Created as a checkable text button, so it holds an on or off state.
      btnBeamBalancing = UiButtonFactory.createImpactCheckableTextButton(new LocalizedString(ResourceService.getDefault().getBundle(),
          LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.BTN_BEAM_BALANCING));
    }
    return btnBeamBalancing;
  }

  public JButton getBtnInstructions() {
    if (btnInstructions == null) {
      btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
          LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
    }
    return btnInstructions;
  }

  public JButton getBtnInstructionsManual() {
    if (btnInstructionsManual == null) {
      // Separate instance with the same label as getBtnInstructions, because each instructions
      // button sits in its own tab panel.
      btnInstructionsManual = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
          LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
    }
    return btnInstructionsManual;
  }

  private void addBtnBeamBalancing() {
    // The beam balancing button is wrapped in a horizontal box panel that goes into the
    // upper-right band.
    JPanel btnBeamBalancingContainer = UiPanelFactoryUtils.createNonOpaquePanel();
    btnBeamBalancingContainer.setLayout(new BoxLayout(btnBeamBalancingContainer, BoxLayout.X_AXIS));
    btnBeamBalancingContainer.add(getBtnBeamBalancing());

    // Right-aligned flow layout with 4 pixels of top padding keeps the toggle at the right edge of
    // the band.
    getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
    getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
    getButtonBand_UpperRight().add(btnBeamBalancingContainer, BorderLayout.EAST);
    getBtnBeamBalancing().setVerticalAlignment(SwingConstants.CENTER);
  }

  public UiPopUpCalibAmpInstructions getCalibAmpInstructions() {
    if (instructionPopup == null) {
      // Created once and reused on later calls.
      instructionPopup = new UiPopUpCalibAmpInstructions();
    }
    return instructionPopup;
  }

  /**
   * Pop-up showing the amplitude calibration instructions page.
   *
   */
  public class UiPopUpCalibAmpInstructions extends UiPopUpInstructions {
    public UiPopUpCalibAmpInstructions() {
      // Reference to the instructions page that the base pop-up shows.
      setReference("calibration/calibamp/calib_amp_mono_instructions");
    }
  }
}
