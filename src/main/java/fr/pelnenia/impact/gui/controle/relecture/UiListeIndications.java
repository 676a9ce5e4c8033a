/*
 * Builds the Swing view of a popup that lists the indications of a relecture sequence. A card
 * panel keyed by EnumModeIndication switches between two cards: a list card holding the
 * indications table and its action buttons, and a characterize card holding an edition table, a
 * measurement table and row-edit buttons. Nearly every component is created by its getter on first
 * call and cached in a field, so each getter returns the same instance every time. initIHM must
 * run before the cards and the bottom button bar are filled. The class registers no listeners;
 * buttons, tables and secondary popups are handed out through public getters.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementTable;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.ModelImpactPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.MessagePopup;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationEditor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.edition.CaptureIndicationEditorEdition;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * PopUp of the common indications of a whole relecture sequence (multiple
 * runs).
 * <pre>
 * Model base : ModelImpactPopup
 *
 * Tools : List, Images, Edit
 *
 * Actions :
 * Delete, Merge, Export, Display all,
 * Customize
 *
 * Validation : -
 *
 * Close : Close (NO CANCEL)
 *
 * </pre>
 */
public class UiListeIndications extends ModelImpactPopup {

	/**
	 * Read by both slider panes for their front text; every other label lookup fetches the bundle
	 * from ResourceService again at each call.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Keys of the two cards that initComponents adds to the card panel: LISTE for the indication
	 * list, CARACTERISER for the edition and measurement tables.
	 */
	public enum EnumModeIndication {
		LISTE,
		CARACTERISER
	};

	/**
	 * Created on the first getCardPanel call; initComponents adds exactly one card per
	 * EnumModeIndication value.
	 */
	private CardPanel<EnumModeIndication> cardPanel;
	// Delete
	private JShapedButton btnDeleteIndication;
	// Fusion
	private JShapedButton btnMergeIndication;
	// Refresh ID
	private JShapedButton btnRefreshIndication;
	/**
	 * Eye-icon button, added last to the left-hand control group of the list card.
	 */
	private JShapedButton btnDisplayChilds;
	
	private JShapedButton btnExport;

	/**
	 * Each slider pane is built lazily by its getter around whatever the matching table field
	 * holds at that moment.
	 */
	private JSliderLayeredPane<JSliderTable> scrollPane;
	/**
	 * Assigned in initComponents from the list editor's table.
	 */
	private JSliderTable table;
	private JSliderLayeredPane<JSliderTable> scrollPaneEdition;
	/**
	 * Assigned in initComponents from the edition editor's table.
	 */
	private JSliderTable tableEdition;

	/**
	 * The four buttons of the characterize card's action row, added in the order plus, delete,
	 * left, right.
	 */
	private JShapedButton btnPlus;
	private JShapedButton btnDelete;
	private JShapedButton btnLeft;
	private JShapedButton btnRight;
	/**
	 * Holds those four buttons; the local variable of the same name in initComponents refers to
	 * this same instance through getPanelAction.
	 */
	private JPanel panelAction;
	/**
	 * Fermer, CancelSetup and Termine share the east side of the bottom bar; CancelSetup and
	 * Termine start hidden, so only Fermer shows at first.
	 */
	private JShapedButton btnFermer;
	private JShapedButton btnTermine;
	private JShapedButton btnCancelSetup;
	private JShapedButton btnSetup;
	private ImageChooserPopup imageChooserPopup;
	/**
	 * Editor of the list table; the edition editor below uses a manager obtained the same way.
	 */
	private ICaptureIndicationEditor captureIndicationEditor;
	private ICaptureIndicationEditor captureIndicationEditorEdition;
	private JPanel pnlControls;

	private MessagePopup deletePopUp;

	private JShapedButton btnSaveCharacteristics;
	private JShapedButton btnLoadCharacteristics;

	private MessagePopupOK saveProblemPopup;


	// Export Fast
	private SaveIndicationCSVFolderPopup saveIndicationCSVFolderPopup;
	
	//Show/Hide measured thickness table
	private UiCaptureMeasurementTable captureMeasurementTable;
	
	// Personalized
	private UiChoixCharacteristics choixCharacteristics;
	private SaveFileCharaPopup saveFileFolderPopup;
	
	
	/**
	 * Construction.
	 *
	 * Customize window size.
	 *
	 */
	public UiListeIndications() {
		// The title is the localized indications label; the numeric argument is passed to
		// ModelImpactPopup unchanged.
		super(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Analysis.PopUpIndications.LBL_INDICATIONS), 610);
	}

	/**
	 * Accessor for the image viewer.
	 *
	 * @return The image viewer.
	 */
	public ImageChooserPopup getImageChooserPopup() {
		// The first call configures the viewer: screenshots mode, delete button hidden, and the
		// link box shown in white with the unlinked-images label. Later calls return the cached
		// viewer without reapplying these settings.
		if (imageChooserPopup == null) {
			imageChooserPopup = UiFactory.createIndicationImageChooserPopup();
			imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.SCREENSHOTS);
			imageChooserPopup.getBtnDelete().setVisible(false);
			imageChooserPopup.getBoxLink().setVisible(true);
			imageChooserPopup.getBoxLink().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNLINKED_IMAGES));
			imageChooserPopup.getBoxLink().setForeground(Color.WHITE);
		}
		return imageChooserPopup;
	}

	/**
	 * Window initialization.
	 */
	@Override
	public void initIHM() {
		// The parent setup runs first; initComponents then fills getContentPanel and
		// getButtonPanel, which come from the parent.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		// Fixed width of 950 for the window.
		setFixedWidth(950);

		// Building the list editor calls getSliderLayeredPane, so the slider pane is created
		// inside this call before the table field is assigned. The table field is then read back
		// from the editor; the next line does the same for the edition editor and its pane.
		table = getCaptureIndicationEditor().getTable();
		tableEdition = getCaptureIndicationEditorEdition().getTable();

		// 12-pixel empty margin; the card panel becomes the only child and fills the BorderLayout
		// center.
		getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		getContentPanel().setLayout(new BorderLayout(0, 0));
		getContentPanel().add(getCardPanel());
		
		JPanel listPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		getCardPanel().add(listPanel,EnumModeIndication.LISTE);
		GridBagLayout gbl_listPanel = new GridBagLayout();
		// The first column has weight 1.0 and takes all extra width; the trailing 0 and
		// Double.MIN_VALUE entries add an empty column and row of no size.
		gbl_listPanel.columnWidths = new int[] { 0, 0 };
		// Row 0 (the table) is at least 365 pixels high and, as the only row with a nonzero
		// weight, receives all extra height. Row 1 (the controls) keeps its preferred height.
		gbl_listPanel.rowHeights = new int[] { 365, 0, 0 };
		gbl_listPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_listPanel.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		listPanel.setLayout(gbl_listPanel);

		JPanel pnlList = UiPanelFactoryUtils.createNonOpaquePanel();
		pnlList.setBorder(new LineBorder(Color.LIGHT_GRAY));
		pnlList.setLayout(new BorderLayout());
		GridBagConstraints gbc_pnlList = new GridBagConstraints();
		// 5-pixel gap between the table border and the control row below it.
		gbc_pnlList.insets = new Insets(0, 0, 5, 0);
		gbc_pnlList.fill = GridBagConstraints.BOTH;
		gbc_pnlList.gridx = 0;
		gbc_pnlList.gridy = 0;

		pnlList.add(getSliderLayeredPane(), BorderLayout.CENTER);
		listPanel.add(pnlList, gbc_pnlList);
		// The control panel uses a BorderLayout: the setup button goes east, and export, delete,
		// merge, refresh and display-children go west, left to right.
		getPnlControls().setBorder(new LineBorder(Color.LIGHT_GRAY,1));

		GridBagConstraints gbc_pnlControls = new GridBagConstraints();
		gbc_pnlControls.fill = GridBagConstraints.BOTH;
		gbc_pnlControls.gridx = 0;
		gbc_pnlControls.gridy = 1;
		getPnlControls().setLayout(new BorderLayout(0, 0));

		// The setup button sits alone, centered in its own flow panel on the east side.
		JPanel panelSetup = UiPanelFactoryUtils.createNonOpaquePanel();
		panelSetup.setBorder(new EmptyBorder(0, 0, 0, 0));
		panelSetup.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		panelSetup.add(getBtnSetup());
		getPnlControls().add(panelSetup, BorderLayout.EAST);
		
		
		
		// The left group's buttons appear in the order they are added here.
		JPanel panelEdit = UiPanelFactoryUtils.createNonOpaquePanel();
		panelEdit.setBorder(new EmptyBorder(0, 0, 0, 0));
		panelEdit.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panelEdit.add(getBtnExport());
		panelEdit.add(getBtnDeleteIndication());
		panelEdit.add(getBtnMergeIndications());
		panelEdit.add(getBtnRefreshIndications());
		panelEdit.add(getBtnDisplayChilds());
		getPnlControls().add(panelEdit, BorderLayout.WEST);
		listPanel.add(getPnlControls(), gbc_pnlControls);
		
		// Edit card panel
		
		JPanel caracterizePanel = UiPanelFactoryUtils.createNonOpaquePanel();
		// The characterize card uses the same single-column GridBagLayout scheme as the list card.
		getCardPanel().add(caracterizePanel,EnumModeIndication.CARACTERISER);
		GridBagLayout gbl_caracterizePanel = new GridBagLayout();
		gbl_caracterizePanel.columnWidths = new int[] { 0, 0 };
		// Row 0 (the edition table) gets at least 100 pixels but weight 0. Row 1 (the measurement
		// table) has weight 1.0 and takes the extra height. Row 2 holds the action buttons.
		gbl_caracterizePanel.rowHeights = new int[] { 100, 0, 0, 0 };
		gbl_caracterizePanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_caracterizePanel.rowWeights = new double[] { 0.0, 1.0 , 0.0, Double.MIN_VALUE };
		caracterizePanel.setLayout(gbl_caracterizePanel);

		JPanel pnlTable = UiPanelFactoryUtils.createNonOpaquePanel();
		pnlTable.setBorder(new LineBorder(Color.LIGHT_GRAY));
		pnlTable.setLayout(new BorderLayout());
		GridBagConstraints gbc_pnlTable = new GridBagConstraints();
		gbc_pnlTable.insets = new Insets(0, 0, 5, 0);
		gbc_pnlTable.fill = GridBagConstraints.BOTH;
		gbc_pnlTable.gridx = 0;
		gbc_pnlTable.gridy = 0;

		pnlTable.add(getSliderLayeredPaneEdition(), BorderLayout.CENTER);
		caracterizePanel.add(pnlTable, gbc_pnlTable);
		
		GridBagConstraints gbc_pnlMeas = new GridBagConstraints();
		gbc_pnlMeas.fill = GridBagConstraints.BOTH;
		gbc_pnlMeas.insets = new Insets(0, 0, 5, 0);
		gbc_pnlMeas.gridx = 0;
		gbc_pnlMeas.gridy = 1;
		
		JPanel panelMeas = UiPanelFactoryUtils.createNonOpaquePanel();
		panelMeas.setBorder(new LineBorder(Color.LIGHT_GRAY));
		panelMeas.setLayout(new BorderLayout());
		// The measurement table fills a bordered panel of its own in row 1.
		panelMeas.add(getCaptureMeasurementTable(), BorderLayout.CENTER);
		caracterizePanel.add(panelMeas, gbc_pnlMeas);

		GridBagConstraints gbc_pnlActions = new GridBagConstraints();
		gbc_pnlActions.fill = GridBagConstraints.BOTH;
		gbc_pnlActions.insets = new Insets(0, 0, 5, 0);
		gbc_pnlActions.gridx = 0;
		gbc_pnlActions.gridy = 2;
		
		// getPanelAction returns the cached field, so later callers reach the panel whose layout
		// and buttons are set here.
		JPanel panelAction = getPanelAction();
		panelAction.setBorder(new LineBorder(Color.LIGHT_GRAY));
		panelAction.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

		panelAction.add(getBtnPlus());
		panelAction.add(getBtnDelete());
		panelAction.add(getBtnLeft());
		panelAction.add(getBtnRight());
		caracterizePanel.add(panelAction, gbc_pnlActions);
		
		
		// The bottom bar switches to a BorderLayout: close, cancel and done go east, and load and
		// save characteristics go in the center.
		getButtonPanel().setLayout(new BorderLayout(0, 0));

		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		// The cast assumes createNonOpaquePanel returns a panel whose layout manager is a
		// FlowLayout, the JPanel default; any other layout would throw ClassCastException here.
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		getButtonPanel().add(panel, BorderLayout.EAST);

		panel.add(getBtnFermer());
		panel.add(getBtnCancelSetup());
		panel.add(getBtnTermine());
		
		
		JPanel panelSaveLoad = UiPanelFactoryUtils.createNonOpaquePanel();
		panelSaveLoad.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonPanel().add(panelSaveLoad,BorderLayout.CENTER);
		// The 55-pixel right padding leaves space between the load/save group and the east
		// buttons.
		panelSaveLoad.setBorder(new EmptyBorder(5, 5, 5, 55));
		// Load comes before save, so save sits nearest the east group.
		panelSaveLoad.add(getBtnLoadCharacteristics());
		panelSaveLoad.add(getBtnSaveCharacteristics());
		
	}
	
	/**
	 * Get Measurement Table for Indication
	 * 
	 * @return The measurement table.
	 */
	public UiCaptureMeasurementTable getCaptureMeasurementTable(){
		// Non-opaque so the popup's background shows through behind the table.
		if (captureMeasurementTable == null){
			captureMeasurementTable = new UiCaptureMeasurementTable();
			captureMeasurementTable.setOpaque(false);
		}
		return captureMeasurementTable;
	}

	/**
	 * Accessor for the deleting confirmation popup.
	 * 
	 * @return The popup message for the selected zones deleting.
	 */
	public MessagePopup getDeletePopup() {
		// Title and message both come from localized labels; a single instance is reused for every
		// delete confirmation.
		if (deletePopUp == null) {
			deletePopUp = new MessagePopup(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Analysis.PopUpIndications.LBL_DELETE_TITLE),
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Analysis.PopUpIndications.LBL_DELETE_MESSAGE));
		}
		return deletePopUp;
	}

	/**
	 * Accessor for the unit table editor.
	 *
	 * @return The page editor.
	 */
	public ICaptureIndicationEditor getCaptureIndicationEditor() {
		// The manager is fetched from the RelectureViewProvider singleton only on the first call.
		// The editor is then built around the list slider pane, which this call creates if it does
		// not exist yet.
		if (captureIndicationEditor == null) {
			ICaptureIndicationManager managerIndications = RelectureViewProvider.getSingleton().getUtilities()
					.getManagerIndications();

			captureIndicationEditor = CaptureIndicationEditor.createCaptureIndicationEditor(
					managerIndications, getSliderLayeredPane());
		}
		return captureIndicationEditor;
	}
	
	/**
	 * Accessor for the unit table editor.
	 *
	 * @return The page editor.
	 */
	public ICaptureIndicationEditor getCaptureIndicationEditorEdition() {
		// Same steps as the list editor, but through CaptureIndicationEditorEdition and the
		// edition slider pane.
		if (captureIndicationEditorEdition == null) {
			ICaptureIndicationManager managerIndications = RelectureViewProvider.getSingleton().getUtilities()
					.getManagerIndications();

			captureIndicationEditorEdition = CaptureIndicationEditorEdition.createCaptureIndicationEditor(
					managerIndications, getSliderLayeredPaneEdition());
		}
		return captureIndicationEditorEdition;
	}

	/**
	 * Accessor for the "delete selected indications" button.
	 *
	 * @return The delete button.
	 */
	public JShapedButton getBtnDeleteIndication() {
		if (btnDeleteIndication == null) {
			// The trash icon is also used by btnDelete on the characterize card. Both buttons are
			// 48 high through setHauteur.
			btnDeleteIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnDeleteIndication.setHauteur(48);
		}
		return btnDeleteIndication;
	}

	/**
	 * Accessor for the "merge selected indications" button.
	 *
	 * @return The merge button.
	 */
	public JShapedButton getBtnMergeIndications() {
		if (btnMergeIndication == null) {
			// The only button in the list card labelled with text instead of an icon.
			btnMergeIndication = UiButtonFactory.createImpactButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Analysis.PopUpIndications.LBL_MERGE));
			btnMergeIndication.setHauteur(48);
		}
		return btnMergeIndication;
	}

	/**
	 * Accessor for the "refresh indications Id" button.
	 *
	 * @return The refresh button 
	 */
	public JShapedButton getBtnRefreshIndications() {
		if (btnRefreshIndication == null) {
			// Icon button, 48 high like the other list-card controls.
			btnRefreshIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("Renum2.png");
			btnRefreshIndication.setHauteur(48);
		}	
		return btnRefreshIndication;
	}
	

	public JShapedButton getBtnDisplayChilds() {
		// Uses the same icon factory and 48 height as its neighbours in the left group.
		if (btnDisplayChilds == null) {
			btnDisplayChilds = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("ServiceEye.png");
			btnDisplayChilds.setHauteur(48);
		}	
		return btnDisplayChilds;
	}

	/**
	 * Accessor for the Card Panel.
	 *
	 * @return The card panel.
	 */
	public CardPanel<EnumModeIndication> getCardPanel() {
		if (cardPanel == null) {
			// Non-opaque so the content panel behind it stays visible.
			cardPanel = new CardPanel<EnumModeIndication>();
			cardPanel.setOpaque(false);
		}
		return cardPanel;
	}


	public JShapedButton getBtnSaveCharacteristics(){
		if (btnSaveCharacteristics == null){
			// Built with createImpactButtonIcon and no setHauteur call, unlike the 48-high
			// buttons; the load button is built the same way.
			btnSaveCharacteristics = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return btnSaveCharacteristics;
	}
	
	public JPanel getPanelAction(){
		// Created empty; initComponents sets its border, layout and buttons.
		if (panelAction == null){
			panelAction = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return panelAction;
	}
	
	public JShapedButton getBtnSetup() {
		if (btnSetup == null) {
			// The only button in the east side of the list card's control panel.
			btnSetup = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
			btnSetup.setHauteur(48);
		}
		return btnSetup;
	}

	public JShapedButton getBtnLoadCharacteristics(){
		if (btnLoadCharacteristics == null){
			btnLoadCharacteristics = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return btnLoadCharacteristics;
	}

	public JButton getBtnOkDeletePopUp() {
		// Creates the delete popup on first use if needed, then returns its validate button.
		return getDeletePopup().getBtnValider();
	}

	public JButton getBtnCancelDeletePopUp() {
		// Returns the delete popup's cancel button, creating the popup first if needed.
		return getDeletePopup().getBtnAnnuler();
	}

	public JShapedButton getBtnExport() {
		if (btnExport == null) {
			// Placed first in the list card's left control group.
			btnExport = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("export.png");
			btnExport.setHauteur(48);
		}
		return btnExport;
	}


	public JShapedButton getBtnFermer() {
		if (btnFermer == null) {
			// Fermer and Termine both carry the generic OK label; they differ only in starting
			// visibility, since Termine starts hidden.
			btnFermer = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Generic.LBL_OK));
		}
		return btnFermer;
	}

	public JShapedButton getBtnTermine() {
		if (btnTermine == null) {
			btnTermine = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Generic.LBL_OK));
			btnTermine.setVisible(false);
		}
		return btnTermine;
	}

	public JShapedButton getBtnCancelSetup() {
		if (btnCancelSetup == null) {
			btnCancelSetup = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
			// Hidden when created, like Termine; the cancel label is the generic one.
			btnCancelSetup.setVisible(false);
		}
		return btnCancelSetup;
	}

	public JSliderLayeredPane<JSliderTable> getSliderLayeredPane() {
		if (scrollPane == null) {
			// The front text is the no-indication label; the same label is used for the edition
			// pane.
			scrollPane = new JSliderLayeredPane<>(table);
			scrollPane.setFrontText(resourceBundle
					.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_NO_INDICATION));
		}
		return scrollPane;
	}

	public JSliderLayeredPane<JSliderTable> getSliderLayeredPaneEdition() {
		if (scrollPaneEdition == null) {
			// Built around the current value of tableEdition, the same way as the list pane.
			scrollPaneEdition = new JSliderLayeredPane<>(tableEdition);
			scrollPaneEdition.setFrontText(resourceBundle
					.getString(LocalizedResources.Specific.Analysis.PopUpIndications.LBL_NO_INDICATION));
		}
		return scrollPaneEdition;
	}

	public JShapedButton getBtnPlus() {
		if (btnPlus == null) {
			// Icon buttons of the characterize action row, each 48 high.
			btnPlus = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
			btnPlus.setHauteur(48);
		}
		return btnPlus;
	}

	public JShapedButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnDelete.setHauteur(48);
		}
		return btnDelete;
	}

	public JShapedButton getBtnLeft() {
		if (btnLeft == null) {
			btnLeft = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("leftArrow.png");
			btnLeft.setHauteur(48);
		}
		return btnLeft;
	}

	public JShapedButton getBtnRight() {
		if (btnRight == null) {
			btnRight = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("rightArrow.png");
			btnRight.setHauteur(48);
		}
		return btnRight;
	}

	public JPanel getPnlControls() {
		if (pnlControls == null) {
			// Created empty; initComponents adds the border, the layout and both button groups.
			pnlControls = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlControls;
	}

	
	/**
	 * Accessor for the PopUp to fast export the form to excel / csv
	 *
	 * @return The fast export PopUp.
	 */
	public SaveIndicationCSVFolderPopup getSaveIndicationCSVFolderPopup() {
		if (saveIndicationCSVFolderPopup == null) {
			// Built through UiFactory.createUi with the home label and the file-name label.
			saveIndicationCSVFolderPopup = UiFactory.createUi(SaveIndicationCSVFolderPopup.class,
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}
		return saveIndicationCSVFolderPopup;
	}
	
	/**
	 * Accessor for the characteristics (load | save).
	 *
	 * @return The page selection.
	 */
	public UiChoixCharacteristics getLoadContextPopup() {
		if (choixCharacteristics == null) {
			// Created through UiFactory.createUi on first call and cached like the other popups.
			choixCharacteristics = UiFactory.createUi(UiChoixCharacteristics.class);
		}
		return choixCharacteristics;
	}

	public SaveFileCharaPopup getSaveFileCharaPopup() {
		if (saveFileFolderPopup == null) {
			// Constructed directly, unlike the CSV export popup, but with the same home and
			// file-name labels.
			saveFileFolderPopup = new SaveFileCharaPopup(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.SaveAs.LBL_ACCUEIL),
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.SaveAs.LBL_FILE_NAME));
		}
		return saveFileFolderPopup;
	}
	
	public MessagePopupOK getProblemSaveExportPopup() {
		if (saveProblemPopup == null) {
			// Only the export title is given here.
			saveProblemPopup = new MessagePopupOK(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.SaveAs.LBL_TITLE_EXPORT));
		}
		return saveProblemPopup;
	}

	/**
	 * Example of pop-up call.
	 *
	 */
	public static void main(String[] args) {
		// Demonstration: shows the popup inside a 1024 by 768 frame with a dark gray content pane,
		// and exits on close.
		JFrame f = new JFrame();

		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(1024, 768);

		JPanel contentPane = new JPanel();
		contentPane.setBackground(Color.DARK_GRAY);

		UiListeIndications listeIndications = new UiListeIndications();
		// Calls init on the popup rather than initIHM directly.
		listeIndications.init();
		contentPane.add(listeIndications);

		f.setContentPane(contentPane);
		f.setVisible(true);
	}
}
