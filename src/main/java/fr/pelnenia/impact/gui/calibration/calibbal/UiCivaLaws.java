/*
 * Builds a read-only summary panel for an imported law file, plus editable offset and orientation
 * inputs, laid out on a single GridBagLayout. initIHM runs initComponents, which calls the lazy
 * getters to create each component once and places it in a grid cell. The same instances are then
 * handed to callers through the public getters, so outside code and this layout share one
 * component per field. The file name and the shot, emitter and receiver counts are display-only
 * fields. The orientation can be shown either as a text field or as a combo box, and a status
 * label at the bottom reports the import result.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.CivaLawImportStatus;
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
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaLawBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel whose components are all created lazily; the getters must be used rather than the fields,
 * since a field stays null until its getter runs once.
 */
public class UiCivaLaws extends APanel{


    /**
     * Width and height shared by the orientation combo box; the width also sets the minimum width
     * of grid columns 1 and 4.
     */
    private static final Dimension FIELD_DIMENSION = new Dimension(80, 40);

    /**
     * Minimum width of grid column 0 and the fixed width given to every label passed through
     * setLabelSize.
     */
    private static final int LABEL_WIDTH = 110;

    private static final int INTERSPACE  = 10;


    private ImportCivaLawBrowsePopup importCivaLawBrowsePopup;



    private JFormattedTextField ftf_NbTir;

    private JFormattedTextField ftf_NbEmitters;

    private JFormattedTextField ftf_NbReceivers;
    private ImpactLabel lbl_CivaFileName;

    private JFormattedTextField ftf_CivaFileName;

    private JShapedButton importButton;

    private ImpactLabel lbl_NbTir;

    private ImpactLabel lbl_NbEmitters;

    private ImpactLabel lbl_NbReceivers;

    private ImpactLabel lblOffset;
    private NumberImpactTextField<Double> ftfOffset;
    private ImpactUnitLabel lblOffsetUnit;

    private JLabel lblOrientation;


    /**
     * Card panel switching orientation input between the free text field (EDITION card) and the
     * combo box (SELECTION card).
     */
    private CardPanel<UiBalayageSectoriel.EnumEditionMode> cplOrientation;
    private NumberImpactTextField<Double> ftfOrientation;

    private ImpactComboBox<Double> cbxOrientation;

    private JLabel lblOrientationUnit;



    private ImpactPopupCancelOK informationCivaLawExceptionPopup;

    private JLabel lblAxis;


    private JPanel pnlMessage;

    /**
     * Status line keyed by CivaLawImportStatus; FAIL shows empty text and VALID shows the success
     * message in the valid colour.
     */
    private ImpactLabelMulti<CivaLawImportStatus> lblOptionsMsg;

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Creates the browse popup on first request and returns that same instance afterwards; nothing
     * in this panel shows it, so opening it is up to the caller.
     */
    public ImportCivaLawBrowsePopup getImportCivaLawBrowsePopup() {
        if(importCivaLawBrowsePopup == null){
            importCivaLawBrowsePopup = new ImportCivaLawBrowsePopup();
        }
        return importCivaLawBrowsePopup;
    }

    /**
     * Places every component on a 7-column grid: labels in column 0, values from column 1 on, and
     * the import button in column 4. Rows are 0 for the file, 1 and 7 for separators, 4 to 6 for
     * the counts, 8 for the probe heading, 9 for offset and orientation, and 11 for the status
     * message.
     */
    private void initComponents() {
        setOpaque(false);
        setBorder(new EmptyBorder(15, 15, 15, 15));
        GridBagLayout gbl_panelBalayageSectoriel = new GridBagLayout();
        // Column minimums are 110, 80, 0, 0, 80, 0 and 1. Columns 0, 3 and 6 carry weight 1.0, so
        // extra width is split among them while the fields in columns 1 and 4 keep their preferred
        // size.
        gbl_panelBalayageSectoriel.columnWidths = new int[] { LABEL_WIDTH,
                (int) FIELD_DIMENSION.getWidth(), 0, 0, (int) FIELD_DIMENSION.getWidth(),
                0, 1 };
        gbl_panelBalayageSectoriel.columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0,
                0.0, 0.0, 1.0 };
        // Rows 2, 3 and 10 get no component, so their height comes only from these minimums. Row
        // 10 has a 1-pixel minimum and the only non-zero weight, so it takes all spare vertical
        // space and pushes the row 11 message panel to the bottom.
        gbl_panelBalayageSectoriel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 1 };
        gbl_panelBalayageSectoriel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        setLayout(gbl_panelBalayageSectoriel);

        GridBagConstraints gbc_lbl_CivaFileName = new GridBagConstraints();
        gbc_lbl_CivaFileName.anchor = GridBagConstraints.WEST;
        // The 5-pixel top inset matches the top inset of the count rows below, so the file label
        // lines up with the field text.
        gbc_lbl_CivaFileName.insets = new Insets(5, 0, 0, 15);
        gbc_lbl_CivaFileName.gridx = 0;
        gbc_lbl_CivaFileName.gridy = 0;
        add(getLbl_CivaFileName(), gbc_lbl_CivaFileName);

        GridBagConstraints gbc_ftf_CivaFileName = new GridBagConstraints();
        gbc_ftf_CivaFileName.insets = new Insets(0, 0, 5, 5);
        gbc_ftf_CivaFileName.fill = GridBagConstraints.BOTH;
        // Spans columns 1 to 3 so the file name field fills the space up to the import button in
        // column 4.
        gbc_ftf_CivaFileName.gridwidth = 3;
        gbc_ftf_CivaFileName.gridx = 1;
        gbc_ftf_CivaFileName.gridy = 0;
        add(getFtf_CivaFileName(), gbc_ftf_CivaFileName);

        GridBagConstraints gbc_shapedButton = new GridBagConstraints();
        gbc_shapedButton.insets = new Insets(0, 20, 5, 0);
        gbc_shapedButton.gridx = 4;
        gbc_shapedButton.gridy = 0;
        add(getImportButton(), gbc_shapedButton);

        JSeparator separator_1 = new JSeparator();
        separator_1.setForeground(UiColorFactory.PAINT_SEPARATOR);
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.fill = GridBagConstraints.BOTH;
        // gridwidth 7 covers every column so the separator runs across the whole panel; the same
        // holds for the second separator at row 7.
        gbc_separator.gridwidth = 7;
        gbc_separator.insets = new Insets(5, 0, 5, 0);
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 1;
        add(separator_1, gbc_separator);

        GridBagConstraints gbc_lbl_NbTir = new GridBagConstraints();
        gbc_lbl_NbTir.insets = new Insets(5, 0, 0, 15);
        gbc_lbl_NbTir.anchor = GridBagConstraints.WEST;
        gbc_lbl_NbTir.fill = GridBagConstraints.BOTH;
        gbc_lbl_NbTir.gridx = 0;
        gbc_lbl_NbTir.gridy = 4;
        // The count labels span columns 0 and 1 and their fields span columns 2 and 3, so the
        // three read-only values line up in one vertical strip.
        gbc_lbl_NbTir.gridwidth = 2;
        add(getLbl_NbTir(), gbc_lbl_NbTir);

        GridBagConstraints gbc_ftf_NbTir = new GridBagConstraints();
        gbc_ftf_NbTir.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftf_NbTir.insets = new Insets(5, 0, 5, 5);
        // fill is assigned twice in these count constraints; the later BOTH value is the one in
        // effect.
        gbc_ftf_NbTir.fill = GridBagConstraints.BOTH;
        gbc_ftf_NbTir.gridx = 2;
        gbc_ftf_NbTir.gridy = 4;
        gbc_ftf_NbTir.gridwidth = 2;
        add(getFtf_NbTir(), gbc_ftf_NbTir);

        GridBagConstraints gbc_lbl_NbEmitters = new GridBagConstraints();
        gbc_lbl_NbEmitters.insets = new Insets(5, 0, 0, 15);
        gbc_lbl_NbEmitters.anchor = GridBagConstraints.WEST;
        gbc_lbl_NbEmitters.fill = GridBagConstraints.BOTH;
        gbc_lbl_NbEmitters.gridx = 0;
        gbc_lbl_NbEmitters.gridy = 5;
        gbc_lbl_NbEmitters.gridwidth = 2;
        add(getLbl_NbEmitters(), gbc_lbl_NbEmitters);

        GridBagConstraints gbc_ftf_NbEmitters = new GridBagConstraints();
        gbc_ftf_NbEmitters.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftf_NbEmitters.insets = new Insets(5, 0, 5, 5);
        gbc_ftf_NbEmitters.fill = GridBagConstraints.BOTH;
        gbc_ftf_NbEmitters.fill = GridBagConstraints.BOTH;
        gbc_ftf_NbEmitters.gridx = 2;
        gbc_ftf_NbEmitters.gridy = 5;
        gbc_ftf_NbEmitters.gridwidth = 2;
        add(getFtf_NbEmitters(), gbc_ftf_NbEmitters);

        GridBagConstraints gbc_lbl_NbReceivers = new GridBagConstraints();
        gbc_lbl_NbReceivers.insets = new Insets(5, 0, 0, 15);
        gbc_lbl_NbReceivers.anchor = GridBagConstraints.WEST;
        gbc_lbl_NbReceivers.fill = GridBagConstraints.BOTH;
        gbc_lbl_NbReceivers.gridx = 0;
        gbc_lbl_NbReceivers.gridy = 6;
        gbc_lbl_NbReceivers.gridwidth = 2;
        add(getLbl_NbReceivers(), gbc_lbl_NbReceivers);

        GridBagConstraints gbc_ftf_NbReceivers = new GridBagConstraints();
        gbc_ftf_NbReceivers.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftf_NbReceivers.insets = new Insets(5, 0, 5, 5);
        gbc_ftf_NbReceivers.fill = GridBagConstraints.BOTH;
        gbc_ftf_NbReceivers.gridx = 2;
        gbc_ftf_NbReceivers.gridy = 6;
        gbc_ftf_NbReceivers.gridwidth = 2;
        add(getFtf_NbReceivers(), gbc_ftf_NbReceivers);

        JSeparator separator_2 = new JSeparator();
        separator_2.setForeground(UiColorFactory.PAINT_SEPARATOR);
        GridBagConstraints gbc_separator_2 = new GridBagConstraints();
        gbc_separator_2.fill = GridBagConstraints.BOTH;
        gbc_separator_2.gridwidth = 7;
        gbc_separator_2.insets = new Insets(5, 0, 5, 0);
        gbc_separator_2.gridx = 0;
        gbc_separator_2.gridy = 7;
        add(separator_2, gbc_separator_2);

        GridBagConstraints gbc_lblAxis = new GridBagConstraints();
        // NORTHWEST keeps the bold probe heading at the top left of its cell when row 8 is taller
        // than the label.
        gbc_lblAxis.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblAxis.insets = new Insets(5, 0, 5, 5);

        gbc_lblAxis.gridx = 0;
        gbc_lblAxis.gridy = 8;
        add(getLblAxis(), gbc_lblAxis);

        GridBagConstraints gbc_lblOffsetX = new GridBagConstraints();
        gbc_lblOffsetX.anchor = GridBagConstraints.WEST;
        gbc_lblOffsetX.insets = new Insets(5, 0, 5, 15);

        gbc_lblOffsetX.gridx = 0;
        gbc_lblOffsetX.gridy = 9;
        add(getLblOffset(), gbc_lblOffsetX);

        GridBagConstraints gbc_ftfOffsetX = new GridBagConstraints();
        gbc_ftfOffsetX.fill = GridBagConstraints.BOTH;
        gbc_ftfOffsetX.insets = new Insets(5, 0, 5, 5);

        gbc_ftfOffsetX.gridx = 1;
        gbc_ftfOffsetX.gridy = 9;
        // Offset field sits in column 1, whose minimum width is FIELD_DIMENSION's 80 pixels,
        // matching the orientation card in column 4.
        add(getFtfOffset(), gbc_ftfOffsetX);

        GridBagConstraints gbc_lblOffsetXUnit = new GridBagConstraints();
        gbc_lblOffsetXUnit.anchor = GridBagConstraints.WEST;
        gbc_lblOffsetXUnit.insets = new Insets(5, 0, 5, 5);

        gbc_lblOffsetXUnit.gridx = 2;
        gbc_lblOffsetXUnit.gridy = 9;
        add(getLblOffsetUnit(), gbc_lblOffsetXUnit);



        GridBagConstraints gbc_lblOrientataion = new GridBagConstraints();
        gbc_lblOrientataion.anchor = GridBagConstraints.WEST;
        gbc_lblOrientataion.insets = new Insets(5, 0, 5, 15);
        gbc_lblOrientataion.gridx = 3;
        gbc_lblOrientataion.gridy = 9;
        // Orientation label shares row 9 with the offset, in column 3, which is one of the
        // weighted columns, so horizontal slack opens up between the offset unit and this label.
        add(getLblOrientation(), gbc_lblOrientataion);

        GridBagConstraints gbc_cptOrientation = new GridBagConstraints();
        gbc_cptOrientation.fill = GridBagConstraints.BOTH;
        gbc_cptOrientation.insets = new Insets(5, 0, 5, 5);
        gbc_cptOrientation.gridx = 4;
        gbc_cptOrientation.gridy = 9;
        add(getCplOrientation(), gbc_cptOrientation);

        GridBagConstraints gbc_lblOrientUnit = new GridBagConstraints();
        gbc_lblOrientUnit.anchor = GridBagConstraints.WEST;
        gbc_lblOrientUnit.insets = new Insets(5, 0, 5, 0);
        gbc_lblOrientUnit.gridx = 5;
        gbc_lblOrientUnit.gridy = 9;
        add(getLblOrientationUnit(), gbc_lblOrientUnit);


        GridBagConstraints gbcPnlMessage = new GridBagConstraints();
        gbcPnlMessage.gridx = 1;
        gbcPnlMessage.gridy = 11;
        gbcPnlMessage.gridwidth = 5;
        // SOUTH with fill BOTH lets the message panel take its whole cell across columns 1 to 5,
        // while row 10 above it absorbs the remaining height.
        gbcPnlMessage.anchor = GridBagConstraints.SOUTH;
        gbcPnlMessage.fill = GridBagConstraints.BOTH;
        add(getPnlMessage(), gbcPnlMessage);


        // getMessagePanel builds new wrapper panels but reuses the single lazily created status
        // label. Because a Swing component can have only one parent, calling it a second time
        // would move the label out of this panel.
        getPnlMessage().add(getMessagePanel());
    }

    /**
     * Integer field that is both disabled and non-editable, so it can only be filled in code, e.g.
     * by setValue from whoever loads the law file.
     */
    public JFormattedTextField getFtf_NbTir() {
        if (this.ftf_NbTir == null) {
            this.ftf_NbTir = UiFactory.createIntegerTextField();
            this.ftf_NbTir.setEnabled(false);
            this.ftf_NbTir.setEditable(false);

        }
        return this.ftf_NbTir;
    }

    public JFormattedTextField getFtf_NbEmitters() {
        if (this.ftf_NbEmitters == null) {

            this.ftf_NbEmitters = UiFactory.createIntegerTextField();
            this.ftf_NbEmitters.setEnabled(false);
            this.ftf_NbEmitters.setEditable(false);
        }
        return this.ftf_NbEmitters;
    }

    public JFormattedTextField getFtf_NbReceivers() {
        if (this.ftf_NbReceivers == null) {

            this.ftf_NbReceivers = UiFactory.createIntegerTextField();
            this.ftf_NbReceivers.setEnabled(false);
            this.ftf_NbReceivers.setEditable(false);


        }
        return this.ftf_NbReceivers;
    }


    private ImpactLabel getLbl_CivaFileName() {
        if (this.lbl_CivaFileName == null) {
            // Bold label used as the heading for the file row; it is left-aligned, unlike the
            // right-aligned parameter labels below.
            this.lbl_CivaFileName = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_CIVA_FILE));
            setLabelSize(this.lbl_CivaFileName, SwingConstants.LEFT);
        }
        return this.lbl_CivaFileName;
    }

    public JShapedButton getImportButton(){

        if(this.importButton == null)
        {
            // Icon button built from the "import.png" resource. setHauteur(48) and a 48x48
            // preferred size keep it square in grid column 4. Clicks are not wired here, so a
            // listener must be added through this getter.
            importButton = UiButtonFactory.createImpactButtonIconRegularShape("import.png");
            this.importButton.setHauteur(48);
            this.importButton.setPreferredSize(new Dimension(48, 48));
        }
        return this.importButton;
    }

    private ImpactLabel getLbl_NbTir() {
        if (this.lbl_NbTir == null) {
            // Label text is resolved from the resource bundle through a LocalizedString.
            // setLabelSize is called afterwards because it reads the label's preferred height,
            // which depends on the text and font already being set.
            this.lbl_NbTir = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_SHOT_NUMBER));
            setLabelSize(this.lbl_NbTir);
        }
        return this.lbl_NbTir;
    }

    private ImpactLabel getLbl_NbEmitters() {
        if (this.lbl_NbEmitters == null) {
            this.lbl_NbEmitters = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_EMITTERS_NUMBER));
            setLabelSize(this.lbl_NbEmitters);
        }
        return this.lbl_NbEmitters;
    }


    private ImpactLabel getLbl_NbReceivers() {
        if (this.lbl_NbReceivers == null) {
            this.lbl_NbReceivers = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_RECEIVERS_NUMBER));
            setLabelSize(this.lbl_NbReceivers);
        }
        return this.lbl_NbReceivers;
    }

    /**
     * String field for the imported file name, read-only in the same way as the counts; it
     * stretches across three grid columns.
     */
    public JFormattedTextField getFtf_CivaFileName() {
        if (this.ftf_CivaFileName == null) {

            this.ftf_CivaFileName = UiFactory.createStringTextField();
            this.ftf_CivaFileName.setEnabled(false);
            this.ftf_CivaFileName.setEditable(false);

        }
        return this.ftf_CivaFileName;
    }



    private JLabel getLblAxis() {
        if (this.lblAxis == null) {
            // Heading for the probe section at row 8, styled and aligned like the file name
            // heading.
            this.lblAxis = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
            setLabelSize(this.lblAxis, SwingConstants.LEFT);
        }
        return this.lblAxis;
    }

    public ImpactLabel getLblOffset() {
        if (lblOffset == null) {
            lblOffset = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
            setLabelSize(lblOffset);
        }
        return lblOffset;
    }

    /**
     * Editable double field for the offset; the unit label created in getLblOffsetUnit sits beside
     * it in column 2.
     */
    public NumberImpactTextField<Double> getFtfOffset() {
        if (this.ftfOffset == null) {

            this.ftfOffset = UiFactory.createDoubleTextField();

        }
        return this.ftfOffset;
    }

    public JLabel getLblOffsetUnit() {
        if (this.lblOffsetUnit == null) {

            // Distance unit label; the unit text it shows is decided by ImpactDistanceUnitLabel
            // itself, not by this panel.
            this.lblOffsetUnit = new ImpactDistanceUnitLabel();
        }
        return this.lblOffsetUnit;
    }

    public JLabel getLblOrientation() {
        if (this.lblOrientation == null) {
            // lblOrientation is assigned twice in a row; only the parameter label from the second
            // assignment is kept, sized and returned.
            this.lblOrientation = UiLabelFactory.createLabelMulti(EnumAxisName.class);

            this.lblOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
            setLabelSize(this.lblOrientation);
        }
        return this.lblOrientation;
    }




    /**
     * Both cards are added on first access, which forces creation of the orientation text field
     * and combo box. Choosing the visible card is left to callers through CardPanel with an
     * EnumEditionMode key.
     */
    public CardPanel<UiBalayageSectoriel.EnumEditionMode> getCplOrientation() {
        if (this.cplOrientation == null) {
            cplOrientation = new CardPanel<UiBalayageSectoriel.EnumEditionMode>();
            cplOrientation.add(getFtfOrientation(),UiBalayageSectoriel.EnumEditionMode.EDITION);
            cplOrientation.add(getCbxOrientation(),UiBalayageSectoriel.EnumEditionMode.SELECTION);
        }
        return cplOrientation;
    }

    public NumberImpactTextField<Double> getFtfOrientation() {
        if (this.ftfOrientation == null) {
            this.ftfOrientation =  UiFactory.createDoubleTextField();

        }
        return this.ftfOrientation;
    }


    /**
     * The combo box is pinned to FIELD_DIMENSION (80x40) for its preferred, minimum, maximum and
     * current size, so switching cards does not change the width of column 4.
     */
    public JComboBox<Double> getCbxOrientation() {
        if (this.cbxOrientation == null) {
            this.cbxOrientation =new NumberImpactComboBox<Double>();
            this.cbxOrientation.setPreferredSize(FIELD_DIMENSION);
            this.cbxOrientation.setMaximumSize(FIELD_DIMENSION);
            this.cbxOrientation.setMinimumSize(FIELD_DIMENSION);
            this.cbxOrientation.setSize(FIELD_DIMENSION);
        }
        return this.cbxOrientation;
    }
    public JLabel getLblOrientationUnit() {
        if (this.lblOrientationUnit == null) {
            // Degree unit label shown after the orientation input in column 5.
            this.lblOrientationUnit = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return this.lblOrientationUnit;
    }

    /**
     * Shortcut for the common case where parameter labels are right-aligned, so they sit flush
     * against their value fields.
     */
    private void setLabelSize(JLabel il) {
        setLabelSize(il, SwingConstants.RIGHT);
    }

    /**
     * Fixes the width at LABEL_WIDTH and keeps the current preferred height. For example, a label
     * 16 pixels high becomes 110x16 for its minimum, maximum and preferred size, so longer texts
     * are clipped rather than widening column 0.
     */
    private void setLabelSize(JLabel il, int alignement) {
        Dimension size = new Dimension(LABEL_WIDTH, il.getPreferredSize().height);
        il.setMinimumSize(size);
        il.setMaximumSize(size);
        il.setPreferredSize(size);
        il.setHorizontalAlignment(alignement);
    }


    /**
     * Error popup with a localized title and two null arguments. The getBtnAnnuler button is
     * hidden once at creation, and since the popup is cached, every later caller gets the same
     * single-button instance.
     */
    public ImpactPopupCancelOK getInformationCivaLawExceptionPopup() {
        if(this.informationCivaLawExceptionPopup == null){

            this.informationCivaLawExceptionPopup = new ImpactPopupCancelOK(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_TITLE_ERROR_LAW_FILE),null,null);
            this.informationCivaLawExceptionPopup.getBtnAnnuler().setVisible(false);
        }
        return this.informationCivaLawExceptionPopup;
    }

    /**
     * Each status value maps to a localized text; VALID also carries a colour. The value actually
     * displayed is chosen by callers through the ImpactLabelMulti API.
     */
    public ImpactLabelMulti<CivaLawImportStatus> getLblOptionsMsg() {
        if (this.lblOptionsMsg == null) {


            this.lblOptionsMsg = UiLabelFactory.createLabelMulti(CivaLawImportStatus.class);
            this.lblOptionsMsg.addValue(CivaLawImportStatus.FAIL, LocalizedStringEmpty.INSTANCE);
            this.lblOptionsMsg.addValue(CivaLawImportStatus.VALID, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.CIVALaws.LBL_IMPORT_LAW_SUCCESSFUL), UiColorFactory.Specific.Laws.Text.valid);
        }
        return this.lblOptionsMsg;
    }


    /**
     * Wraps the status label in a horizontal BoxLayout panel inside a 1x1 GridLayout. Both panels
     * come from createNonOpaquePanel, so the panel background stays visible behind the message.
     */
    private JPanel getMessagePanel(){

        JPanel pnl_messageBox = UiPanelFactoryUtils.createNonOpaquePanel();
        pnl_messageBox.setLayout(new BoxLayout(pnl_messageBox, BoxLayout.X_AXIS));
        pnl_messageBox.add(this.getLblOptionsMsg());

        JPanel messagePanel = UiPanelFactoryUtils.createNonOpaquePanel();
        messagePanel.setLayout(new GridLayout(1,1,20,20));
        messagePanel.add(pnl_messageBox, 0);

        return messagePanel;
    }

    /**
     * Lazily created container for the message panel. initComponents adds its content, so this
     * getter must not be the first to create it after layout if the message is expected inside.
     */
    public JPanel getPnlMessage() {
        if(this.pnlMessage == null){
            this.pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return this.pnlMessage;
    }
}
