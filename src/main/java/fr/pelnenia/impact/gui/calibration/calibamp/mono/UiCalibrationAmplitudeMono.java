/*
 * Lays out the mono amplitude-calibration step, with an A-scan pane on the left. On the right, a
 * framed panel of play, stop, detect and persistence-reset buttons with DAC status sits above the
 * list of DAC points and its add, edit, delete and apply buttons. The bottom-left band holds the
 * DAC/TCG selector with load and save buttons, and the upper-right band holds the instructions
 * button. Widgets are built lazily by their getters and cached in fields, so initComponents and
 * outside callers share one instance of each. The base step class gets its navigation panel,
 * parameter node and transducer node from the overrides here, the nodes read from the current
 * rafale node.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class UiCalibrationAmplitudeMono  extends PanneauEtapeScan<UiNavigationCalibAmpConvParameters>{
	
	private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private JShapedButton btnResetDAC;
	private JShapedButton btnPlay;
	private JShapedButton btnStop;
	private JShapedButton btnDetect;
	private JShapedButton btnResetPersistence;
	private BoolChoiceSelector<EnumDisplayDac> dacTcgSelector;
	private ImpactLabelMulti<ICalibrationAmplitudeSupport.EnumComputedDac> lblDacComputed;
	private ScanLayeredPane aScanLayeredPane;
	private UiCellList cellList;
	private ImpactMatrixPanel pnlDacInfo;
	private JPanel pnlList;
	private ImpactMatrixPanel panelButton;
	private JShapedButton btnSaveTcg;
	private JShapedButton btnLoadTcg;
	private ImpactLabel lblDacTcgTitle;
	
	/**
	 * Step title passed to the base class by the constructor.
	 */
	private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_AMPLITUDE_CALIBRATION);
	private JButton btnInstructions;
	private UiPopUpCalibrationAmplitudeMonoInstructions instructionPopup;


	public UiCalibrationAmplitudeMono() {
		super(localizedString);
	}

	/**
	 * Only tears down the scan pane if a getter has already built it, so calling this early does
	 * not create one.
	 */
	public void uninstall() {
		if (aScanLayeredPane != null)
			aScanLayeredPane.uninstall();
		
	}
	
	@Override
	public void initIHM(){
		super.initIHM();
		initComponents();
	}
	
	public JButton getBtnSaveTcg() {
		if(btnSaveTcg == null) 
		{
			btnSaveTcg = UiButtonFactory.createImpactButtonIcon("save.png");
		}
		return btnSaveTcg;
	}
	
	public JButton getBtnLoadTcg() {
		if(btnLoadTcg == null) 
		{
			btnLoadTcg = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		}
		return btnLoadTcg;
	}
	
	public JPanel getPanelButtonTCG() {
		if(panelButton == null) 
		{
			// Column 0 has no width, the selector sits in column 1, column 2 stays empty as a 50
			// px gap, and load and save fill columns 3 and 4.
			int[] cols = {0,50,50,50,50};
			int[] rows = {0};
			panelButton = new ImpactMatrixPanel(cols, rows);		
			panelButton.addComponent(getDacTcgSelector(), 1, 0);
			panelButton.addComponent(getBtnLoadTcg(), 3, 0);
			panelButton.addComponent(getBtnSaveTcg(), 4, 0);
		}
		return panelButton;
	}

	private void initComponents() 
	{
		// The instructions button goes into the upper-right band before the bottom and central
		// panels are laid out.
		addBtnInstructions();
		
		getButtonBand_BottomLeft().setBorder(new EmptyBorder(8, 13, 0, 0));
		GridBagLayout gbl_BottomPanel = new GridBagLayout();
		// Column 1 takes all extra width through its 1.0 weight with at least 493 px, which pushes
		// the TCG button panel in column 2 towards the right edge; the Double.MIN_VALUE weight on
		// the trailing entry is the usual GridBagLayout filler.
		gbl_BottomPanel.columnWidths = new int[] {0, 493, 0, 0};
		gbl_BottomPanel.rowHeights = new int[] {0, 0};
		gbl_BottomPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_BottomPanel.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		getButtonBand_BottomLeft().setLayout(gbl_BottomPanel);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 18, 10, 18);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 2;
		gbc.gridy = 0;
		getButtonBand_BottomLeft().add(getPanelButtonTCG(), gbc);

		GridBagLayout gbl = new GridBagLayout();
		// The second column is at least 300 px wide for the right-hand controls, while the first,
		// holding the A-scan, has no minimum.
		gbl.columnWidths = new int[] { 0, 300 };
		getCentralPanel().setLayout(gbl);

		JPanel leftContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		leftContainer.setBorder(new EmptyBorder(1, 1, 1, 1));
		// A 1x1 GridLayout makes the A-scan pane fill the whole left container.
		leftContainer.setLayout(new GridLayout(1, 1, 10, 10));
		leftContainer.add(getAScanLayerPane());

		GridBagConstraints gbcLeftContainer = new GridBagConstraints();
		gbcLeftContainer.fill = GridBagConstraints.BOTH;
		gbcLeftContainer.gridx = 0;
		gbcLeftContainer.gridy = 0;
		// Only the left container has weights, so resizing the window grows the A-scan while the
		// right column keeps its width.
		gbcLeftContainer.weightx = 1;
		gbcLeftContainer.weighty = 1;
		getCentralPanel().add(leftContainer, gbcLeftContainer);

		int[] cols = { 0 };
		int[] rows = { 0, 0, 0, 0 };
		double[] colWeights = { 1, Double.MIN_VALUE };
		// Row 0 holds nothing and collapses; the info panel goes in row 1 at its natural height
		// and the point list in row 2 takes all leftover height.
		double[] rowWeights = { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		ImpactMatrixPanel rightContainer = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
		rightContainer.setBorder(new EmptyBorder(5, 0, 8, 5));
		// The info panel stretches only horizontally, while the list below it stretches both ways.
		rightContainer.addComponent(getPnlDacInfo(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
		rightContainer.addComponent(getPnlList(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		

		GridBagConstraints gbcRightContainer = new GridBagConstraints();
		// Fill BOTH stretches the right column to the row height set by the weighted A-scan side.
		gbcRightContainer.fill = GridBagConstraints.BOTH;
		gbcRightContainer.gridx = 1;
		gbcRightContainer.gridy = 0;
		getCentralPanel().add(rightContainer, gbcRightContainer);
	}
	
	public UiCellList getUiCellList (){
		if (cellList == null)
			cellList = new UiCellList();
		return cellList;
	}
	
	/**
	 * The point buttons, renderer and list all belong to the one UiCellList, so this panel only
	 * forwards to it.
	 */
	public JButton getBtnAddPoint() {
		return getUiCellList().getBtnAddPoint();
	}
	
	public JButton getBtnEditPoint() {
		return getUiCellList().getBtnEditPoint();
	}
	
	public JButton getBtnApply() {
		return getUiCellList().getBtnApply();
	}
	
	public ImpactMatrixPanel getPnlDacInfo() {
		if (pnlDacInfo == null) {
			// Seven columns where only column 5 has weight; it stays empty and takes spare width
			// so the buttons in columns 0 to 4 stay packed at the left.
			int[] cols = { 0, 0, 0, 0, 0, 0, 0 };
			int[] rows = { 0 };
			double[] colWeights = { 0, 0, 0, 0, 0, 1, 0 };
			double[] rowWeights = { 0 };
			pnlDacInfo = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
			pnlDacInfo.setDefaultInsets(new Insets(5, 5, 5, 5));
			pnlDacInfo.addComponent(getBtnPlay(), 0, 0);
			pnlDacInfo.addComponent(getBtnStop(), 1, 0);
			pnlDacInfo.addComponent(getBtnDetect(), 2, 0);
			pnlDacInfo.addComponent(getBtnResetPersistence(), 3, 0);
			// Second row: the DAC title spans columns 0-1 under play and stop, and the
			// computed-state label spans columns 2-3 under detect and persistence reset.
			pnlDacInfo.addComponent(getLblDacTcgTitle(), 0, 1, 2, 1, GridBagConstraints.WEST);
			pnlDacInfo.addComponent(getLblDacComputed(), 2, 1, 2, 1, GridBagConstraints.WEST);
			pnlDacInfo.addComponent(getBtnResetDAC(), 4, 0, 1, 1, GridBagConstraints.EAST);
			pnlDacInfo.setBorder(new LineBorder(Color.LIGHT_GRAY, 1));
		}
		return pnlDacInfo;
	}
	
	public ImpactLabel getLblDacTcgTitle() {
		if (lblDacTcgTitle == null) {
			lblDacTcgTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC));
		}
		return lblDacTcgTitle;
	}
	
	public JPanel getPnlList() {
		if (pnlList == null)
		{
			pnlList = UiPanelFactoryUtils.createBasicPanel();
			pnlList.setLayout(new BorderLayout(0, 0));
			// The list sits in the BorderLayout centre so it fills the stretched row the right
			// container gives it.
			pnlList.add(getUiCellList(), BorderLayout.CENTER);
		}
		return pnlList;
	}
	
	public JButton getBtnDelete(){
		return getUiCellList().getBtnDelete();
	}
	
	public ScanLayeredPane getAScanLayerPane() {
		if (aScanLayeredPane == null)
			aScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		return aScanLayeredPane;
	}

	public JButton getBtnDetect() {
		if (btnDetect == null) {
			btnDetect = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DETECT), true);
			btnDetect.setHauteur(48);
		}
		return btnDetect;
	}

	public JButton getBtnResetDAC() {
		if (btnResetDAC == null) {
			btnResetDAC = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
			btnResetDAC.setHauteur(48);
		}
		return btnResetDAC;
	}

	public JShapedButton getBtnResetPersistence() {
		if (btnResetPersistence == null) {
			btnResetPersistence = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RAZ.png");
			btnResetPersistence.setHauteur(48);
		}
		return btnResetPersistence;
	}

	public JButton getBtnPlay() {
		if (btnPlay == null) {
			btnPlay = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("play.png");
			btnPlay.setHauteur(48);
		}
		return btnPlay;
	}

	public JButton getBtnStop() {
		if (btnStop == null) {
			btnStop = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("stop.png");
			btnStop.setHauteur(48);
		}
		return btnStop;
	}

	public JLabel getLblDacComputed() {
		if (lblDacComputed == null) {
			// One text is registered for each EnumComputedDac value, NOT_COMPUTED and COMPUTED,
			// both taken from the multi TCG step-2 resources.
			lblDacComputed = UiLabelFactory.createLabelMulti(ICalibrationAmplitudeSupport.EnumComputedDac.class);
			lblDacComputed.addValue(ICalibrationAmplitudeSupport.EnumComputedDac.NOT_COMPUTED, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_NOT_COMPUTED));
			lblDacComputed.addValue(ICalibrationAmplitudeSupport.EnumComputedDac.COMPUTED, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_COMPUTED));
		}
		return lblDacComputed;
	}

	public UiCellListRenderer getRenderer() {
		return getUiCellList().getRenderer();
	}
	
	public JList<IDacPoint> getList() {
		return getUiCellList().getList();
	}

	public BoolChoiceSelector<EnumDisplayDac> getDacTcgSelector() {
		if(dacTcgSelector==null) {
			// Two-way choice between DAC and TCG display, each with its localized caption.
			dacTcgSelector = new BoolChoiceSelector<EnumDisplayDac>(EnumDisplayDac.DAC,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC),
					EnumDisplayDac.TCG,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG));
		}
		return dacTcgSelector;
	}
	
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() 
	{ 
		// Only the navigation panel is registered as lazy.
		return new ILazyPanel[] { getPanelNavigation()}; 
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// Calibration parameters live under the current rafale node's amplitude calibration node,
		// in its mono branch.
		return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		// Uses the reception transducer of the current rafale.
		return getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
	}

	@Override
	public UiNavigationCalibAmpConvParameters buildPanelNavigation(UiNavigationDefaultContext context) {
		return UiFactory.createUiNavigationCalibAmpConvParameters(context);
	}

	public SaveFileFolderPopup getTcgSaveFileFolderPopup() {
		// The save popup is held by the frame's main UI rather than by this panel, so it is
		// switched to TCG mode on every call before being returned.
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.TCG);
		return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}
	
	public JButton getBtnInstructions() {
		if (btnInstructions == null) 
		{
			btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
		}
		return btnInstructions;
	}
	
	private void addBtnInstructions() 
	{
		JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS) );
		btnInstructionContainer.add(getBtnInstructions());
		// The band's right-aligned FlowLayout places the instructions container at its right edge.
		getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0 , 0));
		getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
		getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
	}
	
	public UiPopUpCalibrationAmplitudeMonoInstructions getCalibrationAmplitudeMonoInstructions() 
	{
		if (instructionPopup == null) {
			// Built once on first request and reused afterwards.
			instructionPopup = new UiPopUpCalibrationAmplitudeMonoInstructions();
		}
		return instructionPopup;
	}
	
	/**
	 * Inner class, so each instance is tied to this panel; it only sets the reference path that
	 * the base instructions popup uses for its content.
	 */
	public class UiPopUpCalibrationAmplitudeMonoInstructions extends UiPopUpInstructions 
	{
		public UiPopUpCalibrationAmplitudeMonoInstructions() 
		{
			super();
			setReference("calibration/calibamp/calib_amp_mono_instructions");
		}
	}
}
