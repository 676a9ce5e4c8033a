/*
 * Builds the Swing form for a sector scan: wave type, aperture definition, aperture and first
 * element, start and end angles, angular step, shot count, probe offset and orientation, and a
 * status message line. initIHM calls initComponents, which places every widget into one
 * ImpactMatrixPanel grid by column and row, with horizontal separators below the first row and
 * below the step/shot row. Each widget comes from a lazy getter that builds it on the first call
 * and returns that same instance afterwards, so the layout code and any caller of the public
 * getters work on one shared object. No listeners are attached here; the button group, the options
 * button and the custom aperture popup are not placed in the grid and only exist once a caller
 * asks for them.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiBalayageSectoriel extends APanel {

	private static final long serialVersionUID = -1188818374419825677L;

	/**
	 * Fetched once when the class loads. The message label and the inspection-face button use it,
	 * while the other getters fetch the bundle from ResourceService on every creation.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Keys of the two cards in the orientation cell: EDITION shows a free numeric field and
	 * SELECTION shows a combo box of preset values.
	 */
	public enum EnumEditionMode {
		EDITION, SELECTION;
	}

	/**
	 * Fixed 80×40 footprint for the orientation combo box; its width also fills the conL entries
	 * for the two field columns.
	 */
	private static final Dimension FIELD_DIMENSION = new Dimension(80, 40);
	/**
	 * Width in pixels forced on every parameter label by setLabelSize, so the labels in one column
	 * line up whatever their text length.
	 */
	private static final int LABEL_WIDTH = 95;
	private static final int INTERSPACE = 10;

	private JLabel lblTypeOnde;
	private ImpactButtonGroup bgTypeOnde;
	private JRadioButton rdbOndeL;
	private JRadioButton rdbOndeT;

	private JLabel lblAxis;
	private ImpactLabel lblOffset;
	private NumberImpactTextField<Double> ftfOffset;
	private ImpactUnitLabel lblOffsetUnit;

	private JLabel lblOrientation;
	private CardPanel<EnumEditionMode> cplOrientation;
	private NumberImpactTextField<Double> ftfOrientation;
	private ImpactComboBox<Double> cbxOrientation;
	private JLabel lblOrientationUnit;

	private JLabel lblDefinition;

	private JLabel lblOuverture;
	private NumberImpactTextField<Double> ftfOuverture;
	private JLabel lblOuvertureUnit;

	private JLabel lbl1erElement;
	private NumberImpactTextField<Double> ftf1erElement;

	private JLabel lblAngleDebut;
	private NumberImpactTextField<Double> ftfAngleDebut;
	private JLabel lblAngleDebutUnit;

	private JLabel lblAngleFin;
	private NumberImpactTextField<Double> ftfAngleFin;
	private JLabel lblAngleFinUnit;

	private JLabel lblPasAngulaire;
	private NumberImpactTextField<Double> ftfPasAngulaire;
	private JLabel lblPasAngulaireUnit;

	private JLabel lblNbTir;
	private NumberImpactTextField<Integer> ftfNbTir;

	private JShapedButton btnOptions;

	private OneChoiceSelector<ApertureNode.ApertureType> customConfigEnableSelector;
	private JShapedButton configFilterBtn;
	private UiApertureCustomPopup apertureCustomPopup;
	private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;
	private JPanel pnlMessage;

	private JShapedButton btnChooseInspectionFace;

	@Override
	public void initIHM() {
		// Building the widgets is deferred to this hook rather than the constructor, so nothing in
		// the panel exists until initIHM is called.
		this.initComponents();
	}

	private void initComponents() {
		this.setOpaque(false);
		this.setBorder(new EmptyBorder(15, 15, 15, 15));

		// The entries at positions 1 and 4 take FIELD_DIMENSION's width because columns 1 and 4
		// are the two columns that hold the number fields. The arrays are seven and eleven long,
		// and the grid below uses columns 0 to 5 and rows 0 to 9.
		int conL[] = { 0, (int) FIELD_DIMENSION.getWidth(), 0, 0, (int) FIELD_DIMENSION.getWidth(), 0, 1 };
		double rowL[] = { 1, 0, 0, 1, 0, 0, 1 };
		int lineH[] = {  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		double colH[] = {  0, 0, 0, 0,  0, 0, 0, 0, 0, 0, 0 };

		ImpactMatrixPanel matrixPanel = new ImpactMatrixPanel(true, conL, lineH, rowL, colH);

		// Ligne 1
		matrixPanel.addComponent(getLblTypeOnde(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// The two wave-type radio buttons share one centred flow panel so they fit in columns 1–2
		// of row 0 as a single grid cell.
		JPanel pnl = UiPanelFactoryUtils.createNonOpaquePanel();
		pnl.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		pnl.add(getRdbOndeL());
		pnl.add(getRdbOndeT());
		matrixPanel.addComponent(pnl, 1, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

		// Columns 3 to 5 of row 0 are given to the inspection-face button, and it is anchored east
		// so it sits at the right edge of the form.
		matrixPanel.addComponent(getBtnChooseInspectionFace(), 3, 0, 3, 1, GridBagConstraints.EAST,
				GridBagConstraints.VERTICAL);

		// Row 1 holds only a separator that spans all six columns, which splits the wave-type row
		// from the aperture definition block.
		matrixPanel.addHSeparator(0, 1, 6);

		// Ligne 2
		matrixPanel.addComponent(getLblDefinition(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getCustomConfigEnableSelector(), 1, 2, 2, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		// The filter button sits in column 4 of row 2, leaving column 3 empty between it and the
		// Standard/Custom selector.
		matrixPanel.addComponent(getConfigFilterBtn(), 4, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL);
		// Ligne 3
		matrixPanel.addComponent(getLblOuverture(), 0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfOuverture(), 1, 3, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblOuvertureUnit(), 2, 3, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		matrixPanel.addComponent(getLbl1erElement(), 3, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtf1erElement(), 4, 3, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);

		// Ligne 4
		matrixPanel.addComponent(getLblAngleDebut(), 0, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfAngleDebut(), 1, 4, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblAngleDebutUnit(), 2, 4, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		matrixPanel.addComponent(getLblAngleFin(), 3, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfAngleFin(), 4, 4, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblAngleFinUnit(), 5, 4, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		// Ligne 5
		matrixPanel.addComponent(getLblPasAngulaire(), 0, 5, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfPasAngulaire(), 1, 5, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblPasAngulaireUnit(), 2, 5, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		matrixPanel.addComponent(getLblNbTir(), 3, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfNbTir(), 4, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		// Row 6 is a second full-width separator; the probe block starts below it, with its bold
		// title alone in row 7 and the offset and orientation fields in row 8.
		matrixPanel.addHSeparator(0, 6, 6);
		// Ligne 6
		matrixPanel.addComponent(getLblAxis(), 0, 7, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblOffset(), 0, 8, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getFtfOffset(), 1, 8, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblOffsetUnit(), 2, 8, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblOrientation(), 3, 8, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);
		// The card panel takes the orientation cell rather than the field itself, so switching
		// between the text field and the combo box does not touch the grid.
		matrixPanel.addComponent(getCplOrientation(), 4, 8, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH);
		matrixPanel.addComponent(getLblOrientationUnit(), 5, 8, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH);

		// Row 9 spans all six columns. The wrapper panel is placed first and its content is added
		// afterwards; getMessagePanel builds new panels on each call, and it is called only here.
		matrixPanel.addComponent(getPnlMessage(), 0, 9, 6, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH);
		getPnlMessage().add(this.getMessagePanel());

		this.add(matrixPanel);
	}

	private JLabel getLblTypeOnde() {
		// Section titles such as this one are bold and left-aligned; the field labels further down
		// use the right-aligned overload of setLabelSize.
		if (this.lblTypeOnde == null) {
			this.lblTypeOnde = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
			this.setLabelSize(this.lblTypeOnde, SwingConstants.LEFT);
		}
		return this.lblTypeOnde;
	}

	/**
	 * Ties each radio button to an EnumTypeOnde key (ONDE_L, ONDE_T) so callers can read or set
	 * the wave type by key instead of by button. initComponents never calls this, so the group is
	 * only built on the first external call.
	 */
	public ImpactButtonGroup getBgTypeOnde() {
		if (bgTypeOnde == null) {
			bgTypeOnde = UiFactory.createImpactButtonGroup();
			bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_L, this.getRdbOndeL());
			bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_T, this.getRdbOndeT());
		}
		return bgTypeOnde;
	}

	private JRadioButton getRdbOndeL() {
		if (this.rdbOndeL == null) {
			this.rdbOndeL = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW));
		}
		return this.rdbOndeL;
	}

	public JRadioButton getRdbOndeT() {
		if (this.rdbOndeT == null) {
			this.rdbOndeT = UiButtonFactory.createRadioButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW));
		}
		return this.rdbOndeT;
	}

	private JLabel getLblAxis() {
		if (this.lblAxis == null) {
			this.lblAxis = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
			this.setLabelSize(this.lblAxis, SwingConstants.LEFT);
		}
		return this.lblAxis;
	}

	public ImpactLabel getLblOffset() {
		if (this.lblOffset == null) {
			this.lblOffset = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
			this.setLabelSize(this.lblOffset);
		}
		return this.lblOffset;
	}

	public NumberImpactTextField<Double> getFtfOffset() {
		if (this.ftfOffset == null) {
			this.ftfOffset = UiFactory.createDoubleTextField();
		}
		return this.ftfOffset;
	}

	public JLabel getLblOffsetUnit() {
		if (lblOffsetUnit == null) {
			// Unlike the angle fields, which get a degree-unit label, the offset gets a
			// distance-unit label.
			lblOffsetUnit = new ImpactDistanceUnitLabel();
		}
		return lblOffsetUnit;
	}

	public JLabel getLblOrientation() {
		if (this.lblOrientation == null) {
			lblOrientation = UiLabelFactory.createLabelMulti(EnumAxisName.class);
			// Only this second assignment is kept. The field ends up as a plain parameter label
			// with the orientation text, which is then fixed to LABEL_WIDTH.
			this.lblOrientation = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
			this.setLabelSize(this.lblOrientation);
		}
		return this.lblOrientation;
	}

	public CardPanel<EnumEditionMode> getCplOrientation() {
		// Both cards are created eagerly through their getters. This class never chooses which
		// card is visible, so that choice is left to whoever holds the panel.
		if (cplOrientation == null) {
			cplOrientation = new CardPanel<>();
			cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
			cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
		}
		return cplOrientation;
	}

	public NumberImpactTextField<Double> getFtfOrientation() {
		if (this.ftfOrientation == null) {
			this.ftfOrientation = UiFactory.createDoubleTextField();
		}
		return this.ftfOrientation;
	}

	public JComboBox<Double> getCbxOrientation() {
		if (cbxOrientation == null) {
			// Preferred, minimum, maximum and current size are all pinned to 80×40, so no layout
			// manager that honours these bounds can stretch or shrink the combo box inside its
			// card.
			cbxOrientation = new NumberImpactComboBox<>();
			cbxOrientation.setPreferredSize(FIELD_DIMENSION);
			cbxOrientation.setMaximumSize(FIELD_DIMENSION);
			cbxOrientation.setMinimumSize(FIELD_DIMENSION);
			cbxOrientation.setSize(FIELD_DIMENSION);
		}
		return cbxOrientation;
	}

	public JLabel getLblOrientationUnit() {
		if (this.lblOrientationUnit == null) {
			// Orientation, start angle, end angle and angular step each get their own degree-unit
			// label from the same factory call. Separate instances are needed because a Swing
			// component can have only one parent.
			this.lblOrientationUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
		}
		return this.lblOrientationUnit;
	}

	private JLabel getLblDefinition() {
		if (lblDefinition == null) {
			lblDefinition = UiLabelFactory.createLabelParametreBold(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
			this.setLabelSize(lblDefinition, SwingConstants.LEFT);
		}
		return lblDefinition;
	}

	public OneChoiceSelector<ApertureNode.ApertureType> getCustomConfigEnableSelector() {
		if (customConfigEnableSelector == null) {
			// Offers two mutually labelled choices keyed by ApertureNode.ApertureType. Standard is
			// preselected, so the selector never starts with no choice before a caller sets a
			// value.
			customConfigEnableSelector = new OneChoiceSelector<>();

			customConfigEnableSelector.addButtonForKey(ApertureNode.ApertureType.Standard,
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_STANDARD));
			customConfigEnableSelector.addButtonForKey(ApertureNode.ApertureType.Custom,
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_CUSTOM));

			customConfigEnableSelector.setSelectedItem(ApertureNode.ApertureType.Standard);
		}
		return customConfigEnableSelector;
	}

	public JShapedButton getConfigFilterBtn() {
		if (configFilterBtn == null) {
			// The preferred size of 55×15 keeps this icon button short enough to sit in row 2
			// beside the selector without making that row taller.
			configFilterBtn = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
			configFilterBtn.setPreferredSize(new Dimension(55, 15));
		}
		return configFilterBtn;
	}

	private JLabel getLblOuverture() {
		if (this.lblOuverture == null) {
			this.lblOuverture = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE));
			this.setLabelSize(this.lblOuverture);
		}
		return this.lblOuverture;
	}

	public NumberImpactTextField<Double> getFtfOuverture() {
		if (this.ftfOuverture == null) {
			this.ftfOuverture = UiFactory.createDoubleTextField();
		}
		return this.ftfOuverture;
	}

	private JLabel getLblOuvertureUnit() {
		if (this.lblOuvertureUnit == null) {
			// The aperture is labelled in element units rather than degrees, even though its field
			// is a Double field like the angle fields.
			this.lblOuvertureUnit = UnitStringUtilities.createLabelClassicElmtsUnit();
		}
		return this.lblOuvertureUnit;
	}

	private JLabel getLbl1erElement() {
		if (this.lbl1erElement == null) {
			this.lbl1erElement = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT));
			this.setLabelSize(this.lbl1erElement);
		}
		return this.lbl1erElement;
	}

	public NumberImpactTextField<Double> getFtf1erElement() {
		if (this.ftf1erElement == null) {
			this.ftf1erElement = UiFactory.createDoubleTextField();
		}
		return this.ftf1erElement;
	}

	private JLabel getLblAngleDebut() {
		if (this.lblAngleDebut == null) {
			this.lblAngleDebut = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
			this.setLabelSize(this.lblAngleDebut);
		}
		return this.lblAngleDebut;
	}

	public NumberImpactTextField<Double> getFtfAngleDebut() {
		if (this.ftfAngleDebut == null) {
			this.ftfAngleDebut = UiFactory.createDoubleTextField();
		}
		return this.ftfAngleDebut;
	}

	private JLabel getLblAngleDebutUnit() {
		if (this.lblAngleDebutUnit == null) {
			this.lblAngleDebutUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
		}
		return this.lblAngleDebutUnit;
	}

	private JLabel getLblAngleFin() {
		if (this.lblAngleFin == null) {
			this.lblAngleFin = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
			this.setLabelSize(this.lblAngleFin);
		}
		return this.lblAngleFin;
	}

	public NumberImpactTextField<Double> getFtfAngleFin() {
		if (this.ftfAngleFin == null) {
			this.ftfAngleFin = UiFactory.createDoubleTextField();
		}
		return this.ftfAngleFin;
	}

	private JLabel getLblAngleFinUnit() {
		if (this.lblAngleFinUnit == null) {
			this.lblAngleFinUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
		}
		return this.lblAngleFinUnit;
	}

	private JLabel getLblPasAngulaire() {
		if (this.lblPasAngulaire == null) {
			this.lblPasAngulaire = UiLabelFactory.createLabelParametre(new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
			this.setLabelSize(this.lblPasAngulaire);
		}
		return this.lblPasAngulaire;
	}

	public NumberImpactTextField<Double> getFtfPasAngulaire() {
		if (this.ftfPasAngulaire == null) {
			this.ftfPasAngulaire = UiFactory.createDoubleTextField();
		}
		return this.ftfPasAngulaire;
	}

	private JLabel getLblPasAngulaireUnit() {
		if (this.lblPasAngulaireUnit == null) {
			this.lblPasAngulaireUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
		}
		return this.lblPasAngulaireUnit;
	}

	public NumberImpactTextField<Integer> getFtfNbTir() {
		if (this.ftfNbTir == null) {
			// This is the only integer field in the form, since a shot count has no fraction;
			// every other numeric entry is a Double field.
			this.ftfNbTir = UiFactory.createIntegerTextField();
		}
		return this.ftfNbTir;
	}

	private JLabel getLblNbTir() {
		if (this.lblNbTir == null) {
			this.lblNbTir = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
			this.setLabelSize(this.lblNbTir);
		}
		return this.lblNbTir;
	}

	public JShapedButton getBtnOptions() {
		if (this.btnOptions == null) {
			// The button is made square at 48×48, with its height also given through setHauteur.
			// It is never added to the grid here, so a caller must place it elsewhere.
			btnOptions = UiButtonFactory.createImpactButtonIconRegularShape("optionsButton.png");
			btnOptions.setHauteur(48);
			btnOptions.setPreferredSize(new Dimension(48, 48));
		}
		return btnOptions;
	}

	public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
		if (lblOptionsMsg == null) {
			// Maps each FocalisationStatus to a message and a colour: INPROGRESS uses the to-do
			// button gradient colour, FAIL and FAIL_SWEEP are red, and VALID is dark gray. A
			// status not added here has no message registered in this label.
			lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS),
					UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL, new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.VALID, new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL),
					Color.DARK_GRAY);
		}
		return lblOptionsMsg;
	}

	private JPanel getMessagePanel() {
		// The inner panel lays the status label out horizontally and asks for at least 200×20, so
		// the message row keeps some room even when the label text is empty.
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setMinimumSize(new Dimension(200, 20));
		p.add(getLblOptionsMsg());

		JPanel p1 = UiPanelFactoryUtils.createNonOpaquePanel();
		// A one-by-one GridLayout makes its single child fill the whole wrapper, so the message
		// stretches across the six-column row it is placed in.
		p1.setLayout(new GridLayout(1, 1, 20, 20));
		p1.add(p, 0);

		return p1;

	}

	public JPanel getPnlMessage() {
		// Only the empty container is created here. Its content is added in initComponents, so the
		// panel stays empty until initIHM has run.
		if (pnlMessage == null) {
			pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlMessage;
	}

	public JShapedButton getBtnChooseInspectionFace() {
		if (btnChooseInspectionFace == null) {
			btnChooseInspectionFace = UiButtonFactory.createImpactButton(
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE)
					);
			// Trailing alignment pushes the button text toward its end edge, which matches the
			// east anchor the grid gives this button in row 0.
			btnChooseInspectionFace.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return btnChooseInspectionFace;
	}

	// METHODES PRIVEES
	/**
	 * Fixe la largeur du libellé, aligné à droite
	 */
	private void setLabelSize(JLabel il) {
		// Field labels default to right alignment so their text ends next to the field in the
		// column to their right.
		setLabelSize(il, SwingConstants.RIGHT);
	}

	/**
	 * Fixe la largeur du libellé et son alignement horizontal
	 */
	private void setLabelSize(JLabel il, int alignement) {
		// Only the width is forced. The height is read from the label's own preferred size, so the
		// label must already hold its text and font; for example, a label whose preferred height
		// is 18 becomes 95×18. Setting min, max and preferred to the same value keeps the grid
		// from resizing it.
		Dimension d = new Dimension(LABEL_WIDTH, il.getPreferredSize().height);
		il.setMinimumSize(d);
		il.setMaximumSize(d);
		il.setPreferredSize(d);
		il.setHorizontalAlignment(alignement);
	}

	public UiApertureCustomPopup getUiApertureCustomPopup() {
		if (apertureCustomPopup == null) {
			// Built through UiFactory.createUi rather than with new, on the first call only, so
			// every caller gets the same popup instance; it is not part of this panel's grid.
			apertureCustomPopup = UiFactory.createUi(UiApertureCustomPopup.class);
		}
		return apertureCustomPopup;
	}
}
