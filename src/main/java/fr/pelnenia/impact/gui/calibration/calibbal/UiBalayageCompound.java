/*
 * Builds a transparent Swing form for a scan setup on a seven-column grid: wave-type radio
 * buttons, an inspection-face button, numeric fields for aperture, shot count, first and last
 * element, start and end angle, angle step, offset and orientation, a resolution combo box, and a
 * status message line. Each component is stored in a field that its getter creates on first
 * access, so initComponents (reached through initIHM) and outside callers share the same
 * instances. Public getters let other code read and write the values, and this class attaches no
 * listeners. The wave-type button group exists only after getBgTypeOnde is called, because
 * initComponents never calls it.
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
import fr.pelnenia.impact.core.utils.IActivable;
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
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Fills itself through initIHM. Because all child components are created lazily, a getter called
 * before or after layout returns the same instance that sits on the grid.
 */
public class UiBalayageCompound extends APanel {

    /**
     * Resource bundle.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Fixed 80 by 40 size that both combo boxes take as their preferred, minimum, maximum and
     * current size. Its width is also the minimum width of grid columns 1 and 4, where the fields
     * sit.
     */
    private static final Dimension FIELD_DIMENSION = new Dimension(80, 40);

    /**
     * Width in pixels that setLabelSize forces on every label it receives; the label keeps its own
     * preferred height.
     */
    private static final int LABEL_WIDTH = 95;

    private static final int INTERSPACE = 10;

    private javax.swing.JLabel lblTypeOnde;

    /**
     * Groups the two wave-type radio buttons under EnumTypeOnde keys. It stays null until
     * getBgTypeOnde is first called.
     */
    private ImpactButtonGroup bgTypeOnde;

    private javax.swing.JRadioButton rdbOndeL;

    private javax.swing.JRadioButton rdbOndeT;

    private javax.swing.JLabel lblAxis;

    private ImpactLabel lblOffset;

    private NumberImpactTextField<Double> ftfOffset;

    /**
     * Declared as ImpactUnitLabel, filled with an ImpactDistanceUnitLabel, and returned as a plain
     * JLabel by its getter.
     */
    private ImpactUnitLabel lblOffsetUnit;

    private javax.swing.JLabel lblOrientation;

    /**
     * Holds the orientation text field and the orientation combo box as two cards keyed by
     * EnumEditionMode, so one grid cell can show either one.
     */
    private CardPanel<EnumEditionMode> cplOrientation;

    private NumberImpactTextField<Double> ftfOrientation;

    /**
     * Selection alternative to ftfOrientation. It is created empty, and no code in this class adds
     * items to it.
     */
    private ImpactComboBox<Double> cbxOrientation;

    private javax.swing.JLabel lblOrientationUnit;

    private javax.swing.JLabel lblDefinition;

    private javax.swing.JLabel lblOuverture;

    private NumberImpactTextField<Double> ftfOuverture;

    private javax.swing.JLabel lblOuvertureUnit;

    private javax.swing.JLabel lbl1erElement;

    private NumberImpactTextField<Double> ftf1erElement;

    private javax.swing.JLabel lblLastElement;

    private NumberImpactTextField<Double> ftfLastElement;

    private javax.swing.JLabel lblAngleDebut;

    private NumberImpactTextField<Double> ftfAngleDebut;

    private javax.swing.JLabel lblAngleDebutUnit;

    private javax.swing.JLabel lblResolution;

    /**
     * Lists every EnumTypeResolution constant in declaration order.
     */
    private ImpactComboBox<EnumTypeResolution> cbxResolution;
    
    private javax.swing.JLabel lblAngleFin;

    private NumberImpactTextField<Double> ftfAngleFin;

    private javax.swing.JLabel lblAngleFinUnit;

    private javax.swing.JLabel lblPasAngulaire;

    private NumberImpactTextField<Double> ftfPasAngulaire;

    private javax.swing.JLabel lblPasAngulaireUnit;
    
    private javax.swing.JLabel lblNbTir;

    private NumberImpactTextField<Integer> ftfNbTir;
    
    /**
     * Maps each registered FocalisationStatus to a localized text and a colour.
     */
    private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;

    /**
     * Container placed in row 10 that receives the panel built by getMessagePanel.
     */
    private JPanel pnlMessage;

    private JShapedButton btnChooseInspectionFace;

    /**
     * Entry point for building the panel; it delegates to initComponents.
     */
    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Card keys for cplOrientation: EDITION holds the free-entry text field and SELECTION holds
     * the combo box. Nothing in this class switches between them.
     */
    public static enum EnumEditionMode {
        EDITION,
        SELECTION,
        ;
    }

    /**
     * Initialisation des composants de l'IHM
     *
     */
    private void initComponents() {

        // Transparent so the parent's background shows through, with a 15-pixel empty margin on
        // every side.
        setOpaque(false);
        setBorder(new EmptyBorder(15, 15, 15, 15));
        // Components
        final int[] columnWidths = {0, (int) FIELD_DIMENSION.getWidth(), 0, 0, (int) FIELD_DIMENSION.getWidth(), 0, 1};
        // Columns 0, 3 and 6 each weigh 1.0, so extra width is shared equally by the two label
        // columns and the trailing filler. Field and unit columns keep their preferred width, and
        // columns 1 and 4 are at least 80 pixels wide.
        final double[] columnWeights = {1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0};
        // Twelve rows with zero minimum height and zero weight, so each row takes its content's
        // preferred height and none absorbs extra vertical space.
        final int[] rowHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        final double[] rowWeights = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        // The grid arguments below read column, row, column span, row span, anchor and fill. Row 0
        // holds the wave type, 1 a separator, 2 the definition heading, 3 to 6 paired parameters,
        // 7 a separator, 8 the axis heading, 9 offset and orientation, and 10 the message.
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);

        //1ere ligne : type d'onde
        mainPanel.addComponent(getLblTypeOnde(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // Both radio buttons share one transparent flow panel with 5-pixel gaps, so they sit side
        // by side in a cell spanning columns 1 and 2.
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        panel.add(getRdbOndeL());
        panel.add(getRdbOndeT());
        mainPanel.addComponent(panel, 1, 0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        //bouton choix de la face d'inspection
        mainPanel.addComponent(getBtnChooseInspectionFace(), 3, 0, 3, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL);

        //separation horizontale
        mainPanel.addHSeparator(0, 1, 6);

        //2eme ligne definition
        mainPanel.addComponent(getLblDefinition(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        //3eme ligne
        mainPanel.addComponent(getLblOuverture(), 0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // Parameter rows follow one pattern: label in column 0 or 3, field in column 1 or 4, and a
        // unit label, where there is one, in column 2 or 5.
        mainPanel.addComponent(getFtfOuverture(), 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOuvertureUnit(), 2, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // Shot count shares the aperture row but has no unit label, so column 5 of row 3 stays
        // empty.
        mainPanel.addComponent(getLblNbTir(), 3, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfNbTir(), 4, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        //4eme ligne
        mainPanel.addComponent(getLbl1erElement(), 0, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtf1erElement(), 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblLastElement(), 3, 4, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfLastElement(), 4, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        //5eme ligne
        mainPanel.addComponent(getLblAngleDebut(), 0, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfAngleDebut(), 1, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblAngleDebutUnit(), 2, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblAngleFin(), 3, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfAngleFin(), 4, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblAngleFinUnit(), 5, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        //6eme ligne
        mainPanel.addComponent(getLblResolution(), 0, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // The resolution combo box spans columns 1 and 2, the cells that a field and its unit
        // label fill in the other rows.
        mainPanel.addComponent(getCbxResolution(), 1, 6, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblPasAngulaire(), 3, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfPasAngulaire(), 4, 6, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblPasAngulaireUnit(), 5, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        //separation horizontale
        mainPanel.addHSeparator(0, 7, 6);

        // Axe
        mainPanel.addComponent(getLblAxis(), 0, 8, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);

        // Offset
        mainPanel.addComponent(getLblOffset(), 0, 9, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        mainPanel.addComponent(getFtfOffset(), 1, 9, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOffsetUnit(), 2, 9, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // Orientation
        mainPanel.addComponent(getLblOrientation(), 3, 9, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // The card panel occupies the cell rather than the text field or combo box directly, so a
        // card switch changes what appears here without touching the grid.
        mainPanel.addComponent(getCplOrientation(), 4, 9, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        mainPanel.addComponent(getLblOrientationUnit(), 5, 9, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
       
        //message
        mainPanel.addComponent(getPnlMessage(), 0, 10, 6, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH);
        // getPnlMessage returns the same lazily created panel placed just above, so the message
        // panel ends up inside the container already sitting at row 10.
        this.getPnlMessage().add(getMessagePanel());

        // Only the finished grid is added to this panel; its placement depends on this panel's own
        // layout manager.
        this.add(mainPanel);

    }

    private javax.swing.JLabel getLblTypeOnde() {
        if (lblTypeOnde == null) {
            lblTypeOnde = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
            // Headings use LEFT alignment, while parameter labels default to RIGHT; both get the
            // same fixed width.
            setLabelSize(lblTypeOnde, javax.swing.SwingConstants.LEFT);
        }
        return lblTypeOnde;
    }
    
    /**
     * @return the bgTypeOnde
     */
    public ImpactButtonGroup getBgTypeOnde() {
        // Building the group also creates the radio buttons through their getters if needed. The
        // group and the layout therefore hold the same two instances, whichever is called first.
        // Selection is keyed by EnumTypeOnde.ONDE_L and ONDE_T.
        if (bgTypeOnde == null) {
            this.bgTypeOnde = UiFactory.createImpactButtonGroup();
            this.bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_L, getRdbOndeL());
            this.bgTypeOnde.addButtonForKey(EnumTypeOnde.ONDE_T, getRdbOndeT());
        }
        return this.bgTypeOnde;
    }

    private javax.swing.JRadioButton getRdbOndeL() {
        if (rdbOndeL == null) {
            rdbOndeL = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW));
        }
        return rdbOndeL;
    }

    /**
     * @return the rdbOndeT
     */
    public javax.swing.JRadioButton getRdbOndeT() {
        if (rdbOndeT == null) {
            rdbOndeT = UiButtonFactory.createRadioButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW));
        }
        return rdbOndeT;
    }

    private javax.swing.JLabel getLblAxis() {
        if (lblAxis == null) {
            // Heading for the axis block. It is left-aligned like the other headings and anchored
            // NORTHWEST in row 8.
            lblAxis = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
            setLabelSize(lblAxis, javax.swing.SwingConstants.LEFT);
        }
        return lblAxis;
    }

    public ImpactLabel getLblOffset() {
        if (lblOffset == null) {
            lblOffset = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
            // One-argument form, so the label is right-aligned and ends beside its field.
            setLabelSize(lblOffset);
        }
        return lblOffset;
    }

    public NumberImpactTextField<Double> getFtfOffset() {
        if (ftfOffset == null) {
            ftfOffset = UiFactory.createDoubleTextField();
        }
        return ftfOffset;
    }

    public JLabel getLblOffsetUnit() {
        if (lblOffsetUnit == null) {
            lblOffsetUnit = new ImpactDistanceUnitLabel();
        }
        return lblOffsetUnit;
    }

    public javax.swing.JLabel getLblOrientation() {
        if (lblOrientation == null) {
            lblOrientation = UiLabelFactory.createLabelMulti(EnumAxisName.class);
            lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
            setLabelSize(lblOrientation);
        }
        return lblOrientation;
    }

    /**
     * @return the cplOrientation
     */
    public CardPanel<EnumEditionMode> getCplOrientation() {
        // Creates the field and combo box through their getters, so getFtfOrientation and
        // getCbxOrientation return the same instances that sit inside the cards.
        if (cplOrientation == null) {
            cplOrientation = new CardPanel<>();
            cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
            cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
        }
        return cplOrientation;
    }

    public NumberImpactTextField<Double> getFtfOrientation() {
        if (ftfOrientation == null) {
            // Edition card of cplOrientation. It is reachable directly, so callers can read or set
            // its value whichever card is showing.
            ftfOrientation = UiFactory.createDoubleTextField();
        }
        return ftfOrientation;
    }

    public JComboBox<Double> getCbxOrientation() {
        if (cbxOrientation == null) {
            cbxOrientation = new NumberImpactComboBox<>();
            // Pinned to FIELD_DIMENSION so the combo box asks for the same 80 by 40 cell as the
            // text field it alternates with.
            cbxOrientation.setPreferredSize(FIELD_DIMENSION);
            cbxOrientation.setMaximumSize(FIELD_DIMENSION);
            cbxOrientation.setMinimumSize(FIELD_DIMENSION);
            cbxOrientation.setSize(FIELD_DIMENSION);
        }
        return cbxOrientation;
    }

    public JLabel getLblOrientationUnit() {
        if (lblOrientationUnit == null) {
            // Degree unit label, also used for start angle, end angle and angle step. Each call
            // site builds its own instance, since a Swing component can have only one parent.
            lblOrientationUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return lblOrientationUnit;
    }

    private javax.swing.JLabel getLblDefinition() {
        if (lblDefinition == null) {
            lblDefinition = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
            // Same bold, left-aligned heading treatment as the wave-type and axis headings.
            setLabelSize(lblDefinition, javax.swing.SwingConstants.LEFT);
        }
        return lblDefinition;
    }

    private javax.swing.JLabel getLblOuverture() {
        if (lblOuverture == null) {
           lblOuverture = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE));
           setLabelSize(lblOuverture);
        }
        return lblOuverture;
    }

    /**
     * @return the ftfOuverture
     */
    public NumberImpactTextField<Double> getFtfOuverture() {
        if (ftfOuverture == null) {
            ftfOuverture = UiFactory.createDoubleTextField();
        }
        return ftfOuverture;
    }

    private javax.swing.JLabel getLblOuvertureUnit() {
        if (lblOuvertureUnit == null) {
            // Unit label from createLabelClassicElmtsUnit, unlike the degree units beside the
            // angle fields.
            lblOuvertureUnit = UnitStringUtilities.createLabelClassicElmtsUnit();
        }
        return lblOuvertureUnit;
    }

    private javax.swing.JLabel getLbl1erElement() {
        if (lbl1erElement == null) {
            lbl1erElement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT));
            setLabelSize(lbl1erElement);
        }
        return lbl1erElement;
    }

    public NumberImpactTextField<Double> getFtf1erElement() {
        if (ftf1erElement == null) {
            ftf1erElement = UiFactory.createDoubleTextField();
        }
        return ftf1erElement;
    }

    private javax.swing.JLabel getLblLastElement() {
        if (lblLastElement == null) {
            lblLastElement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_LAST_ELEMENT));
            setLabelSize(lblLastElement);
        }
        return lblLastElement;
    }

    public NumberImpactTextField<Double> getFtfLastElement() {
        if (ftfLastElement == null) {
            ftfLastElement = UiFactory.createDoubleTextField();
        }
        return ftfLastElement;
    }

    private javax.swing.JLabel getLblAngleDebut() {
        if (lblAngleDebut == null) {
            lblAngleDebut = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
            setLabelSize(lblAngleDebut);
        }
        return lblAngleDebut;
    }

    public NumberImpactTextField<Double> getFtfAngleDebut() {
        if (ftfAngleDebut == null) {
            ftfAngleDebut = UiFactory.createDoubleTextField();
        }
        return ftfAngleDebut;
    }
    
    private javax.swing.JLabel getLblAngleDebutUnit() {
        if (lblAngleDebutUnit == null) {
            lblAngleDebutUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return lblAngleDebutUnit;
    }

    private javax.swing.JLabel getLblAngleFin() {
        if (lblAngleFin == null) {
            lblAngleFin = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
            setLabelSize(lblAngleFin);
        }
        return lblAngleFin;
    }

    public NumberImpactTextField<Double> getFtfAngleFin() {
        if (ftfAngleFin == null) {
            ftfAngleFin = UiFactory.createDoubleTextField();
        }
        return ftfAngleFin;
    }

    private javax.swing.JLabel getLblAngleFinUnit() {
        if (lblAngleFinUnit == null) {
            lblAngleFinUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return lblAngleFinUnit;
    }
    
    private javax.swing.JLabel getLblResolution() {
        if (lblResolution == null) {
            lblResolution = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_RESOLUTION));
            setLabelSize(lblResolution);
        }
        return lblResolution;
    }
    
    public static enum EnumTypeResolution implements IActivable, IResourceBundleKey {
        FINE(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_FINE),
        STANDARD(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_STANDARD),
        COARSE(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.CBX_ITEM_COARSE),
        ;
        /**
         * Clé internationnalisable pour IHM 
         */
        private IResourceBundleKey bundleKey;
        
        /**
         * Starts true for each constant. Enum constants are single shared instances, so setActive
         * changes the flag for every holder of that constant in the running program.
         */
        private boolean active = true;
        
        /**
         * Each constant is bound to its localized item key when the enum class initializes.
         */
        EnumTypeResolution(IResourceBundleKey bundleKey) {
            this.bundleKey = bundleKey;
        }
        
        @Override
        public String getKey() {
            // Returns the key string of the wrapped resource key, so each constant is looked up
            // under the same entry it was built with.
            return this.bundleKey.getKey();
        }

        @Override
        public boolean isActive() {
            // Satisfies IActivable from the mutable flag.
            return this.active;
        }

        /**
         * Not consulted by getCbxResolution, which adds every constant whatever this flag holds.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }

    public ImpactComboBox<EnumTypeResolution> getCbxResolution() {
        if (cbxResolution == null) {
            cbxResolution = UiFactory.createComboBox();
            // A fresh DefaultComboBoxModel replaces whatever model createComboBox supplied.
            DefaultComboBoxModel<EnumTypeResolution> model = new DefaultComboBoxModel<>();
            
            // values() yields FINE, STANDARD, COARSE in declaration order. DefaultComboBoxModel
            // selects the first element added, so FINE is selected until a caller changes it.
            for(EnumTypeResolution elem: EnumTypeResolution.values()) {
                model.addElement(elem);
            }
            cbxResolution.setModel(model);

            // Same fixed 80 by 40 sizing as the orientation combo box.
            cbxResolution.setPreferredSize(FIELD_DIMENSION);
            cbxResolution.setMaximumSize(FIELD_DIMENSION);
            cbxResolution.setMinimumSize(FIELD_DIMENSION);
            cbxResolution.setSize(FIELD_DIMENSION);
        }
        return cbxResolution;
    }

    private javax.swing.JLabel getLblPasAngulaire() {
        if (lblPasAngulaire == null) {
            lblPasAngulaire = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
            setLabelSize(lblPasAngulaire);
        }
        return lblPasAngulaire;
    }

    public NumberImpactTextField<Double> getFtfPasAngulaire() {
        if (ftfPasAngulaire == null) {
            ftfPasAngulaire = UiFactory.createDoubleTextField();
        }
        return ftfPasAngulaire;
    }
    
    private javax.swing.JLabel getLblPasAngulaireUnit() {
        if (lblPasAngulaireUnit == null) {
            lblPasAngulaireUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return lblPasAngulaireUnit;
    }

    public NumberImpactTextField<Integer> getFtfNbTir() {
        if (ftfNbTir == null) {
            // The only integer field; every other numeric input in this panel holds a Double.
            ftfNbTir = UiFactory.createIntegerTextField();
        }
        return ftfNbTir;
    }

    private javax.swing.JLabel getLblNbTir() {
        if (lblNbTir == null) {
            lblNbTir = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
            setLabelSize(lblNbTir);
        }
        return lblNbTir;
    }

    /**
     * @return le composant afficheur d'options
     */
    public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
        if (lblOptionsMsg == null) {
            lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
            // Registers four statuses, each with its own text and colour. In-progress uses the
            // theme's to-do button gradient colour, both failure statuses use red, and the valid
            // status uses dark gray.
            lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
            lblOptionsMsg.addValue(FocalisationStatus.FAIL, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), Color.RED);
            lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), Color.RED);
            lblOptionsMsg.addValue(FocalisationStatus.VALID, new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), Color.DARK_GRAY);
        }
        return lblOptionsMsg;
    }

    /**
     * @return le panneau d'affichage des options
     */
    private JPanel getMessagePanel() {
        // Builds new panels on each call without caching; initComponents is its only caller here.
        JPanel boxPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.X_AXIS));
        // The X-axis box gives the status label a minimum of 200 by 20 pixels.
        boxPanel.setMinimumSize(new Dimension(200, 20));
        boxPanel.add(getLblOptionsMsg());

        JPanel gridPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        // A one-row, one-column GridLayout stretches the box over the whole cell. With a single
        // cell, the 20-pixel gaps have no effect.
        gridPanel.setLayout(new GridLayout(1, 1, 20, 20));
        gridPanel.add(boxPanel, 0);
        return gridPanel;
    }

    public JPanel getPnlMessage() {
        if (pnlMessage == null) {
            pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return pnlMessage;
    }

    public JShapedButton getBtnChooseInspectionFace() {
        if (btnChooseInspectionFace == null) {
            
            // Uses the class-level bundle, like the status messages.
            btnChooseInspectionFace = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE));
            // Trailing text alignment, together with the EAST anchor and vertical-only fill in row
            // 0, keeps the button at the far side of columns 3 to 5 at its own width.
            btnChooseInspectionFace.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return btnChooseInspectionFace;
    }

    /**
     * Default for parameter labels: right alignment, so the text ends next to the field in the
     * following column.
     */
    private void setLabelSize(final JLabel lbl) {
        setLabelSize(lbl, javax.swing.SwingConstants.RIGHT);
    }

    private void setLabelSize(final JLabel lbl, int allignement) {
        // Keeps the label's current preferred height and replaces only the width. For example, a
        // label that wants 140 by 18 becomes 95 by 18 as its preferred, minimum and maximum size,
        // so every label asks the grid for the same width whatever its text length. The height is
        // read from the preferred size, so it must be called after the label has its text and
        // font.
        Dimension size = new Dimension(LABEL_WIDTH, lbl.getPreferredSize().height);
        lbl.setMinimumSize(size);
        lbl.setMaximumSize(size);
        lbl.setPreferredSize(size);
        lbl.setHorizontalAlignment(allignement);
    }

};
