/*
 * Builds the Swing form for calibrating an electronic-scan inspection. It has a wave-type choice
 * next to an inspection-face button, a block of scan-definition fields, a block of probe offset
 * and orientation fields, and a status message line. Each child widget is created lazily by its
 * own getter on first call and cached in a field. The layout code in initComponents and outside
 * callers of the public getters therefore work on the same instances. The class keeps no values of
 * its own: filling, reading and reacting to the fields is left to whoever holds the public
 * getters.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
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

/**
 * Panneau représentant l'IHM de la calibration spécifique pour un contrôle en
 * phasé linéaire.
 * 
 */
public class UiBalayageElectronique extends APanel {
    private static final long serialVersionUID = -5603643683624289217L;
    /**
     * The bundle is fetched once, when the class loads. It is used by the status message texts and
     * the inspection-face button, while the other getters ask ResourceService for the bundle on
     * every creation.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Shared size for the numeric columns. Its width of 80 pixels is the fixed width of grid
     * columns 1 and 4, and the orientation combo box is pinned to the full 80 by 40.
     */
    private static final Dimension FIELD_DIMENSION = new Dimension(80, 40);
    /**
     * Every label passed through setLabelSize is forced to exactly this width, whatever its text
     * needs.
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
    /**
     * Holds two alternative editors for the orientation in one grid cell, keyed by
     * EnumEditionMode.
     */
    private CardPanel<EnumEditionMode> cplOrientation;
    private NumberImpactTextField<Double> ftfOrientation;
    private ImpactComboBox<Double> cbxOrientation;
    private JLabel lblOrientationUnit;

    private JLabel lblDefinition;
    private JLabel lblOuverture;
    private NumberImpactTextField<Double> ftfOuverture;
    private JLabel lblOuvertureUnit;
    private JLabel lblAngle;
    private NumberImpactTextField<Double> ftfAngle;
    private JLabel lblAngleUnit;
    private JLabel lbl1erElement;
    private NumberImpactTextField<Double> ftf1erElement;
    private JLabel lblDernierElement;
    private NumberImpactTextField<Double> ftfDernierElement;
    private JLabel lblPas;
    private NumberImpactTextField<Double> ftfPas;
    private JLabel lblPasUnit;
    private JLabel lblNbTir;
    private NumberImpactTextField<Integer> ftfNbTir;

    /**
     * Shows one of four texts, each with its own colour, depending on the FocalisationStatus it is
     * set to.
     */
    private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;
    /**
     * Holder placed in the grid. The panel returned by getMessagePanel is put inside it.
     */
    private JPanel pnlMessage;

    private JShapedButton btnChooseInspectionFace;

    /**
     * Keys for the cards of cplOrientation: EDITION shows the free numeric text field, SELECTION
     * shows the combo box of values.
     */
    public static enum EnumEditionMode {
        EDITION, SELECTION
    }

    @Override
    public void initIHM() {
        this.initComponents();
    }

    private void initComponents() {
        setOpaque(false);
        setBorder(new EmptyBorder(15, 15, 15, 15));

        // Seven column entries. Columns 1 and 4 hold the text fields and take the 80-pixel field
        // width. Columns 0, 3 and 6 have weight 1, so any extra width is shared between the two
        // label columns and the trailing column 6, which holds no component.
        int[] columnWidths = { 0, (int) FIELD_DIMENSION.getWidth(), 0, 0, (int) FIELD_DIMENSION.getWidth(), 0, 1 };
        double[] columnWeights = { 1, 0, 0, 1, 0, 0, 1 };
        // Eleven rows, all with weight 0, so every row keeps its natural height. Content occupies
        // rows 0 to 9.
        int[] rowHeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        double[] rowWeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);

        // Type d'onde + Face de sondage
        mainPanel.addComponent(getLblTypeOnde(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // The two radio buttons go into a nested flow panel so they stay side by side inside the
        // two columns (1 and 2) that this panel spans in row 0.
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        panel.add(getRdbOndeL());
        panel.add(getRdbOndeT());
        mainPanel.addComponent(panel, 1, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // The button spans columns 3 to 5, is anchored east and stretches only vertically, so it
        // sits at the right edge of the first row.
        mainPanel.addComponent(getBtnChooseInspectionFace(), 3, 0, 3, 1, GridBagConstraints.EAST,
                GridBagConstraints.VERTICAL);

        // Paramètres balayage électronique
        mainPanel.addHSeparator(0, 1, 6);

        mainPanel.addComponent(getLblDefinition(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        mainPanel.addComponent(getLblOuverture(), 0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // Rows 3 to 5 repeat one pattern: label in column 0 or 3, field in column 1 or 4, unit in
        // column 2 or 5.
        mainPanel.addComponent(getFtfOuverture(), 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOuvertureUnit(), 2, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        mainPanel.addComponent(getLblAngle(), 3, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfAngle(), 4, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        // Unlike the other unit labels, the angle unit is anchored CENTER.
        mainPanel.addComponent(getLblAngleUnit(), 5, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // Row 4 has no unit labels: the first and last element fields are followed by empty
        // columns 2 and 5.
        mainPanel.addComponent(getLbl1erElement(), 0, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtf1erElement(), 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblDernierElement(), 3, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfDernierElement(), 4, 4, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH);

        mainPanel.addComponent(getLblPas(), 0, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfPas(), 1, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblPasUnit(), 2, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblNbTir(), 3, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // The shot-number field is the only integer field and has no unit label.
        mainPanel.addComponent(getFtfNbTir(), 4, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        // Paramètres de sondage
        mainPanel.addHSeparator(0, 6, 6);
        // The section heading is anchored north-west so it stays at the top-left of row 7.
        mainPanel.addComponent(getLblAxis(), 0, 7, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);

        mainPanel.addComponent(getLblOffset(), 0, 8, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfOffset(), 1, 8, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOffsetUnit(), 2, 8, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        mainPanel.addComponent(getLblOrientation(), 3, 8, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // The card panel takes the field cell of column 4, so whichever editor is shown occupies
        // the same place beside the orientation unit.
        mainPanel.addComponent(getCplOrientation(), 4, 8, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOrientationUnit(), 5, 8, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);

        // Message
        mainPanel.addComponent(getPnlMessage(), 0, 9, 6, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH);
        // getMessagePanel builds new panels on every call and adds the one cached status label to
        // them. It is called only once, because a Swing component has a single parent and a second
        // call would move the label out of this holder.
        getPnlMessage().add(getMessagePanel());

        add(mainPanel);
    }

    private JLabel getLblTypeOnde() {
        // The null check makes each getter create its widget once and return the cached one
        // afterwards. Section headings such as this one are bold and left-aligned within the fixed
        // label width.
        if (this.lblTypeOnde == null) {
            this.lblTypeOnde = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
            setLabelSize(this.lblTypeOnde, SwingConstants.LEFT);
        }
        return this.lblTypeOnde;
    }

    public ImpactButtonGroup getBgTypeOnde() {
        // The group is not requested by initComponents. It exists only once a caller asks for it,
        // and it registers the same radio button instances that are already on screen, keyed by
        // EnumTypeOnde.
        if (this.bgTypeOnde == null) {
            this.bgTypeOnde = UiFactory.createImpactButtonGroup();
            this.bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_L, getRdbOndeL());
            this.bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_T, getRdbOndeT());
        }
        return this.bgTypeOnde;
    }

    private JRadioButton getRdbOndeL() {
        if (this.rdbOndeL == null) {
            this.rdbOndeL = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW));
        }
        return this.rdbOndeL;
    }

    public JRadioButton getRdbOndeT() {
        if (this.rdbOndeT == null) {
            this.rdbOndeT = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW));
        }
        return this.rdbOndeT;
    }

    private JLabel getLblAxis() {
        if (this.lblAxis == null) {
            this.lblAxis = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
            setLabelSize(this.lblAxis, SwingConstants.LEFT);
        }
        return this.lblAxis;
    }

    public ImpactLabel getLblOffset() {
        // Field labels use the one-argument setLabelSize, so they are right-aligned against the
        // field that follows them.
        if (this.lblOffset == null) {
            this.lblOffset = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
            setLabelSize(this.lblOffset);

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
        // The field is declared as an ImpactUnitLabel and holds an ImpactDistanceUnitLabel, but
        // the getter exposes it only as a JLabel.
        if (this.lblOffsetUnit == null) {
            this.lblOffsetUnit = new ImpactDistanceUnitLabel();
        }
        return this.lblOffsetUnit;
    }

    public JLabel getLblOrientation() {
        if (this.lblOrientation == null) {
            this.lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
            setLabelSize(this.lblOrientation);
        }
        return this.lblOrientation;
    }

    public CardPanel<EnumEditionMode> getCplOrientation() {
        // Each editor is registered once, under its mode key. Nothing in this class picks the
        // visible card, so callers choose between EDITION and SELECTION.
        if (this.cplOrientation == null) {
            this.cplOrientation = new CardPanel<>();
            this.cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
            this.cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
        }
        return this.cplOrientation;
    }

    public NumberImpactTextField<Double> getFtfOrientation() {
        if (this.ftfOrientation == null) {
            this.ftfOrientation = UiFactory.createDoubleTextField();
        }
        return this.ftfOrientation;
    }

    public JComboBox<Double> getCbxOrientation() {
        // Preferred, minimum, maximum and current size are all pinned to FIELD_DIMENSION, so the
        // combo box keeps an 80 by 40 footprint whatever items it holds.
        if (this.cbxOrientation == null) {
            this.cbxOrientation = new NumberImpactComboBox<>();
            this.cbxOrientation.setPreferredSize(FIELD_DIMENSION);
            this.cbxOrientation.setMaximumSize(FIELD_DIMENSION);
            this.cbxOrientation.setMinimumSize(FIELD_DIMENSION);
            this.cbxOrientation.setSize(FIELD_DIMENSION);
        }
        return this.cbxOrientation;
    }

    public JLabel getLblOrientationUnit() {
        if (this.lblOrientationUnit == null) {
            // Orientation is expressed in degrees, with the same factory as the angle unit.
            this.lblOrientationUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return this.lblOrientationUnit;
    }

    private JLabel getLblDefinition() {
        if (this.lblDefinition == null) {
            this.lblDefinition = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
            setLabelSize(this.lblDefinition, SwingConstants.LEFT);
        }
        return this.lblDefinition;
    }

    private JLabel getLblOuverture() {
        if (this.lblOuverture == null) {
            this.lblOuverture = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_APERTURE));
            setLabelSize(this.lblOuverture);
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
            // Aperture is counted in elements. The step unit uses the same factory.
            this.lblOuvertureUnit = UnitStringUtilities.createLabelClassicElmtsUnit();
        }
        return this.lblOuvertureUnit;
    }

    private JLabel getLblAngle() {
        if (this.lblAngle == null) {
            this.lblAngle = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_ANGLE));
            setLabelSize(this.lblAngle);
        }
        return this.lblAngle;
    }

    public NumberImpactTextField<Double> getFtfAngle() {
        if (this.ftfAngle == null) {
            this.ftfAngle = UiFactory.createDoubleTextField();
        }
        return this.ftfAngle;
    }

    private JLabel getLblAngleUnit() {
        if (this.lblAngleUnit == null) {
            this.lblAngleUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return this.lblAngleUnit;
    }

    private JLabel getLbl1erElement() {
        if (this.lbl1erElement == null) {
            this.lbl1erElement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_FIRST_ELEMENT));
            setLabelSize(this.lbl1erElement);
        }
        return this.lbl1erElement;
    }

    public NumberImpactTextField<Double> getFtf1erElement() {
        if (this.ftf1erElement == null) {
            this.ftf1erElement = UiFactory.createDoubleTextField();
        }
        return this.ftf1erElement;
    }

    private JLabel getLblDernierElement() {
        if (this.lblDernierElement == null) {
            this.lblDernierElement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_LAST_ELEMENT));
            setLabelSize(this.lblDernierElement);
        }
        return this.lblDernierElement;
    }

    public NumberImpactTextField<Double> getFtfDernierElement() {
        if (this.ftfDernierElement == null) {
            this.ftfDernierElement = UiFactory.createDoubleTextField();
        }
        return this.ftfDernierElement;
    }

    private JLabel getLblPas() {
        if (this.lblPas == null) {
            this.lblPas = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_STEP));
            setLabelSize(this.lblPas);
        }
        return this.lblPas;
    }

    public NumberImpactTextField<Double> getFtfPas() {
        if (this.ftfPas == null) {
            this.ftfPas = UiFactory.createDoubleTextField();
        }
        return this.ftfPas;
    }

    private JLabel getLblPasUnit() {
        if (this.lblPasUnit == null) {
            this.lblPasUnit = UnitStringUtilities.createLabelClassicElmtsUnit();
        }
        return this.lblPasUnit;
    }

    private JLabel getLblNbTir() {
        if (this.lblNbTir == null) {
            this.lblNbTir = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault()
                    .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_SHOT_NUMBER));
            setLabelSize(this.lblNbTir);
        }
        return this.lblNbTir;
    }

    public NumberImpactTextField<Integer> getFtfNbTir() {
        if (this.ftfNbTir == null) {
            // Integer field, unlike the other numeric fields, which all hold Double values.
            this.ftfNbTir = UiFactory.createIntegerTextField();
        }
        return this.ftfNbTir;
    }

    public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
        if (this.lblOptionsMsg == null) {
            // The multi-label is typed by the FocalisationStatus enum, and each addValue call
            // binds one status to a localized text and a colour.
            this.lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
            // The in-progress state takes its colour from the theme's to-do button gradient rather
            // than a fixed AWT colour.
            this.lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS),
                    UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
            // Both failure states, FAIL and FAIL_SWEEP, share red and differ only by their text.
            this.lblOptionsMsg.addValue(FocalisationStatus.FAIL, new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED),
                    Color.RED);
            this.lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP),
                    Color.RED);
            this.lblOptionsMsg.addValue(FocalisationStatus.VALID, new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL),
                    Color.DARK_GRAY);

        }
        return this.lblOptionsMsg;
    }

    private JPanel getMessagePanel() {
        // Panneau horizontal du message, de largeur minimale fixée, placé dans une grille 1x1
        JPanel mP = UiPanelFactoryUtils.createNonOpaquePanel();
        mP.setLayout(new BoxLayout(mP, BoxLayout.X_AXIS));
        // The 200 by 20 minimum keeps the message area from collapsing when the status text is
        // short or empty.
        mP.setMinimumSize(new Dimension(200, 20));
        mP.add(getLblOptionsMsg());

        JPanel gridMp = UiPanelFactoryUtils.createNonOpaquePanel();
        // A 1 by 1 GridLayout stretches its only cell to the whole panel, so the message row fills
        // its width. The 20-pixel gaps apply only between cells and have no effect with a single
        // cell.
        gridMp.setLayout(new GridLayout(1, 1, 20, 20));
        gridMp.add(mP, 0);
        return gridMp;
    }

    public JPanel getPnlMessage() {
        // The holder is created lazily like the other widgets, so initComponents and external
        // callers reach the same instance.
        if (this.pnlMessage == null) {
            this.pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return this.pnlMessage;
    }

    public JShapedButton getBtnChooseInspectionFace() {
        if (this.btnChooseInspectionFace == null) {
            this.btnChooseInspectionFace = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE));
            // TRAILING places the button text at the end of the line for the current component
            // orientation: the right side in left-to-right locales.
            this.btnChooseInspectionFace.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return this.btnChooseInspectionFace;
    }

    private void setLabelSize(JLabel il) {
        // Right alignment is the default for field labels. Section headings pass LEFT explicitly.
        setLabelSize(il, SwingConstants.RIGHT);
    }

    private void setLabelSize(JLabel il, int alignement) {
        // Only the width is forced. The height stays the label's own preferred height. A label
        // that prefers 140 by 18 becomes 95 by 18, and because minimum, maximum and preferred
        // sizes are identical, the layout can neither widen nor shrink it. Text longer than 95
        // pixels is cut short with an ellipsis by the JLabel.
        Dimension dimension = new Dimension(LABEL_WIDTH, il.getPreferredSize().height);
        il.setMinimumSize(dimension);
        il.setMaximumSize(dimension);
        il.setPreferredSize(dimension);
        il.setHorizontalAlignment(alignement);
    }

}
