/*
 * Builds the Swing screen shown while an acquisition runs: a title row with the view title, tab
 * buttons and an activity indicator, a central card area holding scan panels grouped by Layout,
 * and a bottom bar with a mode selector, playback buttons, the scanner position indicator and an
 * end button. Nearly every widget and popup is created lazily by its getter and cached in a field,
 * so the presenter can fetch and wire them before or after initIHM runs. initIHM initialises the
 * scanner indicator and then calls initComponents, which pulls these getters into the grid
 * layouts. Scan panels reach the screen only through addTab followed by addScan, which share the
 * layouts map.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcquisitionPopup;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorAcq;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboboxMultiLabel;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.GradientPanelForCardLayout;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.SimpleTabbedCardPanel;
import fr.pelnenia.impact.uimodel.Layout;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Acquisition view built on APanelWithBar; its content panel is filled by initComponents and its
 * lazy children are reported through getRegisteredLazyComponents.
 */
@SuppressWarnings("serial")
public class UiAcquisitionDepart extends APanelWithBar
{
	public final static String ACTIVE_VIEW_PROP = "ACTIVE_VIEW";

	private UiNavigationSwitcher navigationAcquisition;

    /**
     * Fetched once when the class loads and shared by the static no-signal image builder and the
     * compute-error popup factory.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private SimpleTabbedCardPanel tabbedCardPanel;
	private JShapedButton btnEnd;
	/**
	 * Constant zero, so getActiveView returns 0 whatever tab the card panel shows.
	 */
	private final int activeView = 0;
	/**
	 * Maps each Layout passed to addTab to the card panel created for it; addScan and removeScans
	 * look panels up here.
	 */
	private final Map<Layout, JPanel> layouts = new HashMap<>();
	private JShapedButton btnPlay;
	private JShapedButton btnPlaySnapshot;
	private JShapedButton btnStop;
	private UiCaptureMeasurementAcquisitionPopup measurePopup;
	private JShapedButton btnCamera;
	private UiCartoPositionIndicatorAcq uiScannerPositionIndicator;
	private JShapedButton btnPause;
	private JShapedButton btnFreeze;
	private JPanel tabbedCardButtonPanel;
	private JPanel viewTitlePanel;
	private ImpactLabel lblTitle;
	private JPanel activityIndicatorPanel;
	private AnimationView activeAnimationView;
	private JLabel lblActive;
	private JLabel lblSpeed;
	private JShapedButton btnMultiPlanRotation;
	private UiAcquisitionEndPopup uiAcquisitionEndPopup;
	private MessagePopupOK missingMecaPopup;
	private MessagePopupOK outOfMemoryPopup;

    public MessagePopupOK getMissingMecaPopup() {
        if (missingMecaPopup == null) {
        	missingMecaPopup = new MessagePopupOK("Inspection_MissingMeca_PopupOK", new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Inspection.MissingMecaPopUp.LBL_WARNING)) {
				
				@Override
				protected Color createGradientColor1() {
					return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
				}
				@Override
				protected Color createGradientColor2() {
					return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
				}
			};
			
			missingMecaPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Inspection.MissingMecaPopUp.MSG));
        }
        return missingMecaPopup;
    }

	public MessagePopupOK getOutOfMemoryPopup() {
		if (outOfMemoryPopup == null) {
			outOfMemoryPopup = new MessagePopupOK("Inspection_OutOfMemory_PopupOK", new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Inspection.OutOfMemoryPopUp.LBL_WARNING)) {
				
				@Override
				protected Color createGradientColor1() {
					return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
				}
				@Override
				protected Color createGradientColor2() {
					return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
				}
			};
			
			outOfMemoryPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Inspection.OutOfMemoryPopUp.MSG));
		}
		return outOfMemoryPopup;
	}

	/**
	 * Created once through UiFactory on first call and reused afterwards.
	 */
	public UiAcquisitionEndPopup getUiAcquisitionEndPopup() {
		if(uiAcquisitionEndPopup == null) {
			uiAcquisitionEndPopup = UiFactory.createUiAcquisitionEndPopup();
		}
		return uiAcquisitionEndPopup;
	}

	/**
	 * Lays out the top-right indicator: the animation on the east edge, the two text labels
	 * right-aligned in the centre with a 20 px vertical gap, and the hidden multi-plan rotation
	 * button on the west edge.
	 */
	private JPanel getActivityIndicatorPanel() {
		if (activityIndicatorPanel == null) {
			activityIndicatorPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			activityIndicatorPanel.setLayout(new BorderLayout(5, 0));
			activityIndicatorPanel.add(getActiveAnimationView(), BorderLayout.EAST);
			JPanel lblContainer = UiPanelFactoryUtils.createNonOpaquePanel();
			lblContainer.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 20));
			
			lblContainer.add(getLblSpeed());
			lblContainer.add(getLblActive());

			activityIndicatorPanel.add(lblContainer, BorderLayout.CENTER);
			activityIndicatorPanel.add(getBtnMultiPlanRotation(), BorderLayout.WEST);
		}
		return activityIndicatorPanel;
	}

	/**
	 * Initial text is the localized template formatted with an empty string argument; callers are
	 * expected to replace it with setText.
	 */
	public JLabel getLblSpeed() {
		if (lblSpeed == null) {
			lblSpeed = UiLabelFactory.createUnlocalizedLabelTitre(String.format(
					ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Inspection.LBL_ACTIVE),
					""));
			lblSpeed.setHorizontalAlignment(JLabel.RIGHT);
			lblSpeed.setForeground(UiColorFactory.IMPACT_WHITE);
		}
		return lblSpeed;
	}

	/**
	 * Built the same way as the speed label: the template filled with an empty string,
	 * right-aligned, white text.
	 */
	public JLabel getLblActive() {
		if (lblActive == null) {
			lblActive = UiLabelFactory.createUnlocalizedLabelTitre(String.format(
					ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Inspection.LBL_ACTIVE),
					""));
			lblActive.setHorizontalAlignment(JLabel.RIGHT);
			lblActive.setForeground(UiColorFactory.IMPACT_WHITE);
		}
		return lblActive;
	}

	/**
	 * Four frames in a fixed order, indices 0 to 3, which setStateAnimation and
	 * setActivityIndicatorImage address by index.
	 */
	private AnimationView getActiveAnimationView() {
		if (activeAnimationView == null) {
			List<Image> activeImages = new ArrayList<Image>(6);
			activeImages.add(ResourceService.getImageFor("activityIndicatorOffImage_Vert.png"));
			activeImages.add(ResourceService.getImageFor("activityIndicatorOnImage_Vert.png"));	
			activeImages.add(ResourceService.getImageFor("activityIndicatorOnImage_Jaune.png"));	
			activeImages.add(ResourceService.getImageFor("activityIndicatorOnImage.png"));
			activeAnimationView = new AnimationView(activeImages);
			// Calling the getter here does not recurse, because the field was assigned on the line
			// above and the null check now fails.
			getActiveAnimationView().setAnimationResolution(500);
		}
		return activeAnimationView;
	}

	

	/**
	 * Created hidden; it only shows once another part of the program makes it visible.
	 */
	public JShapedButton getBtnMultiPlanRotation() {
		if (btnMultiPlanRotation == null) {
			btnMultiPlanRotation = UiButtonFactory.createImpactButtonIcon("switchButton.png");
			btnMultiPlanRotation.setVisible(false);
		}
		return btnMultiPlanRotation;
	}

	/**
	 * Chooses the frame displayed while the animation is stopped: index 1 when on, index 0 when
	 * off.
	 */
	private void setActivityIndicatorImage(boolean on) {
		getActiveAnimationView().setAnimationStoppedImage(on ? 1 : 0);
	}
	
	/**
	 * Starts at Idle, but the animation view is not touched until setStateAnimation is first
	 * called.
	 */
	private UiAcquisitionDepartPr.SpeedState stateAnimation = UiAcquisitionDepartPr.SpeedState.Idle;
	

	public UiAcquisitionDepart() {
		super();
	}

	public UiAcquisitionDepartPr.SpeedState getStateAnimation() {
		return stateAnimation;
	}

	/**
	 * Maps each speed state to one frame of the four-image list: Idle 0, Normal 1, Warning 2,
	 * Error 3. A null argument fails in the switch itself with a NullPointerException, and the
	 * field is only updated after a case has applied its frame.
	 */
	public void setStateAnimation(UiAcquisitionDepartPr.SpeedState stateAnimation) {
		
		switch (stateAnimation) {

				case Idle:
					getActiveAnimationView().setUsedModuloImage(0, 0);
					break;
				case Normal:
					getActiveAnimationView().setUsedModuloImage(1, 1);
					break;
				case Warning:
					getActiveAnimationView().setUsedModuloImage(2, 2);
					break;
				case Error:
					getActiveAnimationView().setUsedModuloImage(3, 3);
					break;
				default:
					throw new RuntimeException();
		}
		this.stateAnimation = stateAnimation;
	}

	private boolean activityIndicatorEnabled = false;

	

	/**
	 * Calling with the value already held returns early, so repeated calls do not restart or
	 * re-stop the animation; otherwise the stopped frame is set first, then the animation is
	 * started or stopped, then the flag is stored.
	 */
	public void setActivityIndicatorEnabled(boolean enabled) {
		if (enabled == activityIndicatorEnabled) {
			return;
		}
		setActivityIndicatorImage(enabled);
		if (enabled) {
			getActiveAnimationView().startAnimation();
		} else {
			getActiveAnimationView().stopAnimation();
		}
		activityIndicatorEnabled = enabled;
	}

	public boolean isActivityIndicatorEnabled() {
		return activityIndicatorEnabled;
	}

	/**
	 * These three getters delegate to the scanner position indicator, creating it on first use if
	 * needed.
	 */
	public JShapedButton getBtnReset() {
		return getUiScannerPositionIndicator().getBtnReset();
	}

	public JShapedButton getBtnAdvancedTrajectory() {
		return getUiScannerPositionIndicator().getBtnAdvancedTrajectory();
	}

	public JShapedButton getBtnInitScanner() {
		return getUiScannerPositionIndicator().getBtnInitScanner();
	}

	public int getActiveView() {
		return activeView;
	}

	/**
	 * Starts with an empty localized string; the displayed title is set later through this getter.
	 */
	public ImpactLabel getLblTitle() {
		if (lblTitle == null) {
			lblTitle = UiLabelFactory.createLabelTitre(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_TITRE_SECOND);
		}
		return lblTitle;
	}

	/**
	 * Ajoute une tab
	 * @param layout
	 * @param localizedString
	 * @return L'indice de la tab
	 */
	public int addTab(Layout layout ,ILocalizedString localizedString) {
		// The card uses a null layout, so every scan component added through addScan must carry
		// its own bounds or it will not be visible.
		final JPanel panel = new GradientPanelForCardLayout();
		panel.setLayout(null);
		// Adding the same Layout twice replaces its map entry with the new card while the earlier
		// tab stays in the tabbed panel.
		layouts.put(layout, panel);
		return getTabbedCardPanelScans().addTab(panel, localizedString);
	}

	@SuppressWarnings("boxing")
	public void removeAllTabs() {
		// Keys are copied first, then every card is emptied, the map is cleared and finally the
		// tabs themselves are removed.
		final List<Layout> tmp = new ArrayList<>(layouts.keySet());
		for (Layout entry:tmp) {
			removeScans(entry);
		}
		layouts.clear();
		getTabbedCardPanelScans().removeAllTabs();
	}

	/**
	 * The Layout must have been registered with addTab beforehand; otherwise the map returns null
	 * and the add call throws a NullPointerException.
	 */
	public void addScan(Layout layout, JComponent pnlScan) {
		layouts.get(layout).add(pnlScan);
	}

	private void removeScans(Layout layout) {
		// Skips layouts that are unknown or already empty, so calling it twice is harmless.
		if (layouts.containsKey(layout) && layouts.get(layout).getComponentCount() > 0) {
			layouts.get(layout).removeAll();
		}
	}

	/**
	 * initialise interface
	 */
	
	private void initComponents() {

		// Content panel grid: row 0 takes all spare height for the main area, row 1 is fixed at 85
		// px for the bottom bar; the trailing entries pad the arrays.
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 85, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
		getContentPanel().setLayout(gridBagLayout);

		final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		getContentPanel().add(panel, gbc_panel);

		final GridBagLayout gbl_panel = new GridBagLayout();
		// Inner grid: 169, 624 and 250 px columns with only the middle one growing; row 0 is the
		// 63 px title strip and row 1 grows to hold the scan cards.
		gbl_panel.columnWidths = new int[] {169, 624, 250, 0};
		gbl_panel.rowHeights = new int[] {63, 0, 0};
		gbl_panel.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0};
		gbl_panel.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		final JPanel pnlTitle = UiPanelFactoryUtils.createNonOpaquePanel();

		final GridBagConstraints gbc_pnlTitle = new GridBagConstraints();
		gbc_pnlTitle.insets = new Insets(0, 0, 0, 5);
		gbc_pnlTitle.fill = GridBagConstraints.BOTH;
		// The title panel spans all three columns of row 0, while the tab-button panel added below
		// sits in column 1 of the same row and so overlaps it.
		gbc_pnlTitle.gridwidth = 3;
		gbc_pnlTitle.gridx = 0;
		gbc_pnlTitle.gridy = 0;
		panel.add(pnlTitle, gbc_pnlTitle);

		final JPanel pnllayout = UiPanelFactory.createCentralPanel();
		pnllayout.setBorder(null);
		final GridBagConstraints gbc_pnllayout = new GridBagConstraints();
		gbc_pnllayout.gridwidth = 3;
		gbc_pnllayout.fill = GridBagConstraints.BOTH;
		gbc_pnllayout.gridx = 0;
		gbc_pnllayout.gridy = 1;
		panel.add(pnllayout, gbc_pnllayout);
		pnllayout.setLayout(new BorderLayout(0, 0));
		// Cards and tab buttons come from the same SimpleTabbedCardPanel, so the buttons placed in
		// the title row switch the cards shown here.
		final JComponent panelScans = getTabbedCardPanelScans().getPanelCard();
		pnllayout.add(panelScans, BorderLayout.CENTER);

		final GridBagLayout gbl_pnlTitle = new GridBagLayout();
		// Title grid of 212, 600 and 212 px where only the last column takes extra width; the view
		// title spans the first two columns.
		gbl_pnlTitle.columnWidths = new int[] {212, 600, 212};
		gbl_pnlTitle.rowHeights = new int[] {63, 0};
		gbl_pnlTitle.columnWeights = new double[] {0.0, Double.MIN_VALUE, 1.0};
		gbl_pnlTitle.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		pnlTitle.setLayout(gbl_pnlTitle);

		viewTitlePanel = UiPanelFactoryUtils.createNonOpaquePanel();
		// An 18 px left border indents the title text from the panel edge.
		viewTitlePanel.setBorder(new EmptyBorder(0, 18, 0, 0));

		final GridBagConstraints gbc_panel_viewTitle = new GridBagConstraints();
		gbc_panel_viewTitle.fill = GridBagConstraints.BOTH;
		gbc_panel_viewTitle.insets = new Insets(0, 0, 0, 5);
		gbc_panel_viewTitle.gridwidth = 2;
		gbc_panel_viewTitle.gridx = 0;
		gbc_panel_viewTitle.gridy = 0;
		pnlTitle.add(viewTitlePanel, gbc_panel_viewTitle);

		viewTitlePanel.setLayout(new BoxLayout(viewTitlePanel, BoxLayout.X_AXIS));
		
		viewTitlePanel.add(getLblTitle());

		final JPanel pnlTabButtons = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagConstraints gbc_pnlTabButtons = new GridBagConstraints();
		gbc_pnlTabButtons.insets = new Insets(0, 0, 0, 5);
		gbc_pnlTabButtons.fill = GridBagConstraints.BOTH;
		gbc_pnlTabButtons.gridx = 1;
		gbc_pnlTabButtons.gridy = 0;
		panel.add(pnlTabButtons, gbc_pnlTabButtons);

		pnlTabButtons.setLayout(new BorderLayout(0, 0));
		
		final JComponent panelTabButton = getTabbedCardPanelScans().getPanelBouton();
		pnlTabButtons.add(panelTabButton, BorderLayout.CENTER);

		final GridBagConstraints gbc_activityIndicatorPanel = new GridBagConstraints();
		gbc_activityIndicatorPanel.fill = GridBagConstraints.BOTH;
		gbc_activityIndicatorPanel.insets = new Insets(0, 0, 0, 15);
		gbc_activityIndicatorPanel.gridx = 2;
		gbc_activityIndicatorPanel.gridy = 0;
		// Starts in column 2 and spans two columns so it reaches the right edge of the inner grid,
		// with 15 px of right inset.
		gbc_activityIndicatorPanel.gridwidth = 2;
		panel.add(getActivityIndicatorPanel(), gbc_activityIndicatorPanel);

		final GridBagConstraints gbc_bottomPanel = new GridBagConstraints();
		gbc_bottomPanel.fill = GridBagConstraints.BOTH;
		gbc_bottomPanel.gridx = 0;
		gbc_bottomPanel.gridy = 1;
		// The bottom bar is created here if the presenter has not already fetched it through
		// getBottomPanel.
		getContentPanel().add(getBottomPanel(), gbc_bottomPanel);
	
	}

	private ImpactMatrixPanel bottomPanel;
	/**
	 * Layout constants shared by the bottom bar and its buttons; the end button uses BUTTON_HEIGHT
	 * + 2 = 50 px and the selector BUTTON_HEIGHT + 7 = 55 px.
	 */
	protected static final int BORDER = 5;
	protected static final int CORNER = 15;
	protected static final int BUTTON_HEIGHT = 48;
	/**
	 * Every icon button gets the corner size, 15, as its width margin.
	 */
	private static final int BUTTON_WIDTH_MARGIN = CORNER;
	private ImpactComboboxMultiLabel<EditionMode> functionSelector;

	/**
	 * Six columns: mode selector, centre buttons, spacer, scanner indicator, spacer, end button.
	 * Only the two spacers have non-zero weight, equal to each other, so spare width is split
	 * evenly on both sides of the indicator and keeps it centred.
	 */
	public JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new ImpactMatrixPanel();
			// MAIN LAYOUT:
			
			int[] cols = new int[] { 0, 0, 0, 0, 0, 0 };
			int[] rows = new int[] { 0 };
			double[] cW = new double[] { 0, 0, Double.MIN_VALUE, 0, Double.MIN_VALUE, 0 };
			double[] rW = new double[] { 0 };
			bottomPanel.setLayout(cols, rows, cW, rW);

			// Default cell insets: 2 px top, 20 px left, 5 px bottom and right.
			bottomPanel.setDefaultInsets(new Insets(2, 4*BORDER, BORDER, BORDER));

			// Center buttons
			cols = new int[] { 0, 0, 0, 0, 0, 0 };
			rows = new int[] { 0 };
			// Play, pause, snapshot, stop and freeze fill columns 0 to 4 of a six-column row; only
			// the snapshot button is explicitly centred in its cell.
			ImpactMatrixPanel centerPanel = new ImpactMatrixPanel(cols, rows);
			centerPanel.addComponent(getBtnPlay(), 0, 0);
			centerPanel.addComponent(getBtnPause(), 1, 0);
			centerPanel.addComponent(getBtnPlaySnapshot(), 2, 0, 1, 1, GridBagConstraints.CENTER);
			centerPanel.addComponent(getBtnStop(), 3, 0);
			centerPanel.addComponent(getBtnFreeze(), 4, 0);

			// Right buttons
			ImpactMatrixPanel rightPanel = new ImpactMatrixPanel(cols, rows);
			rightPanel.setDefaultInsets(new Insets(0,0,0,2*BORDER));
			rightPanel.addComponent(getBtnEnd(), 0, 0);

			// Assemble Layout
			
			bottomPanel.addComponent(getFunctionSelector(),0, 0, 1, 1, GridBagConstraints.WEST);
			bottomPanel.addComponent(centerPanel, 1, 0, 1, 1, GridBagConstraints.WEST);
			bottomPanel.addComponent(UiPanelFactoryUtils.createNonOpaquePanel(), 2, 0);
			bottomPanel.addComponent(getUiScannerPositionIndicator(), 3, 0, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			bottomPanel.addComponent(UiPanelFactoryUtils.createNonOpaquePanel(), 4, 0);
			bottomPanel.addComponent(rightPanel, 5, 0);
		}
		return bottomPanel;
	}

	/**
	 * Returns, in order, the navigation switcher, its navigation panel, the scanner indicator, the
	 * twelve indicator displays, and the scanner indicator again at the end.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		List<ILazyPanel> list = new ArrayList<>();
		list.add(getUiNavigationAcquisition());
		list.add(getUiNavigation());
		list.add(getUiScannerPositionIndicator());

		fillIndicatorDisplay(list);
		list.add(getUiScannerPositionIndicator());

		return list.toArray(new ILazyPanel[list.size()]);
	}

	public UiNavigationSwitcher getUiNavigationAcquisition() {
		if (navigationAcquisition == null) {
			// Built once through UiFactory; getUiNavigation and fillIndicatorDisplay reach their
			// panels through this instance.
			navigationAcquisition = UiFactory.createUiAcquisitionDepartNavigationAcquisition();
		}
		return navigationAcquisition;
	}

	/**
	 * The scanner indicator is initialised before initComponents places it in the bottom bar.
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		getUiScannerPositionIndicator().initIHM();
		initComponents();
	}

	/**
	 * Forwards the show call to the scanner indicator, which lives inside the bottom bar.
	 */
	@Override
	public void doShow() {
		super.doShow();
		getUiScannerPositionIndicator().doShow();
	}

	/**
	 * The cast throws ClassCastException if the switcher holds any other navigation type.
	 */
	public UiNavigationAcquisitionParameters getUiNavigation() {
        return (UiNavigationAcquisitionParameters) getUiNavigationAcquisition().getUiNavigation();
    }

	/**
	 * Displays 1 to 8 come from the getAcq2 panel and 9 to 12 from the getAcq3 panel, all appended
	 * to the caller's list in that order.
	 */
	private void fillIndicatorDisplay(List<ILazyPanel> list) {
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay1());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay2());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay3());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay4());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay5());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay6());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay7());
		list.add(getUiNavigationAcquisition().getAcq2().getIndicatorDisplay8());
		list.add(getUiNavigationAcquisition().getAcq3().getIndicatorDisplay9());
		list.add(getUiNavigationAcquisition().getAcq3().getIndicatorDisplay10());
		list.add(getUiNavigationAcquisition().getAcq3().getIndicatorDisplay11());
		list.add(getUiNavigationAcquisition().getAcq3().getIndicatorDisplay12());
	}

	public SimpleTabbedCardPanel getTabbedCardPanelScans() {
		if (tabbedCardPanel == null) {
			// Single instance whose card panel and button panel are placed separately by
			// initComponents.
			tabbedCardPanel = new SimpleTabbedCardPanel(3, 1, 8, true, true);
		}
		return tabbedCardPanel;
	}

	public JShapedButton getBtnEnd() {
		if(btnEnd == null) {
			// Localized back-button label; the height is raised 2 px above the standard button
			// height.
			btnEnd = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle() ,LocalizedResources.Specific.Inspection.End.LBL_BACK));
			btnEnd.setHauteur(BUTTON_HEIGHT+2);
		}
		return btnEnd;
	}

	public UiCartoPositionIndicatorAcq getUiScannerPositionIndicator() {
		if(uiScannerPositionIndicator == null) {
			// Created once through UiFactory.createUiEx; initIHM, doShow, the bottom bar and the
			// reset, trajectory and init-scanner getters all use this one instance.
			uiScannerPositionIndicator = UiFactory.createUiEx(UiCartoPositionIndicatorAcq.class);
		}
		return uiScannerPositionIndicator;
	}

	/** getBtnPlay
	 * @return the btnPlay
	 */
	public JShapedButton getBtnPlay() {
		if(btnPlay == null) {
			btnPlay = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("play.png", BUTTON_WIDTH_MARGIN);
		}
		return btnPlay;
	}

	/** getBtnPlaySnapshot
	 * @return the btnPlaySnapshot
	 */
	public JShapedButton getBtnPlaySnapshot() {
		if(btnPlaySnapshot == null) {
			btnPlaySnapshot = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("playSnapshot.png", BUTTON_WIDTH_MARGIN);
		}
		return btnPlaySnapshot;
	}

	/** getBtnStop
	 * @return the btnStop
	 */
	public JShapedButton getBtnStop() {
		if(btnStop == null) {
			btnStop = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("stop.png", BUTTON_WIDTH_MARGIN);
			
			// Created hidden, so only the other playback buttons are visible until code elsewhere
			// shows it.
			btnStop.setVisible(false);
		}
		return btnStop;
	}

	public JShapedButton getBtnPause() {
		if(btnPause == null) {
			// Uses separate inactive and active icons, so the button can show a selected state.
			btnPause = UiButtonFactory.createImpactButtonIconWithSelectedMode("pauseInactive.png", "pauseActive.png", BUTTON_WIDTH_MARGIN);
		}
		return btnPause;
		
	}

	public JShapedButton getBtnFreeze() {
		if(btnFreeze == null) {
			// Built the same way as pause, with its own inactive and active freeze icons.
			btnFreeze = UiButtonFactory.createImpactButtonIconWithSelectedMode("freezeInactive.png", "freezeActive.png", BUTTON_WIDTH_MARGIN);
		}
		return btnFreeze;
	}

	public JShapedButton getBtnCamera() {
		if (btnCamera == null) {
			// Created hidden and, unlike the other playback buttons, not added to the bottom bar
			// here.
			btnCamera = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("camera.png", BUTTON_WIDTH_MARGIN);
			
			btnCamera.setVisible(false);
		}
		return btnCamera;
	}

	public SaveFileFolderPopup getSaveFileFolderPopup() {
		// Switches the shared frame-level popup to INSPECTION mode on every call, so whoever
		// fetches it here always gets that mode.
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.INSPECTION);
		return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	/**
	 * Returns a new black ARGB image of the given size with the localized no-signal text drawn in
	 * orange at its centre; a zero or negative size makes the BufferedImage constructor throw.
	 */
	public static BufferedImage getNoSignalRecordedImage(final int width,final int height)
    {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        Graphics2D g2d = result.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g2d.setColor(Color.BLACK);
        g2d.fillRect(0, 0, width, height);

        String text = resourceBundle.getString(LocalizedResources.Specific.Inspection.LBL_NO_SIGNAL);
        Font f = FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION_BIGGER);

        FontMetrics fm = ALoadThread.createFontMetrics(f);

		final Color orangeColor = new Color(255, 162, 0);
		g2d.setColor(orangeColor);
        g2d.setFont(f);
        // Centres the text horizontally and drops the baseline half an ascent below the middle;
        // for a 400x300 image, 200 px text and a 20 px ascent this gives x = 100 and y = 160,
        // using integer division.
        g2d.drawString(text, width / 2 - fm.stringWidth(text) / 2, height / 2 + fm.getAscent() / 2);

        // Releases the graphics context; the image itself stays usable by the caller.
        g2d.dispose();
        return result;
    }

	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		// The presenter is looked up on every call through the frame's registered acquisition view
		// rather than through this instance.
		return APresenter.getUiPresenter(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}
	
	public ImpactComboboxMultiLabel<EditionMode> getFunctionSelector() {
		if (functionSelector == null) {
			
			final IFontFactory.FontType fontType = IFontFactory.FontType.FONT_BOUTON_ACTION;
			functionSelector = new ImpactComboboxMultiLabel<EditionMode>(EditionMode.class,fontType) {
				
				@Override
				public <E extends Enum<E>>ActionListener createActionListener(final ImpactComboboxMultiLabel<E> comboSelector) {
					
					// The menu presenter is resolved once, when the listener is created, and
					// reused for every click.
					final UiMenuModePopupPr pr = APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class);
					return new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent e) {
							// Opens the menu popup only when it is not already showing and no
							// recording has started; otherwise any click closes it, so the button
							// acts as a toggle that cannot open the menu during recording.
							if(!pr.isPresenterShowing()
								&&!getUiAcquisitionDepartPr().getRecordStartedNode().getValue().booleanValue()) {
								GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup());
							}
							else {
								GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup().close();
							}								
						}
					};
				}
			};

			int max = 0;
			// Fixed list of offered modes; the order here is the order in which addValue registers
			// them.
			EditionMode[] modes = {EditionMode.UTSettings,
									EditionMode.Cursor,
									EditionMode.ViewTools,
									EditionMode.Gate,
									EditionMode.AcquisitionArea,
									EditionMode.AcquisitionOffsets,
									EditionMode.AnalysisArea,
									EditionMode.AnalysisOffsets,
									EditionMode.TofdTools,
									EditionMode.Analysis,
									EditionMode.Scan};
			for (EditionMode item: modes) {
				ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(),
						LangUtils.getBundleKey(item));
				functionSelector.addValue(item, localizedString);
				final ImpactLabel lbl = new ImpactLabel(localizedString, fontType);
				// Measures each label in the selector's font to find the widest one; for example,
				// if the widest label is 120 px the selector becomes 170 by 55 px.
				final int w =  lbl.getFontMetrics(lbl.getFont()).stringWidth(localizedString.getValue());
				if(w>max) {
					max=w;
				}
			}
			functionSelector.setPreferredSize(new Dimension(max + 50, BUTTON_HEIGHT+7));
			// Minimum size is pinned to the preferred size so the grid layout cannot squeeze the
			// selector below its widest label.
			functionSelector.setMinimumSize(functionSelector.getPreferredSize());
			
			functionSelector.setMargin(new Insets(10, 10, 10, 10));
			// Scan is the selected mode when the selector is first built.
			functionSelector.setValue(EditionMode.Scan);
		}
		return functionSelector;
	}


	/**
     * @return the measurePopup
     */
    public UiCaptureMeasurementAcquisitionPopup getUiCaptureMeasurementPopup() {
        // Created on first call and then reused.
        if (measurePopup == null) {
			measurePopup = new UiCaptureMeasurementAcquisitionPopup();
        }
        return measurePopup;
    }

	/**
	 * Builds a new popup on every call with the shared compute-error title and the given message
	 * key; callers cache the result themselves.
	 */
	private MessagePopupOK createComputeErrorMsgPopup(IResourceBundleKey msgKey) {
		final MessagePopupOK msg = new MessagePopupOK(
				"Settings_FocalLaws_ComputeLaws_ErrorPopupOK",
				new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_POPUP_COMPUTE_ERROR_TITLE));
		msg.setMessage(new LocalizedString(resourceBundle, msgKey));
		return msg;
	}

	private MessagePopupOK tooManySamplesPopupOk;

	/**
	 * Caches the popup built by createComputeErrorMsgPopup so the same instance is shown each
	 * time.
	 */
	public MessagePopupOK getTooManySamplesPopupOk() {
		if (tooManySamplesPopupOk == null) {
			tooManySamplesPopupOk = createComputeErrorMsgPopup(
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PopUp.ComputeError.MSG_POPUP_COMPUTE_TO_MANY_SAMPLE_ERROR);
		}
		return tooManySamplesPopupOk;
	}
}
