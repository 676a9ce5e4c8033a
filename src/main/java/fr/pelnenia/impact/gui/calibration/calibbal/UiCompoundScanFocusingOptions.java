/*
 * Builds a Swing panel for compound scan focusing options. It holds a with/without selector, three
 * image choices tied to focusing keys with captions, start/end depth fields, a soundpath field,
 * distance and tilt-angle fields, and a status message label. Each component is created on first
 * use by its getter and cached in a field, so layout code and callers share the same instances.
 * initComponents assembles everything; it runs from the Void constructor or from initIHM. The
 * visibility methods show or hide groups of parameter fields, and the matching queries read one
 * field from each group.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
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
import javax.swing.SwingConstants;

/**
 * Cached components come from public getters, while the private panel builders make a new wrapper
 * on every call. Each builder must therefore run once, because adding a cached component to a
 * second wrapper moves it out of the first one.
 */
public class UiCompoundScanFocusingOptions extends APanel {
	
	/**
	 * Used only by the status message entries; the other labels fetch the bundle from
	 * ResourceService on each creation.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/**
	 * setFtfSize pins every numeric field to this width and keeps the field's own preferred
	 * height.
	 */
	private static final int TEXTFIELD_WIDTH = 80;
	/**
	 * setLabelSize pins field captions to this width so the fields in stacked rows start at the
	 * same x position.
	 */
	private static final int LABEL_WIDTH = 100;
	/**
	 * Used as the strut size between label, field and unit, and doubled to 20 px as the gap
	 * between the two columns of each GridLayout row.
	 */
	private static final int INTERSPACE = 10;
	/**
	 * Height handed to the with/without selector when it is created.
	 */
	private static final int CBC_HEIGHT = 40;
	
	private JPanel pnlFocalisation;
	private JLabel lblFocalisation;
	private CustomedBoolChoiceSelector focalisationEnableSelector;
	private JLabel lblFocalisationDebut;
	private NumberImpactTextField<Double> ftfFocalisationDebut;
	private JLabel lblFocalisationFin;
	private NumberImpactTextField<Double> ftfFocalisationFin;
	private JLabel lblFocalisationDebutUnit;
	private JLabel lblFocalisationFinUnit;
	private ImpactImageGroup<BalayageCompoundNode.EnumFocusing> impactImageGroup;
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
	private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;
	private JPanel pnlMessage;

	/**
	 * Builds the layout at once after the superclass constructor; the no-arg constructor leaves
	 * that to initIHM.
	 */
	protected UiCompoundScanFocusingOptions(Void v) {
		super(v);
		initComponents();
	}

	/**
	 * Components are built later through {@link #initIHM()}.
	 */
	public UiCompoundScanFocusingOptions() {
		
	}

	/**
	 * Builds the layout for instances created through the no-arg constructor.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	/**
	 * Puts the option panel in row 0 and the message panel in row 1. rowHeights lists three
	 * entries, so GridBagLayout adds an empty row 2 whose weight of 1.0 takes all spare height and
	 * keeps both panels at the top. Column 0 has weight 1.0 and takes the width; column 1 stays at
	 * 1 px.
	 */
	private void initComponents() {
		GridBagLayout gbl_this = new GridBagLayout();
		gbl_this.columnWidths = new int[]{0, 1};
		gbl_this.columnWeights = new double[]{1.0, 0.0};
		gbl_this.rowHeights = new int[]{200,150,1};
		gbl_this.rowWeights = new double[]{0.0,0.0, 1.0};
		setLayout(gbl_this);
		GridBagConstraints gbc_pnlFocalisation = new GridBagConstraints();
		gbc_pnlFocalisation.gridx = 0;
		gbc_pnlFocalisation.gridy = 0;
		gbc_pnlFocalisation.anchor = GridBagConstraints.NORTH;
		gbc_pnlFocalisation.fill = GridBagConstraints.BOTH;
		add(getPnlFocalisation(), gbc_pnlFocalisation);
		// BoxLayout needs the panel it lays out, so the panel is fetched first and then given its
		// layout.
		getPnlFocalisation().setLayout(new BoxLayout(getPnlFocalisation(), BoxLayout.Y_AXIS));
		// Children stack top to bottom in this order: the selector row, the image choices with
		// captions, a 10 px gap, the depth row, the soundpath row, then the distance/tilt row.
		getPnlFocalisation().add(getFocalisationSelectorPanel());
		getPnlFocalisation().add(getChoicePanel());
		getPnlFocalisation().add(Box.createVerticalStrut(INTERSPACE));
		getPnlFocalisation().add(getDepthPanel());
		getPnlFocalisation().add(getSoundpathPanel());
		getPnlFocalisation().add(getProjectionFocusingPanel());
		// The glue absorbs any extra height below the last row so the rows stay packed at the top.
		getPnlFocalisation().add(Box.createVerticalGlue());
		GridBagConstraints gbc_pnlMessage = new GridBagConstraints();
		// The 150 px top inset, added to row 1's 150 px minimum height, pushes the status message
		// well below the options.
		gbc_pnlMessage.insets = new Insets(150, 0, 0, 0);
		gbc_pnlMessage.gridx = 0;
		gbc_pnlMessage.gridy = 1;
		gbc_pnlMessage.anchor = GridBagConstraints.NORTH;
		gbc_pnlMessage.fill = GridBagConstraints.BOTH;
		add(getPnlMessage(), gbc_pnlMessage);
		// getPnlMessage returns the cached container, but getMessagePanel builds a new wrapper
		// around the cached status label.
		getPnlMessage().add(getMessagePanel());
	}

	/**
	 * Lazily creates the non-opaque container and returns the same instance on later calls.
	 */
	private JPanel getPnlFocalisation() {
		if (pnlFocalisation== null) {
			pnlFocalisation = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlFocalisation;
	}
	
	/**
	 * Bold caption for the enable selector, fixed to LABEL_WIDTH and right-aligned by
	 * setLabelSize.
	 */
	public JLabel getLblFocalisation() {
		if (lblFocalisation == null) {
			lblFocalisation = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(),
						                LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_OPTIONS));
			setLabelSize(lblFocalisation);
		}
		return lblFocalisation;
	}
	
	/**
	 * Selector in WITH_WITHOUT_MODE at CBC_HEIGHT, created once and then reused.
	 */
	public CustomedBoolChoiceSelector getFocalisationEnableSelector() {
		if (focalisationEnableSelector == null) {
			focalisationEnableSelector = new CustomedBoolChoiceSelector(PredefinedMode.WITH_WITHOUT_MODE, CBC_HEIGHT);
		}
		return focalisationEnableSelector;
	}
	
	/**
	 * Lays out one GridBag row of caption and selector with 10 px insets. Spare width is split
	 * 0.16 to the caption cell and 0.84 to the selector cell. The caption is anchored east and the
	 * selector west, so the two meet at the boundary about one sixth of the way across.
	 */
	private JPanel getFocalisationSelectorPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gbc_lblFocalisation = new GridBagConstraints();
		gbc_lblFocalisation.insets = new Insets(10, 10, 10, 10);
		gbc_lblFocalisation.gridx = 0;
		gbc_lblFocalisation.gridy = 0;
		gbc_lblFocalisation.anchor = GridBagConstraints.EAST;
		gbc_lblFocalisation.weightx = 0.16;
		p.add(getLblFocalisation(), gbc_lblFocalisation);
		GridBagConstraints gbc_focalisationEnableSelector = new GridBagConstraints();
		gbc_focalisationEnableSelector.insets = new Insets(10, 10, 10, 10);
		gbc_focalisationEnableSelector.gridx = 1;
		gbc_focalisationEnableSelector.gridy = 0;
		gbc_focalisationEnableSelector.anchor = GridBagConstraints.WEST;
		gbc_focalisationEnableSelector.weightx = 0.84;
		p.add(getFocalisationEnableSelector(), gbc_focalisationEnableSelector);
		return p;
	}

	/**
	 * Group created with null. The three image getters register their panels in it, each under its
	 * own EnumFocusing key.
	 */
	public ImpactImageGroup<EnumFocusing> getImpactImageGroup() {
		if (impactImageGroup == null) {
			impactImageGroup = new ImpactImageGroup<>(null);
		}
		return impactImageGroup;
	}
	
	/**
	 * On first call, loads the image and registers the panel under GROUPKEY_DEPTH. It then fixes
	 * the panel size to the image size, so registration happens only once however often the getter
	 * is called.
	 */
	public ImpactImageSelectionPanel getImageChoicePanelDepth() {
		if (imageChoicePanelDepth== null) {
			Image image = ResourceService.getImageFor("focusing_depth.png");
			imageChoicePanelDepth = new ImpactImageSelectionPanel(image);
			getImpactImageGroup().addImageForValue(imageChoicePanelDepth, EnumFocusing.GROUPKEY_DEPTH);
			setImageChoiceSize(imageChoicePanelDepth);
		}
		return imageChoicePanelDepth;
	}
	
	/**
	 * Caption shown under the depth image; it gets no fixed size, so the glue in
	 * getLabelChoicePanel can center it.
	 */
	public JLabel getLabelSelectorDepth() {
		if (labelSelectorDepth == null) {
			labelSelectorDepth = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
								    LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DEPTH_FOCUSING));
		}
		return labelSelectorDepth;
	}
	
	/**
	 * Same pattern as the depth choice, registered under GROUPKEY_SOUNDPATH.
	 */
	public ImpactImageSelectionPanel getImageChoicePanelSoundpath() {
		if (imageChoicePanelSoundpath== null) {
			Image image = ResourceService.getImageFor("focusing_soundpath.png");
			imageChoicePanelSoundpath = new ImpactImageSelectionPanel(image);
			getImpactImageGroup().addImageForValue(imageChoicePanelSoundpath, EnumFocusing.GROUPKEY_SOUNDPATH);
			setImageChoiceSize(imageChoicePanelSoundpath);
		}
		return imageChoicePanelSoundpath;
	}
	
	public JLabel getLabelSelectorSoundpath() {
		if (labelSelectorSoundpath == null) {
			labelSelectorSoundpath = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SOUNDPATH_FOCUSING));
		}
		return labelSelectorSoundpath;
	}
	
	/**
	 * Same pattern as the depth choice, registered under GROUPKEY_DISTANCE.
	 */
	public ImpactImageSelectionPanel getImageChoicePanelDistance() {
		if (imageChoicePanelDistance== null) {
			Image image = ResourceService.getImageFor("focusing_distance.png");
			imageChoicePanelDistance = new ImpactImageSelectionPanel(image);
			getImpactImageGroup().addImageForValue(imageChoicePanelDistance, EnumFocusing.GROUPKEY_DISTANCE);
			setImageChoiceSize(imageChoicePanelDistance);
		}
		return imageChoicePanelDistance;
	}
	
	public JLabel getLabelSelectorDistance() {
		if (labelSelectorDistance == null) {
			labelSelectorDistance = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
								    LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_DISTANCE_FOCUSING));
		}
		return labelSelectorDistance;
	}
	
	/**
	 * A 1×3 GridLayout with a 10 px horizontal gap gives the three images equal cells in the order
	 * depth, soundpath, distance. That order matches the caption row below.
	 */
	private JPanel getImageChoicePanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridLayout(1, 3, 10, 0));
		p.add(getImageChoicePanelDepth());
		p.add(getImageChoicePanelSoundpath());
		p.add(getImageChoicePanelDistance());
		return p;
	}
	
	/**
	 * Each caption has one glue on each side, which is why two glues sit between neighbors. The
	 * glues share spare width equally, so each caption is centered in its own third and lines up
	 * under the image cells.
	 */
	private JPanel getLabelChoicePanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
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
	 * Stacks the image row above the caption row with a 10 px gap.
	 */
	private JPanel getChoicePanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.add(getImageChoicePanel());
		p.add(Box.createVerticalStrut(INTERSPACE));
		p.add(getLabelChoicePanel());
		return p;
	}
	
	public JLabel getLblFocalisationDebut() {
		if (lblFocalisationDebut == null) {
			lblFocalisationDebut = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_START));
			setLabelSize(lblFocalisationDebut);
		}
		return lblFocalisationDebut;
	}
	
	/**
	 * Double-valued field pinned to TEXTFIELD_WIDTH; the same creation and sizing are used for all
	 * four numeric fields.
	 */
	public NumberImpactTextField<Double> getFtfFocalisationDebut() {
		if (ftfFocalisationDebut == null) {
			ftfFocalisationDebut = UiFactory.createDoubleTextField();
			setFtfSize(ftfFocalisationDebut);
		}
		return ftfFocalisationDebut;
	}
	
	/**
	 * Distance unit label, the same class used beside the end, soundpath and distance fields.
	 */
	public JLabel getLblFocalisationDebutUnit() {
		if (lblFocalisationDebutUnit == null) {
			lblFocalisationDebutUnit = new ImpactDistanceUnitLabel();
		}
		return lblFocalisationDebutUnit;
	}
	
	/**
	 * One row of caption, gap, field, gap and unit. The soundpath, distance and tilt rows use the
	 * same arrangement.
	 */
	private JPanel getInitialDepthPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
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
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_END));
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
	
	private JPanel getFinalDepthPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(getLblFocalisationFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationFin());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationFinUnit());
		return p;
	}
	
	/**
	 * A 1×2 GridLayout gives the start and end rows equal halves with a 20 px gap between them.
	 */
	private JPanel getDepthPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridLayout(1, 2, INTERSPACE * 2, 0));
		p.add(getInitialDepthPanel());
		p.add(getFinalDepthPanel());
		return p;
	}
	
	public JLabel getLblFocalisationTrajet() {
		if (lblFocalisationTrajet == null) {
			lblFocalisationTrajet = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH));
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
	 * Puts the soundpath row in the left half and an empty filler panel in the right half. This
	 * keeps its field the same width and position as the start-depth field above it.
	 */
	private JPanel getSoundpathPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(getLblFocalisationTrajet());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationTrajet());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationTrajetUnit());
		JPanel p1 = UiPanelFactoryUtils.createNonOpaquePanel();
		p1.setLayout(new GridLayout(1, 2, INTERSPACE * 2, 0));
		p1.add(p);
		p1.add(UiPanelFactoryUtils.createNonOpaquePanel());
		return p1;
	}
	
	public JLabel getLblFocalisationDistance() {
		if (lblFocalisationDistance == null) {
			lblFocalisationDistance = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE));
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
	
	private JPanel getProjectionPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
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
					new LocalizedString(ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_ANGLEINCLINAISON));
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
	
	public JLabel getLblFocalisationAngleInclinaisonUnit() {
		if (lblFocalisationAngleInclinaisonUnit == null) {
			// Unlike the distance fields, the tilt angle uses a degree unit label.
			lblFocalisationAngleInclinaisonUnit = UnitStringUtilities.createLabelUniteDegreeUnit();
		}
		return lblFocalisationAngleInclinaisonUnit;
	}
	
	private JPanel getTiltAnglePanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(getLblFocalisationAngleInclinaison());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getFtfFocalisationAngleInclinaison());
		p.add(Box.createHorizontalStrut(INTERSPACE));
		p.add(getLblFocalisationAngleInclinaisonUnit());
		return p;
	}
	
	/**
	 * Distance goes in the left half and tilt angle in the right half, matching the column split
	 * of the depth row.
	 */
	private JPanel getProjectionFocusingPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new GridLayout(1, 2, INTERSPACE * 2, 0));
		p.add(getProjectionPanel());
		p.add(getTiltAnglePanel());
		return p;
	}
	
	public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
		if (lblOptionsMsg == null) {
			lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL,       new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED),      Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.VALID,      new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL),    Color.DARK_GRAY);
		}
		return lblOptionsMsg;
	}
	
	/**
	 * Wraps the status label in a horizontal box, then in a 1×1 GridLayout so the box fills the
	 * whole wrapper. add(p, 0) simply inserts it at the first index of the empty wrapper.
	 */
	private JPanel getMessagePanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(getLblOptionsMsg());
		JPanel p1 = UiPanelFactoryUtils.createNonOpaquePanel();
		p1.setLayout(new GridLayout(1, 1, INTERSPACE * 2, INTERSPACE * 2));
		p1.add(p,0);
		return p1;
	}
	
	/**
	 * Public, so outside code can reach the container that holds the status message.
	 */
	public JPanel getPnlMessage() {
		if (pnlMessage== null) {
			pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlMessage;
	}
	
	/**
	 * Sets minimum, maximum and preferred size to the same value, because BoxLayout would
	 * otherwise stretch the field up to its maximum width. For example, a field with a preferred
	 * height of 20 ends up fixed at 80×20. The height is read from the field's current preferred
	 * size, so this must run after the field is created.
	 */
	private void setFtfSize(ImpactTextField ftf) {
		Dimension d = new Dimension(TEXTFIELD_WIDTH, ftf.getPreferredSize().height);
		ftf.setMinimumSize(d);
		ftf.setMaximumSize(d);
		ftf.setPreferredSize(d);
	}
	
	/**
	 * Fixes captions to 100 px using the same three sizes. Right alignment places the text next to
	 * the field that follows.
	 */
	private void setLabelSize(JLabel il) {
		Dimension d = new Dimension(LABEL_WIDTH, il.getPreferredSize().height);
		il.setMinimumSize(d);
		il.setMaximumSize(d);
		il.setPreferredSize(d);
		il.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	/**
	 * Image.getWidth(null) and getHeight(null) return -1 while the size is unknown, so this relies
	 * on the image already being loaded. Pinning the panel to the image's pixel size stops the
	 * surrounding layouts from resizing it.
	 */
	private void setImageChoiceSize(ImpactImageSelectionPanel iicp) {
		Dimension d = new Dimension(iicp.getImage().getWidth(null), iicp.getImage().getHeight(null));
		iicp.setMinimumSize(d);
		iicp.setMaximumSize(d);
		iicp.setPreferredSize(d);
	}
	
	
	/**
	 * Toggles all six start/end depth components together. The struts and row panels are not
	 * toggled and stay in the layout.
	 */
	public void setDepthFocusingParametersVisible(boolean visible) {
		getLblFocalisationDebut().    setVisible(visible);
		getFtfFocalisationDebut().    setVisible(visible);
		getLblFocalisationDebutUnit().setVisible(visible);
		getLblFocalisationFin().      setVisible(visible);
		getFtfFocalisationFin().      setVisible(visible);
		getLblFocalisationFinUnit().  setVisible(visible);
		
	}
	
	/**
	 * Reports only the start-depth field, so it matches the whole group only while visibility is
	 * changed through setDepthFocusingParametersVisible.
	 */
	public boolean isDepthFocusingParametersVisible() {
		return getFtfFocalisationDebut().isVisible();
	}
	
	/**
	 * Toggles the soundpath caption, field and unit; the filler half of the row is left as it is.
	 */
	public void setSoundpathFocusingParametersVisible(boolean visible) {
		getLblFocalisationTrajet().    setVisible(visible);
		getFtfFocalisationTrajet().    setVisible(visible);
		getLblFocalisationTrajetUnit().setVisible(visible);
		
	}
	
	/**
	 * Reads only the soundpath field's visibility.
	 */
	public boolean isSoundpathFocusingParametersVisible() {
		return getFtfFocalisationTrajet().isVisible();
	}
	
	/**
	 * Distance and tilt angle are shown or hidden as one group of six components.
	 */
	public void setDistanceFocusingParametersVisible(boolean visible) {
		getLblFocalisationDistance().            setVisible(visible);
		getFtfFocalisationDistance().            setVisible(visible);
		getLblFocalisationDistanceUnit().        setVisible(visible);
		getLblFocalisationAngleInclinaison().    setVisible(visible);
		getFtfFocalisationAngleInclinaison().    setVisible(visible);
		getLblFocalisationAngleInclinaisonUnit().setVisible(visible);
		
	}
	
	/**
	 * Reads only the distance field, so the tilt fields are assumed to follow it through
	 * setDistanceFocusingParametersVisible.
	 */
	public boolean isDistanceFocusingParametersVisible() {
		return getFtfFocalisationDistance().isVisible();
	}

}
