/*
 * Builds the Swing options panel for sectorial focal laws, stacked in three rows. The top row
 * holds an on/off selector, three image choices for the focusing mode with captions, and inputs
 * for start/end depth, soundpath, and distance plus tilt angle. The middle row holds a second
 * on/off selector with start angle, end angle, angle step and a read-only plane count. The bottom
 * row shows a colour-coded status message. Each component is created on the first call to its
 * getter and cached in a field, so later calls return the same instance. The layout is assembled
 * by initComponents, which runs from the Void constructor or from initIHM.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode.EnumFocusing;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector.PredefinedMode;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Classe de choix des options aux lois focales Sectorielles.
 */
public class UiSectorScanFocusingOptions extends APanel {
	/**
	 * Fetched once when the class loads and used only by the status message label; the other
	 * labels fetch the default bundle again on each creation.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/**
	 * Fixed pixel widths applied by setFtfSize and setLabelSize, so every label/field pair lines
	 * up in columns across the rows.
	 */
	private static final int TEXTFIELD_WIDTH = 80;
	private static final int LABEL_WIDTH = 100;
	/**
	 * Gap in pixels used for the vertical struts between sections and the horizontal struts
	 * between a label, its field and its unit.
	 */
	private static final int INTERSPACE = 10;
	/**
	 * Height passed to both on/off selectors so they render at the same size.
	 */
	private static final int CBC_HEIGHT = 40;

	private JPanel pnlFocalisation;
	private JLabel lblFocalisation;
	private CustomedBoolChoiceSelector focalisationEnableSelector;
	
	private JLabel lblFocalisationDebut;	
	private NumberImpactTextField<Double> ftfFocalisationDebut;
	private JLabel lblFocalisationFin;
	private NumberImpactTextField<Double> ftfFocalisationFin;
	private JSeparator separator;
	
	private JPanel pnlDesorientation;
	private JLabel lblDesorientation;
	private CustomedBoolChoiceSelector desorientationSelector;
	
	private JLabel lblDesorientationAngleDebut;
	private NumberImpactTextField<Double> ftfDesorientationAngleDebut;
	private JLabel lblDesorientationAngleDebutUnit;
	private JLabel lblDesorientationAngleFin;
	private NumberImpactTextField<Double> ftfDesorientationAngleFin;
	private JLabel lblDesorientationAngleFinUnit;

	private JLabel lblDesorientationPasAngulaire;
	private NumberImpactTextField<Double> ftfDesorientationPasAngulaire;
	private JLabel lblDesorientationPasAngulaireUnit;
	private JLabel lblDesorientationNbPlan;
	private NumberImpactTextField<Integer> ftfDesorientationNbPlan;
	
	private JLabel lblFocalisationDebutUnit;
	private JLabel lblFocalisationFinUnit;
	
	/**
	 * Links the three focusing images to their EnumFocusing values; each image panel is registered
	 * here when its getter first runs.
	 */
	private ImpactImageGroup<EnumFocusing> impactImageGroup;
	private ImpactImageSelectionPanel imageChoicePanelDepth;
	private JLabel labelSelectorDepth;
	private ImpactImageSelectionPanel imageChoicePanelSoundpath;
	private JLabel labelSelectorSoundpath;
	private ImpactImageSelectionPanel imageChoicePanelDistance;
	private JLabel labelSelectorDistance;
	private JLabel lblFocalisationTrajet;
	private NumberImpactTextField<Double> ftfFocalisationTrajet;
	private JLabel lblFocalisationTrajetUnit;
	private JLabel lblFocalisationDistance;
	private NumberImpactTextField<Double> ftfFocalisationDistance;
	private JLabel lblFocalisationDistanceUnit;
	private JLabel lblFocalisationAngleInclinaison;
	private NumberImpactTextField<Double> ftfFocalisationAngleInclinaison;
	private JLabel lblFocalisationAngleInclinaisonUnit;
	
	/**
	 * Bottom-row container; it receives the wrapped status label from getMessagePanel.
	 */
	private JPanel pnlMessage;
	private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;

	/**
	 * Builds the whole layout immediately after the superclass constructor returns.
	 */
	protected UiSectorScanFocusingOptions(Void v) {
		super(v);
		initComponents();
	}

	/**
	 * Creates no child components itself; they are built and laid out only when initIHM runs.
	 */
	public UiSectorScanFocusingOptions() {
		super();
	}

	/**
	 * Entry point for the no-argument constructor path; it delegates to the same builder the Void
	 * constructor uses.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}
	
	/**
	 * Each run adds a fresh set of row panels to this panel, so one run per instance gives a
	 * single copy of the form. The cached fields are shared, so a second run would re-add the same
	 * labels and fields to new parents.
	 */
	private void initComponents() {
		GridBagLayout gbl_pnBalayage = new GridBagLayout();
		// Only column 0 is used; its weight of 1.0 gives it all extra width, while column 1 has
		// weight 0 and stays at its minimum width.
		gbl_pnBalayage.columnWidths = new int[] { 0, 1 };
		gbl_pnBalayage.columnWeights = new double[] { 1.0, 0.0 };
		// Rows 0 and 1 request 200 and 150 px and do not grow; row 2, the message row, has the
		// only non-zero weight and takes all extra vertical space.
		gbl_pnBalayage.rowHeights = new int[] { 200, 150, 1 };
		gbl_pnBalayage.rowWeights = new double[] { 0.0, 0.0, 1.0 };
		this.setLayout(gbl_pnBalayage);
		
		GridBagConstraints gbc_pnlFocalisation = new GridBagConstraints();
		gbc_pnlFocalisation.gridx = 0;
		gbc_pnlFocalisation.gridy = 0;
		gbc_pnlFocalisation.anchor = GridBagConstraints.NORTH;
		gbc_pnlFocalisation.fill = GridBagConstraints.BOTH;
		// BOTH fill stretches the focusing section across the full cell; NORTH anchoring only
		// matters if the cell is larger than the component can fill.
		this.add(getPnlFocalisation(), gbc_pnlFocalisation);
		// The layout is set after the panel is added; Swing lays out lazily, so the order does not
		// change the result as long as it precedes validation.
		getPnlFocalisation().setLayout(new BoxLayout(getPnlFocalisation(),BoxLayout.Y_AXIS));
		// Top-to-bottom order: selector, image choices with captions, a strut, depth inputs,
		// soundpath input, distance/tilt inputs, then glue.
		getPnlFocalisation().add(getFocalisationSelectorPanel());
		getPnlFocalisation().add(getChoicePanel());
		getPnlFocalisation().add(Box.createVerticalStrut(INTERSPACE));
		getPnlFocalisation().add(getDepthPanel());
		getPnlFocalisation().add(getSoundpathPanel());
		getPnlFocalisation().add(getProjectionFocusingPanel());
		// Trailing glue absorbs leftover height in the 200 px row, keeping the inputs packed at
		// the top instead of spreading out.
		getPnlFocalisation().add(Box.createVerticalGlue());

		GridBagConstraints gbc_pnlDesorientation = new GridBagConstraints();
		gbc_pnlDesorientation.gridx = 0;
		gbc_pnlDesorientation.gridy = 1;
		gbc_pnlDesorientation.anchor = GridBagConstraints.NORTH;
		gbc_pnlDesorientation.fill = GridBagConstraints.BOTH;
		this.add(getPnlDesorientation(), gbc_pnlDesorientation);
		getPnlDesorientation().setLayout(new BoxLayout(getPnlDesorientation(),BoxLayout.Y_AXIS));
		// The strut and the separator come before the selector, so the separator visually splits
		// the focusing and skew sections.
		getPnlDesorientation().add(Box.createVerticalStrut(INTERSPACE));
		getPnlDesorientation().add(getSeparator());
		getPnlDesorientation().add(getSkewSelectorPanel());
		getPnlDesorientation().add(Box.createVerticalStrut(INTERSPACE));
		getPnlDesorientation().add(getSkewParameterPanel());

		GridBagConstraints gbc_pnlMessage = new GridBagConstraints();
		gbc_pnlMessage.gridx = 0;
		gbc_pnlMessage.gridy = 2;
		gbc_pnlMessage.anchor = GridBagConstraints.NORTH;
		gbc_pnlMessage.fill = GridBagConstraints.BOTH;
		// The message row is the last row and the only one allowed to grow vertically.
		this.add(getPnlMessage(), gbc_pnlMessage);
		getPnlMessage().add(getMessagePanel());

	}
	
	
	/**
	 * This method initializes pnlFocalisation
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlFocalisation() {
		// Lazy creation: the factory runs only on the first call, and every later call returns the
		// same panel.
		if (pnlFocalisation == null) {
			pnlFocalisation = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlFocalisation;
	}
	
	
	/**
	 * This method initializes lblFocalisation
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getLblFocalisation() {
		if (lblFocalisation == null) {
			// Bold caption for the focusing section; setLabelSize then fixes its width to match
			// the other captions.
			lblFocalisation = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_OPTIONS));
			setLabelSize(lblFocalisation);
		}
		return lblFocalisation;
	}	
	
	/**
	 * This method initializes focalisationEnableSelector
	 * 
	 * @return fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector
	 */
	public CustomedBoolChoiceSelector getFocalisationEnableSelector() {
		// Two-choice selector in the mode the library defines as WITH_WITHOUT, at the shared
		// selector height.
		if (focalisationEnableSelector == null) {
			focalisationEnableSelector = new CustomedBoolChoiceSelector(
					PredefinedMode.WITH_WITHOUT_MODE, CBC_HEIGHT);
		}
		return focalisationEnableSelector;
	}
	
	/**
	 * Builds a new wrapper on every call, but the label and selector inside are the cached
	 * instances.
	 */
	private JPanel getFocalisationSelectorPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gbc_lblFocalisation = new GridBagConstraints();
		gbc_lblFocalisation.insets = new Insets(10, 10, 10, 10);
		gbc_lblFocalisation.gridx = 0;
		gbc_lblFocalisation.gridy=0;
		// The label is anchored east and the selector west, so both sit against the boundary
		// between the two columns.
		gbc_lblFocalisation.anchor = GridBagConstraints.EAST;
		// Extra width is split 0.16 to the label column and 0.84 to the selector column, so the
		// boundary sits about one sixth of the way across. For example, 600 px of spare width
		// gives 96 px to the label cell and 504 px to the selector cell.
		gbc_lblFocalisation.weightx=0.16;
		p.add(getLblFocalisation(), gbc_lblFocalisation);
		GridBagConstraints gbc_focalisationEnableSelector = new GridBagConstraints();
		gbc_focalisationEnableSelector.insets = new Insets(10, 10, 10, 10);
		gbc_focalisationEnableSelector.gridx = 1;
		gbc_focalisationEnableSelector.gridy=0;
		gbc_focalisationEnableSelector.anchor=GridBagConstraints.WEST;
		gbc_focalisationEnableSelector.weightx=0.84;
		p.add(getFocalisationEnableSelector(), gbc_focalisationEnableSelector);
		return p;
	}
	
	/**
	 * This method initializes impactImageGroup
	 * 
	 * @return fr.pelnenia.impact.swing.panel.ImpactImageGroup
	 */
	public ImpactImageGroup<EnumFocusing> getImpactImageGroup() {
		// Created on first use by whichever image getter runs first; the constructor argument is
		// null.
		if (impactImageGroup == null) {
			impactImageGroup = new ImpactImageGroup<EnumFocusing>(null);
		}
		return impactImageGroup;
	}


	/**
	 * This method initializes imageChoicePanelDepth
	 * 
	 * @return fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel
	 */
	public ImpactImageSelectionPanel getImageChoicePanelDepth() {
		// Loads the image, wraps it in a selection panel, registers it under GROUPKEY_DEPTH, then
		// fixes its size to the image's own dimensions.
		if (imageChoicePanelDepth == null) {
			Image image = ResourceService.getImageFor("focusing_depth.png");
			imageChoicePanelDepth = new ImpactImageSelectionPanel(image);
			// This registration happens only once because the null check guards it, so a panel is
			// never added to the group twice.
			getImpactImageGroup().addImageForValue(imageChoicePanelDepth,EnumFocusing.GROUPKEY_DEPTH);
			setImageChoiceSize(imageChoicePanelDepth);
		}
		return imageChoicePanelDepth;
	}

	/**
	 * Caption shown under the depth image; unlike the input captions it keeps its natural width,
	 * with no setLabelSize call.
	 */
	public JLabel getLabelSelectorDepth() {
		if(labelSelectorDepth==null){
			labelSelectorDepth = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DEPTH_FOCUSING));
		}
		return labelSelectorDepth;
	}	
	
	/**
	 * This method initializes imageChoicePanelSoundpath
	 * 
	 * @return fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel
	 */
	public ImpactImageSelectionPanel getImageChoicePanelSoundpath() {
		// Same pattern as the depth image, keyed GROUPKEY_SOUNDPATH.
		if (imageChoicePanelSoundpath == null) {
			Image image = ResourceService.getImageFor("focusing_soundpath.png");
			imageChoicePanelSoundpath = new ImpactImageSelectionPanel(image);
			getImpactImageGroup().addImageForValue(imageChoicePanelSoundpath,EnumFocusing.GROUPKEY_SOUNDPATH);
			setImageChoiceSize(imageChoicePanelSoundpath);
		}
		return imageChoicePanelSoundpath;
	}
	
	public JLabel getLabelSelectorSoundpath() {
		if(labelSelectorSoundpath==null){
			labelSelectorSoundpath = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SOUNDPATH_FOCUSING));
		}
		return labelSelectorSoundpath;
	}
	/**
	 * This method initializes imageChoicePanelDistance
	 * 
	 * @return fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel
	 */
	public ImpactImageSelectionPanel getImageChoicePanelDistance() {
		// Same pattern as the depth image, keyed GROUPKEY_DISTANCE.
		if (imageChoicePanelDistance == null) {
			Image image = ResourceService.getImageFor("focusing_distance.png");
			imageChoicePanelDistance = new ImpactImageSelectionPanel(image);
			getImpactImageGroup().addImageForValue(imageChoicePanelDistance,EnumFocusing.GROUPKEY_DISTANCE);
			setImageChoiceSize(imageChoicePanelDistance);
		}
		return imageChoicePanelDistance;
	}

	public JLabel getLabelSelectorDistance() {
		if(labelSelectorDistance==null){
			labelSelectorDistance = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DISTANCE_FOCUSING));

		}
		return labelSelectorDistance;
	}	
	
	/**
	 * Calling the three getters here registers all three images in the group, in the order depth,
	 * soundpath, distance.
	 */
	private JPanel getImageChoicePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		// One row of three equal cells with a 10 px gap, so each image gets one third of the
		// width.
		p.setLayout(new GridLayout(1, 3, INTERSPACE, 0));
		p.add(getImageChoicePanelDepth());
		p.add(getImageChoicePanelSoundpath());
		p.add(getImageChoicePanelDistance());
		return p;
	}
	
	/**
	 * Places the three captions so each is roughly centred under its image above.
	 */
	private JPanel getLabelChoicePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		// One glue sits at each outer edge and two between neighbouring captions, and BoxLayout
		// shares the free width equally among the six glues. With 300 px free, each glue gets 50
		// px, so the edges get 50 px and the inner gaps 100 px, which centres each caption in its
		// third.
		p.add(Box.createHorizontalGlue());
		p.add(getLabelSelectorDepth());
		p.add(Box.createHorizontalGlue());
		p.add(Box.createHorizontalGlue());
		p.add(getLabelSelectorSoundpath());
		p.add(Box.createHorizontalGlue());
		p.add(Box.createHorizontalGlue());
		p.add(getLabelSelectorDistance());
		p.add(Box.createHorizontalGlue());
		return p;
	}


	/**
	 * Stacks the image row over the caption row with a 10 px strut between them.
	 */
	private JPanel getChoicePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.Y_AXIS));
		p.add(getImageChoicePanel());
		p.add(Box.createVerticalStrut(INTERSPACE));
		p.add(getLabelChoicePanel());
		return p;
	}
	
	public JLabel getLblFocalisationDebut() {
		if (lblFocalisationDebut == null) {
			lblFocalisationDebut = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_START));
			setLabelSize(lblFocalisationDebut);
		}
		return lblFocalisationDebut;
	}

	/**
	 * Double-valued input created by the shared factory, then locked to the 80 px width; the other
	 * numeric fields in this panel follow the same pattern.
	 */
	public NumberImpactTextField<Double> getFtfFocalisationDebut() {
		if (ftfFocalisationDebut == null) {
			ftfFocalisationDebut = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationDebut);
		}
		return ftfFocalisationDebut;
	}

	/**
	 * Unit label for the start depth; the distance unit labels are separate instances because a
	 * Swing component can have only one parent.
	 */
	public JLabel getLblFocalisationDebutUnit() {
		if (lblFocalisationDebutUnit == null) {
			lblFocalisationDebutUnit = new ImpactDistanceUnitLabel();
		}
		return lblFocalisationDebutUnit;
	}

	/**
	 * A horizontal row of caption, strut, field, strut and unit. Fixed sizes on the caption and
	 * field keep this row aligned with the other rows.
	 */
	private JPanel getInitialDepthPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblFocalisationDebut());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationDebut());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationDebutUnit());

		return p;
	}

	public JLabel getLblFocalisationFin() {
		if (lblFocalisationFin == null) {
			lblFocalisationFin = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_END));
			setLabelSize(lblFocalisationFin);
		}
		return lblFocalisationFin;
	}

	public NumberImpactTextField<Double> getFtfFocalisationFin() {
		if (ftfFocalisationFin == null) {
			ftfFocalisationFin = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationFin);
		}
		return ftfFocalisationFin;
	}

	public JLabel getLblFocalisationFinUnit() {
		if (lblFocalisationFinUnit == null) {
			lblFocalisationFinUnit = new ImpactDistanceUnitLabel();
		}
		return lblFocalisationFinUnit;
	}	
	
	private JPanel getFinalDepthPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblFocalisationFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationFinUnit());
		
		return p;
	}
		
	
	/**
	 * Places start depth and end depth side by side in two equal halves with a 20 px gap.
	 */
	private JPanel getDepthPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		// The same 1x2, 20 px layout is used for the soundpath and distance/tilt rows, so their
		// left cells line up under the start depth row.
		p.setLayout(new GridLayout(1, 2, 20, 0));
		p.add(getInitialDepthPanel());
		p.add(getFinalDepthPanel());
		
		return p;
	}	
	
	

	public JLabel getLblFocalisationTrajet() {
		if (lblFocalisationTrajet == null) {
			lblFocalisationTrajet = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH));
			setLabelSize(lblFocalisationTrajet);
		}
		return lblFocalisationTrajet;
	}

	public NumberImpactTextField<Double> getFtfFocalisationTrajet() {
		if (ftfFocalisationTrajet == null) {
			ftfFocalisationTrajet = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationTrajet);
		}
		return ftfFocalisationTrajet;
	}

	public JLabel getLblFocalisationTrajetUnit() {
		if (lblFocalisationTrajetUnit == null) {
			lblFocalisationTrajetUnit = new ImpactDistanceUnitLabel();
		}
		return lblFocalisationTrajetUnit;
	}	
	
	/**
	 * The soundpath row has only one input, so it is placed in the left half of a 1x2 grid next to
	 * an empty panel. This keeps it in the same column as the start depth and distance fields
	 * instead of stretching across the full width.
	 */
	private JPanel getSoundpathPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblFocalisationTrajet());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationTrajet());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationTrajetUnit());
		
		// The wrapper is a new panel each call; only the caption, field and unit inside are
		// cached.
		JPanel p1 = UiPanelFactoryUtils.createNonOpaquePanel();
		p1.setLayout(new GridLayout(1, 2, 20, 0));
		p1.add(p);
		p1.add(UiPanelFactoryUtils.createNonOpaquePanel());
		
		return p1;
	}
	

	public JLabel getLblFocalisationDistance() {
		if (lblFocalisationDistance == null) {
			lblFocalisationDistance = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE));
			setLabelSize(lblFocalisationDistance);
		}
		return lblFocalisationDistance;
	}

	public NumberImpactTextField<Double> getFtfFocalisationDistance() {
		if (ftfFocalisationDistance == null) {
			ftfFocalisationDistance = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationDistance);
		}
		return ftfFocalisationDistance;
	}

	public JLabel getLblFocalisationDistanceUnit() {
		if (lblFocalisationDistanceUnit == null) {
			lblFocalisationDistanceUnit = new ImpactDistanceUnitLabel();
		}
		return lblFocalisationDistanceUnit;
	}	
	
	/**
	 * Distance row built with the same caption/field/unit pattern; getProjectionFocusingPanel
	 * places it in the left half of its row.
	 */
	private JPanel getProjectionPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblFocalisationDistance());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationDistance());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationDistanceUnit());
		
		return p;
	}	
	
	

	public JLabel getLblFocalisationAngleInclinaison() {
		if (lblFocalisationAngleInclinaison == null) {
			lblFocalisationAngleInclinaison = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_ANGLEINCLINAISON));
			setLabelSize(lblFocalisationAngleInclinaison);
		}
		return lblFocalisationAngleInclinaison;
	}

	public NumberImpactTextField<Double> getFtfFocalisationAngleInclinaison() {
		if (ftfFocalisationAngleInclinaison == null) {
			ftfFocalisationAngleInclinaison = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationAngleInclinaison);
		}
		return ftfFocalisationAngleInclinaison;
	}

	/**
	 * The tilt angle uses a degree unit label from the unit helper, not the distance unit label
	 * used by the other focusing inputs.
	 */
	public JLabel getLblFocalisationAngleInclinaisonUnit() {
		if (lblFocalisationAngleInclinaisonUnit == null) {
			lblFocalisationAngleInclinaisonUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}
		return lblFocalisationAngleInclinaisonUnit;
	}	
	
	private JPanel getTiltAnglePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblFocalisationAngleInclinaison());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationAngleInclinaison());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationAngleInclinaisonUnit());
		
		return p;
	}	
	
	
	
	/**
	 * Distance in the left half and tilt angle in the right half, matching the start/end depth row
	 * above.
	 */
	private JPanel getProjectionFocusingPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridLayout(1, 2, 20, 0));
		p.add(getProjectionPanel());
		p.add(getTiltAnglePanel());
		return p;
		
	}	
	
	
	/**
	 * This method initializes pnlDesorientation
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPnlDesorientation() {
		if (pnlDesorientation == null) {
			pnlDesorientation = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlDesorientation;
	}		

	/**
	 * This method initializes lblDesorientation
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getLblDesorientation() {
		if (lblDesorientation == null) {
			lblDesorientation = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SKEW));
			setLabelSize(lblDesorientation);
		}
		return lblDesorientation;
	}

	/**
	 * This method initializes desorientationSelector
	 * 
	 * @return fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector
	 */
	public CustomedBoolChoiceSelector getDesorientationSelector() {
		// Separate instance from the focusing selector, with the same mode and height; the two
		// toggle independently.
		if (desorientationSelector == null) {
			desorientationSelector = new CustomedBoolChoiceSelector(
					PredefinedMode.WITH_WITHOUT_MODE, CBC_HEIGHT);
		}
		return desorientationSelector;
	}

	/**
	 * Mirrors getFocalisationSelectorPanel with the same 0.16/0.84 split and east/west anchors, so
	 * both selectors line up at the same horizontal position.
	 */
	private JPanel getSkewSelectorPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gbc_lblDesorientation = new GridBagConstraints();
		gbc_lblDesorientation.insets = new Insets(10, 10, 10, 10);
		gbc_lblDesorientation.gridx = 0;
		gbc_lblDesorientation.gridy=0;
		gbc_lblDesorientation.anchor = GridBagConstraints.EAST;
		gbc_lblDesorientation.weightx=0.16;
		p.add(getLblDesorientation(), gbc_lblDesorientation);
		GridBagConstraints gbc_desorientationEnableSelector = new GridBagConstraints();
		gbc_desorientationEnableSelector.insets = new Insets(10, 10, 10, 10);
		gbc_desorientationEnableSelector.gridx = 1;
		gbc_desorientationEnableSelector.gridy=0;
		gbc_desorientationEnableSelector.anchor=GridBagConstraints.WEST;
		gbc_desorientationEnableSelector.weightx=0.84;
		p.add(getDesorientationSelector(), gbc_desorientationEnableSelector);
		return p;
	}

	public JLabel getLblDesorientationAngleDebut() {
		if (lblDesorientationAngleDebut == null) {
			lblDesorientationAngleDebut = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_INIT));
			setLabelSize(lblDesorientationAngleDebut);
		}
		return lblDesorientationAngleDebut;
	}

	public NumberImpactTextField<Double> getFtfDesorientationAngleDebut() {
		if (ftfDesorientationAngleDebut == null) {
			ftfDesorientationAngleDebut = UiFactory.createDoubleTextField();
			setFtfSize(ftfDesorientationAngleDebut);
		}
		return ftfDesorientationAngleDebut;
	}

	public JLabel getLblDesorientationAngleDebutUnit() {
		if (lblDesorientationAngleDebutUnit == null) {
			lblDesorientationAngleDebutUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}
		return lblDesorientationAngleDebutUnit;
	}
	
	/**
	 * Start angle row; the angle rows use degree unit labels, each a distinct instance for the
	 * same one-parent reason.
	 */
	private JPanel getInitialAnglePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblDesorientationAngleDebut());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfDesorientationAngleDebut());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblDesorientationAngleDebutUnit());
		
		return p;
	}	
	
	
	

	public JLabel getLblDesorientationAngleFin() {
		if (lblDesorientationAngleFin == null) {
			lblDesorientationAngleFin = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_FINAL));
			setLabelSize(lblDesorientationAngleFin);
		}
		return lblDesorientationAngleFin;
	}

	public NumberImpactTextField<Double> getFtfDesorientationAngleFin() {
		if (ftfDesorientationAngleFin == null) {
			ftfDesorientationAngleFin = UiFactory.createDoubleTextField();
			setFtfSize(ftfDesorientationAngleFin);
		}
		return ftfDesorientationAngleFin;
	}

	public JLabel getLblDesorientationAngleFinUnit() {
		if (lblDesorientationAngleFinUnit == null) {
			lblDesorientationAngleFinUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}
		return lblDesorientationAngleFinUnit;
	}	
	
	private JPanel getFinalAnglePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblDesorientationAngleFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfDesorientationAngleFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblDesorientationAngleFinUnit());
		
		return p;
	}	
	
	
	

	public JLabel getLblDesorientationPasAngulaire() {
		if (lblDesorientationPasAngulaire == null) {
			lblDesorientationPasAngulaire = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_ANGLE_STEP));
			setLabelSize(lblDesorientationPasAngulaire);
		}
		return lblDesorientationPasAngulaire;
	}

	public NumberImpactTextField<Double> getFtfDesorientationPasAngulaire() {
		if (ftfDesorientationPasAngulaire == null) {
			ftfDesorientationPasAngulaire = UiFactory.createDoubleTextField();
			setFtfSize(ftfDesorientationPasAngulaire);
		}
		return ftfDesorientationPasAngulaire;
	}

	public JLabel getLblDesorientationPasAngulaireUnit() {
		if (lblDesorientationPasAngulaireUnit == null) {
			lblDesorientationPasAngulaireUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}
		return lblDesorientationPasAngulaireUnit;
	}	
	
	/**
	 * Angle step row; same caption/field/unit layout as the start and end angle rows.
	 */
	private JPanel getAngleStepPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblDesorientationPasAngulaire());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfDesorientationPasAngulaire());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblDesorientationPasAngulaireUnit());
		
		return p;
	}	
	
	
	
	
	public JLabel getLblDesorientationNbPlan() {
		if (lblDesorientationNbPlan == null) {
			lblDesorientationNbPlan = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_PLANE_NUMBER));
			setLabelSize(lblDesorientationNbPlan);
		}
		return lblDesorientationNbPlan;
	}

	/**
	 * Integer field for the plane count. It has no unit label, so its row ends at the field.
	 */
	public NumberImpactTextField<Integer> getFtfDesorientationNbPlan() {
		if (ftfDesorientationNbPlan == null) {
			ftfDesorientationNbPlan = UiFactory.createIntegerTextField();
			// Both not editable and disabled, so the user cannot type into it; any value shown
			// must be set through this getter by other code.
			ftfDesorientationNbPlan.setEditable(false);
			ftfDesorientationNbPlan.setEnabled(false);
			setFtfSize(ftfDesorientationNbPlan);
		}
		return ftfDesorientationNbPlan;
	}	
	
	/**
	 * Unlike the other rows, this one has no trailing strut or unit, so its field ends sooner than
	 * its neighbours.
	 */
	private JPanel getPlaneNumberPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblDesorientationNbPlan());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfDesorientationNbPlan());
		
		return p;
	}	
	
	
	
	/**
	 * Builds a 2x2 grid with start and end angle in the top row, and angle step and plane count in
	 * the bottom row.
	 */
	private JPanel getSkewParameterPanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		// A 20 px gap both ways keeps this grid's horizontal spacing equal to the 1x2 grids of the
		// focusing section.
		p.setLayout(new GridLayout(2, 2, 20, 20));
		p.add(getInitialAnglePanel(),0);
		p.add(getFinalAnglePanel(),1);
		p.add(getAngleStepPanel(),2);
		// The explicit indices 0 to 3 equal the order of the calls, so the positions match plain
		// sequential adds.
		p.add(getPlaneNumberPanel(),3);
		return p;
	}	
	
	
	
	
	
	
	/**
	 * This method initializes separator
	 * 
	 * @return javax.swing.JSeparator
	 */
	public JSeparator getSeparator() {
		// A plain separator with a fixed light grey RGB foreground, created once and reused.
		if (separator == null) {
			separator = new JSeparator();
			separator.setForeground(new Color(197, 197, 197));

		}
		return separator;
	}
	
	
	/**
	 * This method initializes lblOptionsMsg
	 * 
	 * @return fr.pelnenia.impact.core.swing.label.ImpactLabelMulti
	 */
	public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
		// Builds a multi-state label keyed by FocalisationStatus and registers exactly three
		// states: INPROGRESS, FAIL and VALID.
		if (lblOptionsMsg == null) {
			lblOptionsMsg = UiLabelFactory
					.createLabelMulti(FocalisationStatus.class);
			// INPROGRESS uses the first gradient colour of the button's to-do state; FAIL uses red
			// and VALID dark grey. Each state has its own localised text.
			lblOptionsMsg
					.addValue(
							FocalisationStatus.INPROGRESS,
							new LocalizedString(
									resourceBundle,
									LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_IN_PROGRESS),
							UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			lblOptionsMsg
					.addValue(
							FocalisationStatus.FAIL,
							new LocalizedString(
									resourceBundle,
									LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_FAILED),
							Color.RED);
			lblOptionsMsg
					.addValue(
							FocalisationStatus.VALID,
							new LocalizedString(
									resourceBundle,
									LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FOCALISATION_SUCCESSFUL),
							Color.DARK_GRAY);
		}

		return lblOptionsMsg;
	}	

	/**
	 * Wraps the status label in a 1x1 grid so the label is stretched to fill the whole cell rather
	 * than kept at its preferred size.
	 */
	private JPanel getMessagePanel(){
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		p.add(getLblOptionsMsg());
		
		JPanel p1 = UiPanelFactoryUtils.createNonOpaquePanel();
		// With one row and one column the 20 px gaps never apply; the grid only serves to stretch
		// its single child.
		p1.setLayout(new GridLayout(1, 1, 20, 20));
		p1.add(p,0);
		return p1;
	}		
	
	
	
	
	/**
	 * This method initializes pnlMessage
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getPnlMessage() {
		// Lazily created container for the bottom row; initComponents puts the wrapped status
		// label inside it.
		if (pnlMessage == null) {
			pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlMessage;
	}


	/**
	 * Sets minimum, maximum and preferred size to the same value, so BoxLayout can neither stretch
	 * nor shrink the field.
	 */
	private void setFtfSize(ImpactTextField ftf){
		// Width is the fixed 80 px while height keeps the field's own preferred height. For
		// example, a field that prefers 24 px tall becomes exactly 80x24.
		Dimension d = new Dimension(TEXTFIELD_WIDTH, ftf.getPreferredSize().height);
		ftf.setMinimumSize(d);
		ftf.setMaximumSize(d);
		ftf.setPreferredSize(d);
	}

	/**
	 * Fixes the caption at 100 px wide with its natural height, and right-aligns the text so it
	 * sits next to the field that follows.
	 */
	private void setLabelSize(JLabel il) {
		Dimension d = new Dimension(LABEL_WIDTH, il.getPreferredSize().height);
		il.setMinimumSize(d);
		il.setMaximumSize(d);
		il.setPreferredSize(d);
		il.setHorizontalAlignment(SwingConstants.RIGHT);
	}	
	
	
	/**
	 * Sizes the selection panel to exactly the image's pixel size, so GridLayout cells wider than
	 * the image leave blank space around it rather than scaling it.
	 */
	private void setImageChoiceSize(ImpactImageSelectionPanel iicp){
		// Reads width and height with no observer; AWT returns -1 for a dimension that is not yet
		// known, and that value would then be used as the size.
		Dimension d = new Dimension(iicp.getImage().getWidth(null),iicp.getImage().getHeight(null));
		iicp.setMinimumSize(d);
		iicp.setMaximumSize(d);
		iicp.setPreferredSize(d);
	}
	
	/**
	 * Hides or shows the start and end depth captions, fields and units together, leaving the
	 * containing panels in place.
	 */
	public void setDepthFocusingParametersVisible(boolean visible){
		getLblFocalisationDebut().setVisible(visible);
		getFtfFocalisationDebut().setVisible(visible);
		getLblFocalisationDebutUnit().setVisible(visible);
		getLblFocalisationFin().setVisible(visible);
		getFtfFocalisationFin().setVisible(visible);
		getLblFocalisationFinUnit().setVisible(visible);
	}
	
	/**
	 * Reports only the start depth field's visibility; the other five components are assumed to
	 * match because the setter always changes all six together.
	 */
	public boolean isDepthFocusingParametersVisible(){
		return getFtfFocalisationDebut().isVisible();
	}
	
	/**
	 * Toggles the soundpath caption, field and unit; the empty right-half panel of that row is not
	 * affected.
	 */
	public void setSoundpathFocusingParametersVisible(boolean visible){
		getLblFocalisationTrajet().setVisible(visible);
		getFtfFocalisationTrajet().setVisible(visible);
		getLblFocalisationTrajetUnit().setVisible(visible);
	}
	
	/**
	 * Based on the soundpath field alone, consistent with the setter changing its three components
	 * together.
	 */
	public boolean isSoundpathFocusingParametersVisible(){
		return getFtfFocalisationTrajet().isVisible();
	}
	
	/**
	 * Controls both the distance and the tilt angle inputs, so the two always appear or disappear
	 * as one group.
	 */
	public void setDistanceFocusingParametersVisible(boolean visible){
		getLblFocalisationDistance().setVisible(visible);
		getFtfFocalisationDistance().setVisible(visible);
		getLblFocalisationDistanceUnit().setVisible(visible);
		getLblFocalisationAngleInclinaison().setVisible(visible);
		getFtfFocalisationAngleInclinaison().setVisible(visible);
		getLblFocalisationAngleInclinaisonUnit().setVisible(visible);
	}
	
	/**
	 * Reads only the distance field, so it reflects the tilt angle inputs only as long as
	 * visibility is changed through the setter above.
	 */
	public boolean isDistanceFocusingParametersVisible(){
		return getFtfFocalisationDistance().isVisible();
	}
	
	

}
