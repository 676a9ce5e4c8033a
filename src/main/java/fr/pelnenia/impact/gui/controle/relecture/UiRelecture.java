/*
 * Builds the review screen: a title strip with tab buttons above a card area holding one panel per
 * Layout, and a bottom bar with the edit-mode selector, the acquisition navigation bar and a row
 * of action buttons. Nearly every component is created on the first call to its getter and then
 * cached, so the layout code and the public getters always hand out the same instance. initIHM
 * lays the screen out once and primes the end popup; tabs are added with addTab, filled with
 * addScan, and cleared together with removeAllTabs. getRegisteredLazyComponents passes the
 * navigation views and their twelve indicator displays to the base class, and a static helper
 * draws a "no signal" image.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.effect.ALoadThread;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRelecturePopup;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector.DropDirection;
import fr.pelnenia.impact.swing.button.ImpactComboboxMultiLabel;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxIconizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.GradientPanelForCardLayout;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.SimpleTabbedCardPanel;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class UiRelecture extends APanelWithBar {

	// Navigation
	private UiNavigationSwitcher navigationAcquisition;
	/**
	 * Fetched once when the class loads and shared by the static helpers, including the
	 * localizator built in createLinkCursorTypeSelector.
	 */
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/** Main tab panel */
	private SimpleTabbedCardPanel tabbedCardPanel;
	private final int activeView = 0;
	/**
	 * Maps each layout to the card panel made for it in addTab; addScan and removeScans look
	 * panels up here, so a layout must go through addTab before it is used.
	 */
	private final Map<Layout, JPanel> layouts = new HashMap<>();

	private JShapedButton btnCamera;
	private JPanel pnlLblTitle;
	private JShapedButton btnMeasure;
	private ImpactComboSelector<EnumMecaLinkType> linkCursorTypeSelector;
	private JShapedButton btnReport;
	private JShapedButton btnExportTxt;
	private JShapedButton btnSegSettings;
	private JShapedButton btnLayouts;
	private JPanel panelIndication;
	private ImpactTextField ftfIndication;
	private JShapedButton btnSave;
	private JShapedButton btnEnd;
	private ImpactLabel lblTitle;
	private JPanel pnlTabButtons;
	private ImpactPopupCancelValid screenshotSaveAsOverridePopup;
	private ImpactMatrixPanel bottomPanel;
	private UiRelectureEndPopup uiRelectureEndPopup;
	private MessagePopupYesNoCancel uiRelectureSaveOptionPopup;
	private ImpactPopupCancelValid overwritePopup;

	protected static final int BORDER = 5;
	/**
	 * Corner value passed to the button factory for every icon button built below, so they all
	 * share one shape.
	 */
	protected static final int CORNER = 15;
	private ImpactComboboxMultiLabel<EditionMode> functionSelector;
	private UiCaptureMeasurementRelecturePopup measurePopup;
	private UiSegSettingsPopup segSettingsPopup;

	/**
	 * Generate an image telling the user that no signal was recorded.
	 */
	public static BufferedImage getNoSignalRecordedImage(final int width, final int height) {
		// The image is ARGB, but the black fill below covers every pixel, so the result is opaque.
		final BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2d = result.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g2d.setColor(Color.BLACK);
		g2d.fillRect(0, 0, width, height);

		final String text = resourceBundle
				.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_NO_SIGNAL);
		final Font f = FontManager.getSingleton().getCurrentFontFactory()
				.getFontForType(FontType.FONT_BOUTON_ACTION_BIGGER);
		final FontMetrics fm = ALoadThread.createFontMetrics(f);
		final Color orangeColor = new Color(255, 162, 0);

		g2d.setColor(orangeColor);
		g2d.setFont(f);
		// Centres the text: x is half the width minus half the text width, and the baseline sits
		// half an ascent below the middle; for a 400x200 image and 120 px of text, x = 200 - 60 =
		// 140.
		g2d.drawString(text, width / 2 - fm.stringWidth(text) / 2, height / 2 + fm.getAscent() / 2);

		// Releases the graphics context; the returned image keeps everything drawn so far.
		g2d.dispose();

		return result;
	}

	/**
	 * @return the activeView
	 */
	public int getActiveView() {
		return activeView;
	}

	public int addTab(final Layout layout, final ILocalizedString localizedString) {
		// Uses a null layout, so each scan added with addScan must set its own bounds, or Swing
		// will not show it.
		final JPanel panel = new GradientPanelForCardLayout();
		panel.setLayout(null);
		layouts.put(layout, panel);
		// Returns whatever the shared tabbed card panel's addTab returns for the new card.
		return getTabbedCardPanelScans().addTab(panel, localizedString);
	}

	public void removeAllTabs() {
		// Walks a copy of the keys, so the map can be cleared once every panel has been emptied.
		final List<Layout> tmp = new ArrayList<>(layouts.keySet());
		for (final Layout entry : tmp) {
			removeScans(entry);
		}
		layouts.clear();

		// Tab buttons and cards go last, after the map no longer points at the panels.
		getTabbedCardPanelScans().removeAllTabs();
	}

	public void addScan(final Layout layout, final JComponent pnlScan) {
		// Throws a NullPointerException if the layout was never registered through addTab, because
		// HashMap.get returns null for a missing key.
		layouts.get(layout).add(pnlScan);
	}

	public void removeScans(final Layout layout) {
		// Does nothing for an unknown layout or a panel that is already empty; the panel stays
		// registered and its tab stays in place.
		if (layouts.containsKey(layout) && layouts.get(layout).getComponentCount() > 0) {
			layouts.get(layout).removeAll();
		}
	}

	public JPanel getBottomPanel() {

		// Built once; initComponents adds this same instance to the content panel, and later calls
		// return it unchanged.
		if (bottomPanel == null) {
			bottomPanel = new ImpactMatrixPanel();
			int[] cols = new int[] { 0, 0, 0, 0 };
			int[] rows = new int[] { 0 };
			// Four columns: function selector, the stretching navigation column, a spacer panel
			// and the right-hand buttons.
			double[] cW = new double[] { 0, 0, Double.MIN_VALUE, 0 };
			double[] rW = new double[] { 0 };

			bottomPanel.setLayout(cols, rows, cW, rW);
			bottomPanel.setDefaultInsets(new Insets(2, 20, 5, 5));
			{

				{
					// cols is reused for the centre panel; the navigation component spans all five
					// of these columns.
					cols = new int[] { 0, 0, 70, 0, 0 };
					rows = new int[] { 0 };
					final ImpactMatrixPanel centerPanel = new ImpactMatrixPanel(cols, rows);
					// The indicator bar takes the width the selector and the buttons leave.
					centerPanel.addComponent(getUiNavigationAcquisition(), 0, 0, cols.length, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);

					bottomPanel.addComponent(getFunctionSelector(), 0, 0, 1, 1, GridBagConstraints.CENTER);
					// Only this column takes weight and fills horizontally, so extra width goes to
					// the navigation bar while the selector and buttons keep their preferred
					// sizes.
					bottomPanel.addComponent(centerPanel, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
					bottomPanel.addComponent(UiPanelFactoryUtils.createNonOpaquePanel(), 2, 0, 1, 1,
							GridBagConstraints.CENTER);
				}

				{
					cols = new int[] { 0 };
					rows = new int[] { 0 };
					final ImpactMatrixPanel rightPanel = new ImpactMatrixPanel(cols, rows);
					rightPanel.setDefaultInsets(new Insets(0, 0, 0, 10));

					// Buttons run left to right in this order; each getter builds its button the
					// first time, so every later getter call returns the very button shown here.
					rightPanel.addComponent(getBtnAASettings(), 0, 0);
					rightPanel.addComponent(getBtnExportTxt(), 1, 0);
					rightPanel.addComponent(getLinkCursorTypeSelector(), 2, 0);
					rightPanel.addComponent(getBtnLayouts(), 3, 0);
					rightPanel.addComponent(getBtnReport(), 4, 0);
					rightPanel.addComponent(getBtnCamera(), 5, 0);
					rightPanel.addComponent(getBtnSave(), 6, 0);
					rightPanel.addComponent(getBtnEnd(), 7, 0);
					// Anchored east so the button row stays against the right edge whatever width
					// the centre takes.
					bottomPanel.addComponent(rightPanel, 3, 0, 1, 1, GridBagConstraints.EAST);
				}
			}
		}
		return bottomPanel;

	}

	public ImpactLabel getLblTitle() {
		if (lblTitle == null) {
			// Starts with an empty text; other code sets the title through this getter.
			lblTitle = UiLabelFactory.createLabelTitre(LocalizedStringEmpty.INSTANCE, FontType.FONT_TITRE_SECOND);
		}

		return lblTitle;
	}

	/**
	 * Called once from initIHM; calling it again would add a second set of panels to the content
	 * panel.
	 */
	private void initComponents() {

		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		// Row 0 takes all extra height (weight 1.0) for the tabs and scans, and row 1 is the 85 px
		// bottom bar.
		gridBagLayout.rowHeights = new int[] { 0, 85, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		getContentPanel().setLayout(gridBagLayout);

		final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		getContentPanel().add(panel, gbc_panel);
		final GridBagLayout gbl_panel = new GridBagLayout();
		// The top area has two fixed 200 px side columns around a stretching middle column that
		// holds the tab buttons.
		gbl_panel.columnWidths = new int[] { 200, 0, 200, 0 };
		gbl_panel.rowHeights = new int[] { 63, 0, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final JPanel pnlTitle = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagConstraints gbc_pnlTitle = new GridBagConstraints();
		gbc_pnlTitle.insets = new Insets(0, 0, 0, 5);
		gbc_pnlTitle.fill = GridBagConstraints.BOTH;
		// The title panel spans all three columns of row 0, and the tab buttons sit in the middle
		// column of that same row.
		gbc_pnlTitle.gridwidth = 3;
		gbc_pnlTitle.gridx = 0;
		gbc_pnlTitle.gridy = 0;
		panel.add(pnlTitle, gbc_pnlTitle);

		pnlTabButtons = UiPanelFactoryUtils.createNonOpaquePanel();
		final GridBagConstraints gbc_pnlTabButtons = new GridBagConstraints();
		gbc_pnlTabButtons.insets = new Insets(0, 0, 0, 5);
		gbc_pnlTabButtons.fill = GridBagConstraints.BOTH;
		gbc_pnlTabButtons.gridx = 1;
		gbc_pnlTabButtons.gridy = 0;
		panel.add(pnlTabButtons, gbc_pnlTabButtons);
		pnlTabButtons.setLayout(new BorderLayout(0, 0));

		final JPanel pnllayout = UiPanelFactory.createCentralPanel();
		pnllayout.setBorder(null);
		final GridBagConstraints gbc_pnllayout = new GridBagConstraints();
		gbc_pnllayout.gridwidth = 3;
		gbc_pnllayout.fill = GridBagConstraints.BOTH;
		gbc_pnllayout.gridx = 0;
		gbc_pnllayout.gridy = 1;
		panel.add(pnllayout, gbc_pnllayout);
		pnllayout.setLayout(new BorderLayout(0, 0));

		// The button strip and the card area of one tabbed panel live in different containers,
		// which works because getTabbedCardPanelScans always returns the same cached instance.
		pnlTabButtons.add(getTabbedCardPanelScans().getPanelBouton(), BorderLayout.CENTER);
		pnllayout.add(getTabbedCardPanelScans().getPanelCard(), BorderLayout.CENTER);

		final GridBagLayout gbl_pnlTitle = new GridBagLayout();
		// Three fixed columns of 212, 600 and 212 px; the label panel fills the first two.
		gbl_pnlTitle.columnWidths = new int[] { 212, 600, 212, 0 };
		gbl_pnlTitle.rowHeights = new int[] { 63, 0 };
		gbl_pnlTitle.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_pnlTitle.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		pnlTitle.setLayout(gbl_pnlTitle);

		pnlLblTitle = UiPanelFactoryUtils.createNonOpaquePanel();
		// An 18 px left margin keeps the title text away from the screen edge.
		pnlLblTitle.setBorder(new EmptyBorder(0, 18, 0, 0));
		final GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.insets = new Insets(0, 0, 0, 5);
		gbc_panel_4.gridwidth = 2;
		gbc_panel_4.gridx = 0;
		gbc_panel_4.gridy = 0;
		pnlTitle.add(pnlLblTitle, gbc_panel_4);
		pnlLblTitle.setLayout(new BoxLayout(pnlLblTitle, BoxLayout.X_AXIS));
		pnlLblTitle.add(getLblTitle());

		final GridBagConstraints gbc_bottomPanel = new GridBagConstraints();
		gbc_bottomPanel.fill = GridBagConstraints.BOTH;
		gbc_bottomPanel.gridx = 0;
		gbc_bottomPanel.gridy = 1;
		// Adding the bottom bar here builds it, and with it every button and the selector it
		// holds.
		getContentPanel().add(getBottomPanel(), gbc_bottomPanel);

	}

	public JShapedButton getBtnExportTxt() {
		if (btnExportTxt == null) {
			btnExportTxt = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("ServiceExportTXT.png",
					CORNER);
		}
		return btnExportTxt;
	}

	public JShapedButton getBtnAASettings() {
		// The button is cached in the btnSegSettings field; the "AA.png" icon is the only thing
		// that tells it apart.
		if (btnSegSettings == null) {
			btnSegSettings = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("AA.png", CORNER);
		}
		return btnSegSettings;
	}

	public ImpactComboSelector<EnumMecaLinkType> getLinkCursorTypeSelector() {
		if (linkCursorTypeSelector == null) {
			linkCursorTypeSelector = createLinkCursorTypeSelector();
		}
		return linkCursorTypeSelector;
	}

	/** A selector of the mechanical link types of the cursors (this screen's bottom bar, the cursor bar). */
	public static ImpactComboSelector<EnumMecaLinkType> createLinkCursorTypeSelector() {
		final ImpactComboSelector<EnumMecaLinkType> linkCursorTypeSelector;
		{
			linkCursorTypeSelector = UiButtonFactory.createFormComboSelector(DropDirection.UP, true);
			linkCursorTypeSelector.setFontType(FontType.FONT_PARAMETRE_BIG);
			linkCursorTypeSelector.setMargin(new Insets(8, 12, 8, 12));
			// The list holds every EnumMecaLinkType constant, in declaration order.
			linkCursorTypeSelector.setListModel(new FixedComboBoxModel<>(EnumMecaLinkType.values()));

			linkCursorTypeSelector.setLocalizator(new IComboBoxLocalizator<EnumMecaLinkType>() {

				@Override
				public ILocalizedString getTextFor(final EnumMecaLinkType item) {
					// A null item shows as empty text and not as an error.
					if (item == null) {
						return LocalizedStringEmpty.INSTANCE;
					}

					switch (item) {
					case NONE:
						return new LocalizedString(resourceBundle, LocalizedResources.General.Cursors.Link.NO_LINK);
					case WITH_OFFSET:
						return new LocalizedString(resourceBundle,
								LocalizedResources.General.Cursors.Link.WITH_OFFSET);
					case WITHOUT_OFFSET:
						return new LocalizedString(resourceBundle,
								LocalizedResources.General.Cursors.Link.WITHOUT_OFFSET);
					default:
						// Any constant missing from this switch throws here, so a new
						// EnumMecaLinkType value needs a case both here and in the iconizator
						// below.
						throw new UnsupportedOperationException();
					}
				}
			});
			linkCursorTypeSelector.setIconizator(new IComboBoxIconizator<EnumMecaLinkType>() {

				@Override
				public Icon getIconFor(final EnumMecaLinkType item) {
					if (item == null) {
						// A null item has no icon.
						return null;
					}

					switch (item) {
					case NONE:
						return ResourceService.getDefault().getIconFor("linkButton_none.png");
					case WITH_OFFSET:
						return ResourceService.getDefault().getIconFor("linkButton_withOffset.png");
					case WITHOUT_OFFSET:
						return ResourceService.getDefault().getIconFor("linkButton_withoutOffset.png");
					default:
						throw new UnsupportedOperationException();
					}
				}
			});

		}
		return linkCursorTypeSelector;
	}

	public JShapedButton getBtnLayouts() {
		if (btnLayouts == null) {
			btnLayouts = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("layoutsIcon.png", CORNER);
		}
		return btnLayouts;
	}

	public JShapedButton getBtnReport() {
		if (btnReport == null) {
			btnReport = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("rapportIcon.png", CORNER);
		}
		return btnReport;
	}

	public JShapedButton getBtnEnd() {
		if (btnEnd == null) {
			btnEnd = UiButtonFactory
					.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Analysis.PopUpIndications.LBL_END));
			// The end button is made 50 units tall, unlike the icon buttons, which keep their
			// factory size.
			btnEnd.setHauteur(50);
		}
		return btnEnd;
	}

	public JShapedButton getBtnSave() {
		if (btnSave == null) {
			btnSave = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("save.png", CORNER);
		}
		return btnSave;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		final List<ILazyPanel> list = new ArrayList<>();
		list.add(getUiNavigationAcquisition());
		list.add(getUiNavigation());

		// Add all indicators acquisition display from navigation
		fillIndicatorDisplay(list);

		return list.toArray(new ILazyPanel[list.size()]);
	}

	public UiNavigationSwitcher getUiNavigationAcquisition() {
		if (navigationAcquisition == null) {
			navigationAcquisition = UiFactory.createUiRelectureNavigationAcquisition();
		}
		return navigationAcquisition;
	}

	private void fillIndicatorDisplay(final List<ILazyPanel> list) {

		// Acquisition parameters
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

	public JShapedButton getBtnCamera() {
		if (btnCamera == null) {
			btnCamera = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("camera.png", CORNER);
		}
		return btnCamera;
	}

	public JShapedButton getBtnMeasure() {
		if (btnMeasure == null) {
			btnMeasure = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("MeasureTool.png", CORNER);
		}
		return btnMeasure;
	}

	@Override
	public void initIHM() {
		// The base class initialises first, so getContentPanel is ready before initComponents lays
		// components into it.
		super.initIHM();
		initComponents();

		// Force initialization of the end popup
		getUiRelectureEndPopup().init();
	}

	@Override
	public void doShow() {
		super.doShow();
		// Shows the review navigation each time the screen is shown, after the base class has
		// shown itself.
		getUiNavigation().doShow();
	}

	public UiNavigationRelectureParameters getUiNavigation() {
		// The cast fails with a ClassCastException unless the switcher's navigation is a
		// UiNavigationRelectureParameters.
		return (UiNavigationRelectureParameters) getUiNavigationAcquisition().getUiNavigation();
	}

	public  SimpleTabbedCardPanel getTabbedCardPanelScans() {
		if (tabbedCardPanel == null) {
			// One instance serves both the tab button strip and the card area (see
			// initComponents), so it must never be replaced once built.
			tabbedCardPanel = new SimpleTabbedCardPanel(3, 1, 8, true, true);
		}
		return tabbedCardPanel;
	}

	public JPanel getPanelIndication() {
		if (panelIndication == null) {
			panelIndication = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return panelIndication;
	}

	public ImpactTextField getFtfIndication() {
		if (ftfIndication == null) {
			ftfIndication = UiFactory.createStringTextField();
			// Read-only and centred: the field only displays text set by other code.
			ftfIndication.setEditable(false);
			ftfIndication.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return ftfIndication;
	}

	public ImpactPopupCancelValid getScreenshotSaveAsOverridePopup() {
		if (screenshotSaveAsOverridePopup == null) {
			// Built with both a title and a message, while the overwrite popup below gets only a
			// title.
			screenshotSaveAsOverridePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(resourceBundle,
					LocalizedResources.General.PopUp.ImportExport.LBL_SCREENSHOT));
			screenshotSaveAsOverridePopup.setMessage(new LocalizedString(resourceBundle,
					LocalizedResources.General.PopUp.ImportExport.MSG_SCREENSHOT));
		}
		return screenshotSaveAsOverridePopup;
	}

	public ImpactPopupCancelValid getOverwritePopup() {
		if (overwritePopup == null) {
			overwritePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.LBL_OVERWRITE_TITLE));
		}
		return overwritePopup;
	}

	public UiRelectureEndPopup getUiRelectureEndPopup() {
		if (uiRelectureEndPopup == null) {
			uiRelectureEndPopup = UiFactory.createUiRelectureEndPopup();
		}
		return uiRelectureEndPopup;
	}

	public MessagePopupYesNoCancel getUiRelectureSaveOptionPopup() {
		if (uiRelectureSaveOptionPopup == null) {
			uiRelectureSaveOptionPopup = new MessagePopupYesNoCancel(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS));
			uiRelectureSaveOptionPopup.setMessage(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS_MESSAGE));
		}
		return uiRelectureSaveOptionPopup;
	}

	private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
		// Looks the presenter up again on each call, through the frame's acquisition start view,
		// so it always reflects the current frame.
		return APresenter.getUiPresenter(getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(),
				UiAcquisitionDepartPr.class);
	}

	public ImpactComboboxMultiLabel<EditionMode> getFunctionSelector() {
		if (functionSelector == null) {

			final FontType fontType = FontType.FONT_BOUTON_ACTION;
			functionSelector = new ImpactComboboxMultiLabel<EditionMode>(EditionMode.class, fontType) {
				@Override
				public <E extends Enum<E>> ActionListener createActionListener(
						final ImpactComboboxMultiLabel<E> comboSelector) {

					// Looked up once, when the combobox asks for its listener; the listener keeps
					// this presenter reference.
					final UiMenuModePopupPr pr = APresenter.getUiPresenter(
							GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class);

					return new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent e) {
							// Closes the mode popup if its presenter is already showing or a
							// recording has started; otherwise it puts the popup on the frame. So
							// during a recording a click can only close it.
							if (pr.isPresenterShowing() || (boolean) getUiAcquisitionDepartPr()
									.getRecordStartedNode().getValue()) {
								GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup().close();
							} else {
								GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup());
							}
						}
					};
				}
			};

			int max = 0;
			final EditionMode[] modes = { EditionMode.Specimen, EditionMode.ViewTools, EditionMode.Cursor,
					EditionMode.SoftGate, EditionMode.AcquisitionOffsets, EditionMode.AnalysisOffsets,
					EditionMode.TofdTools, EditionMode.Indication, EditionMode.Analysis, EditionMode.Scan };
			// Adds each mode with its localized label and records the widest label in pixels,
			// measured with the selector's font.
			for (final EditionMode item : modes) {
				final ILocalizedString str = new LocalizedString(ResourceService.getDefault().getBundle(),
						LangUtils.getBundleKey(item));
				functionSelector.addValue(item, str);
				final ImpactLabel lbl = new ImpactLabel(str, fontType);
				final int w = lbl.getFontMetrics(lbl.getFont()).stringWidth(str.getValue());
				if (w > max) {
					max = w;
				}
			}

			// Sized from the widest label plus 50 px of room, 55 px tall; a widest label of 180 px
			// gives 230 x 55, so no mode name is cut off.
			functionSelector.setPreferredSize(new Dimension(max + 50, 55));
			functionSelector.setMargin(new Insets(10, 10, 10, 10));
			// Analysis is the mode selected when the screen first shows.
			functionSelector.setValue(EditionMode.Analysis);
		}
		return functionSelector;
	}

	public UiCaptureMeasurementRelecturePopup getUiCaptureMeasurementPopup() {
		if (measurePopup == null) {
			measurePopup = new UiCaptureMeasurementRelecturePopup();
		}
		return measurePopup;
	}

	public UiSegSettingsPopup getSegSettingsPopup() {
		if (segSettingsPopup == null) {
			// Created through the factory on first request and reused afterwards.
			segSettingsPopup = UiFactory.createUiEx(UiSegSettingsPopup.class);
		}
		return segSettingsPopup;
	}
}
