/*
 * Builds a settings panel that lays out, on one grid, the specimen origin choice, start/end/step
 * fields for two axes, and the transducer offsets and skew. Every component is created on the
 * first call to its getter and kept in a field, so the instance placed in the grid is the same one
 * callers get back for wiring values and listeners. initIHM builds the layout, which calls those
 * getters. doShow forwards to the two axis sub-panels after the base class.
 * getRegisteredLazyComponents hands the same two sub-panels to the base class.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.icon.CircularColorIcon;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiReferences extends APanelEx {

    /**
     * Size passed to the CircularColorIcon on each of the three section headings: specimen, group
     * and transducers.
     */
    private static final int PASTILLE_ICON_SIZE = 16;
    /**
     * Gap between that icon and the heading text, applied to the same three headings.
     */
    private static final int PASTILLE_TEXT_GAP = 10;
    /**
     * Fetched once when the class loads and shared by every label text and both unit localizers,
     * including those built by anonymous classes through UiReferences.resourceBundle.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();


    /**
     * Card keys for the skew field: EDITION is the text-field card and SELECTION the combo card.
     */
    public enum EnumEditionMode {
        EDITION,
        SELECTION;
    }

    /**
     * Item type of the specimen origin combo: wraps an EnumOrigin and adds an active flag, a
     * license check and a resource key derived from the wrapped origin.
     */
    public enum EOrigin implements IActivable, ILicenseInfo, IResourceBundleKey {
        SPECIMEN_CORNER(EnumOrigin.SPECIMEN_CORNER),
        SPECIMEN_BORDER(EnumOrigin.SPECIMEN_BORDER),
        SPECIMEN_CENTER(EnumOrigin.SPECIMEN_CENTER),
        SPECIMEN_CORNER_REVERSE(EnumOrigin.SPECIMEN_CORNER_REVERSE),
        SPECIMEN_BORDER_REVERSE(EnumOrigin.SPECIMEN_BORDER_REVERSE),
        SPECIMEN_CENTER_REVERSE(EnumOrigin.SPECIMEN_CENTER_REVERSE);

        /**
         * Package-private and not final, unlike bundleKey.
         */
        EnumOrigin origin;
        /**
         * Each constant starts active. Enum constants are single shared instances, so setActive
         * changes the flag for every user of that constant in the running program.
         */
        private boolean active = true;
        private final IResourceBundleKey bundleKey;

        EOrigin(EnumOrigin origin) {
            this.origin = origin;
            // The key is resolved once from the wrapped origin here; getKey only delegates to it.
            this.bundleKey = LangUtils.getBundleKey(origin);
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public boolean isLicenseAvailable() {
            // Fixed at true, so no origin is withheld for license reasons by this enum.
            return true;
        }

        @Override
        public String getKey() {
            return bundleKey.getKey();
        }

        public EnumOrigin getOrigin() {
            return origin;
        }
    }

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Fifteen row entries match the rows actually used: row runs from 0 to 14 below. Every column
     * has weight .1 and every row weight 0.
     */
    private void initComponents() {
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(15,15,15,15));

        int[] cols = new int[] {10,0, 100,100,100, 70};
        double[] colWeights = new double[] {.1,.1,.1,.1,.1,.1};
        int[] rows = new int[] {0,0, 0,0,0,0,0,0,0,0,0,0,0,0,0};
        double[] rowWeights = new double[] {.0,.0,.0,.0,.0,.0,.0,.0,.0,.0,.0,.0,.0,.0,.0};
        ImpactMatrixPanel pnl = new ImpactMatrixPanel(true, cols, rows, colWeights, rowWeights);
        pnl.setDefaultInsets(new Insets(5, 10, 5, 10));
        // Starts at -1 so the first ++row gives row 0. Later calls that pass row without ++ put
        // several components on the same grid row.
        int row = -1;
        int column = 1;
        // Row 0: the specimen heading spans columns 0–2. Row 1: the origin combo spans columns
        // 2–3.
        pnl.addComponent(getSpecimenLabel(), 0, ++row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        pnl.addComponent(getSpecimenOriginField(), 2, ++row, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        ++row;
        // Row 2: a separator across all six columns with a larger top inset, opening the group
        // section.
        pnl.addHSeparator(0, row,6,new Insets(15,0,2,5));

        pnl.addComponent(getGroupLabel(), 0,++row,6, 1,GridBagConstraints.WEST, GridBagConstraints.BOTH);
        // Row 4: Start, End and Step headings sit above columns 2, 3 and 4, the same columns used
        // by each axis's three value fields.
        pnl.addComponent(getStartLabel(),  2,++row,1, 1,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL);
        pnl.addComponent(getEndLabel(),  3,row,1, 1,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL);
        pnl.addComponent(getStepLabel(),  4,row,1, 1,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL);
        // Row 5: first-axis title in column 1. The encoded fields and unit selector, and then the
        // time fields and duration unit label, are both placed in columns 2–5 of this same row.
        pnl.addComponent(getFirstAxisPanel().getTitlePanel(),1,++row,1, 1,GridBagConstraints.WEST, GridBagConstraints.BOTH);
        pnl.addComponent( getFirstAxisPanel().getEncodedStartField(), 2, row);
        pnl.addComponent( getFirstAxisPanel().getEncodedEndField(), 3, row);
        pnl.addComponent( getFirstAxisPanel().getEncodedStepField(), 4, row);
        pnl.addComponent( getFirstAxisPanel().getEncodedDistanceUnitSelector(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        pnl.addComponent( getFirstAxisPanel().getTimeStartField(), 2, row);
        pnl.addComponent( getFirstAxisPanel().getTimeEndField(), 3, row);
        pnl.addComponent( getFirstAxisPanel().getTimeStepField(), 4, row);
        pnl.addComponent( getFirstAxisPanel().getTimeDurationUnitLabel(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // Rows 6 and 7 hold the first axis's encoded-distance label and time-duration label, each
        // spanning columns 3–5.
        pnl.addComponent( getFirstAxisPanel().getEncodedDistanceLabel(), 3, ++row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        pnl.addComponent( getFirstAxisPanel().getTimeDurationLabel(), 3, ++row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        // Row 8: second-axis title. Its encoded set and its increment set both occupy columns 2–5
        // of this row, just as the first axis does.
        pnl.addComponent(getSecondAxisPanel().getTitlePanel(),1,++row,1, 1,GridBagConstraints.WEST, GridBagConstraints.BOTH);
        pnl.addComponent( getSecondAxisPanel().getEncodedStartField(), 2, row);
        pnl.addComponent( getSecondAxisPanel().getEncodedEndField(), 3, row);
        pnl.addComponent( getSecondAxisPanel().getEncodedStepField(), 4, row);
        pnl.addComponent( getSecondAxisPanel().getEncodedDistanceUnitSelector(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        pnl.addComponent( getSecondAxisPanel().getIncrementStartField(), 2, row);
        pnl.addComponent( getSecondAxisPanel().getIncrementEndField(), 3, row);
        pnl.addComponent( getSecondAxisPanel().getIncrementStepField(), 4, row);
        pnl.addComponent( getSecondAxisPanel().getIncrementDistanceUnitSelector(), 5, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        // Row 9 holds both second-axis distance labels, again in the same cells, columns 3–5.
        pnl.addComponent( getSecondAxisPanel().getEncodedDistanceLabel(), 3, ++row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        pnl.addComponent( getSecondAxisPanel().getIncrementDistanceLabel(), 3, row, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);

        ++row;
        // Row 10: separator before the transducer section, using the panel's default insets rather
        // than an explicit one.
        pnl.addHSeparator(0, row,6);


        // Row 11: the transducer heading spans all six columns, while the selector sits in column
        // 4 and spans two rows (11–12).
        pnl.addComponent(getTransducersLabel(),  0,++row,6, 1,GridBagConstraints.WEST,GridBagConstraints.BOTH);
        pnl.addComponent(getTransducerSelector(),4,row,1,2,GridBagConstraints.SOUTH,GridBagConstraints.BOTH);
        // Row 12: the offset heading is placed in column 2, above the two offset fields.
        pnl.addComponent(getTransducerOffsetLabel(), 2,++row,1, 1,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL);

        // Row 13 is the scanning offset and row 14 the increment offset. Each row has a title, a
        // value field in column 2 and a unit selector in column 3. The skew heading and skew card
        // are in column 4 of those rows, with the degree label in column 5.
        pnl.addComponent(getTransducerScanningOffsetLabel(),1,++row,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH);
        pnl.addComponent(getTransducerScanningOffsetField(), 2,row);
        pnl.addComponent(getTransducerScanningOffsetUnitSelector(),3,row,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE);
        pnl.addComponent(getTransducerSkewLabel(),4,row,1,1,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL);

        pnl.addComponent(getTransducerIncrementOffsetLabel(),1,++row,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH);
        pnl.addComponent(getTransducerIncrementOffsetField(), 2,row);
        pnl.addComponent(getTransducerIncrementOffsetUnitSelector(),3,row,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE);
        pnl.addComponent(getTransducerSkewField(),4,row);
        pnl.addComponent(getTransducerSkewUnitLabel(),5,row,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH);

        // BorderLayout.add without a constraint puts the grid in the CENTER region, so it takes
        // all space inside the 15-pixel empty border.
        add(pnl);
    } //initComponents()


    private JLabel transducersLabel;
    private ImpactComboSelector<Integer> transducerSelector;

    private JLabel getTransducersLabel() {
        if (transducersLabel == null) {
            // Transducer section heading, bold, with the probe-coloured icon.
            transducersLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_PROBES));
            transducersLabel.setIcon(new CircularColorIcon(UiColorFactory.General.View.PastilleIcon.PROBE_PASTILLEICON, PASTILLE_ICON_SIZE));
            transducersLabel.setIconTextGap(PASTILLE_TEXT_GAP);
        }
        return transducersLabel;
    }

    public ImpactComboSelector<Integer> getTransducerSelector(){
        if(transducerSelector == null){
            // Opens downward. No list model is set here, so whoever uses the getter must supply
            // the transducer items.
            transducerSelector = new ImpactComboSelector<>(ImpactComboSelector.DropDirection.DOWN);
        }
        return transducerSelector;
    }

    private ImpactLabel transducerOffsetLabel;

    /**
     * Declared to return JLabel although the field is an ImpactLabel.
     */
    public JLabel getTransducerOffsetLabel(){
        if(transducerOffsetLabel == null){
            // Centred so it lines up over the offset value fields in column 2.
            transducerOffsetLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_OFFSET));
            transducerOffsetLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return transducerOffsetLabel;
    }

    private ImpactLabel transducerScanningOffsetLabel;

    public ImpactLabel getTransducerScanningOffsetLabel(){
        if(transducerScanningOffsetLabel == null){
            transducerScanningOffsetLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SCAN_OFFSET));
        }
        return transducerScanningOffsetLabel;
    }

    private NumberImpactTextField<Double> transducerScanningOffsetField;

    public NumberImpactTextField<Double> getTransducerScanningOffsetField(){
        if(transducerScanningOffsetField == null){
            // Its border colour comes from the scanning scale colour, matching the axis field
            // styling from UiAreaFirstAxisBase. The increment offset field uses the increment
            // colour instead.
            transducerScanningOffsetField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.SCANNING));
            transducerScanningOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return transducerScanningOffsetField;
    }

    private ImpactComboSelector<EnumUnit> transducerScanningOffsetUnitSelector;

    public ImpactComboSelector<EnumUnit> getTransducerScanningOffsetUnitSelector(){
        if(transducerScanningOffsetUnitSelector == null){
            transducerScanningOffsetUnitSelector = UiButtonFactory.createUnitComboSelector();
            // The unit choices are fixed to three units, in this order. A new model instance is
            // created per selector, so the two offset selectors do not share a selection.
            transducerScanningOffsetUnitSelector.setListModel(new FixedComboBoxModel<>(new EnumUnit[]{EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH}));
            transducerScanningOffsetUnitSelector.setLocalizator(new IComboBoxLocalizator<EnumUnit>() {

                @Override
                public ILocalizedString getTextFor(EnumUnit unit) {
                    // A null unit shows the empty localized string instead of looking up a bundle
                    // key.
                    if(unit != null){
                        return new LocalizedString(UiReferences.resourceBundle, LangUtils.getBundleKey(unit));
                    }
                    return LocalizedStringEmpty.INSTANCE;
                }
            });
        }

        return transducerScanningOffsetUnitSelector;
    }

    private ImpactLabel transducerIncrementOffsetLabel;

    public ImpactLabel getTransducerIncrementOffsetLabel(){
        if(transducerIncrementOffsetLabel == null){
            transducerIncrementOffsetLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
        }
        return transducerIncrementOffsetLabel;
    }

    private NumberImpactTextField<Double> transducerIncrementOffsetField;

    public NumberImpactTextField<Double> getTransducerIncrementOffsetField(){
        if(transducerIncrementOffsetField == null){
            // Same construction as the scanning offset field, but with the increment scale colour.
            transducerIncrementOffsetField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            transducerIncrementOffsetField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return transducerIncrementOffsetField;
    }

    private ImpactComboSelector<EnumUnit> transducerIncrementOffsetUnitSelector;

    public ImpactComboSelector<EnumUnit> getTransducerIncrementOffsetUnitSelector(){
        if(transducerIncrementOffsetUnitSelector == null){
            transducerIncrementOffsetUnitSelector = UiButtonFactory.createUnitComboSelector();
            // Same three-unit list as the scanning selector, built as a separate model.
            transducerIncrementOffsetUnitSelector.setListModel(new FixedComboBoxModel<>(new EnumUnit[]{EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH}));
            transducerIncrementOffsetUnitSelector.setLocalizator(new IComboBoxLocalizator<EnumUnit>() {

                @Override
                public ILocalizedString getTextFor(EnumUnit unit) {
                    // Same null handling as the scanning offset localizer.
                    if(unit != null){
                        return new LocalizedString(UiReferences.resourceBundle, LangUtils.getBundleKey(unit));
                    }
                    return LocalizedStringEmpty.INSTANCE;
                }
            });
        }
        return transducerIncrementOffsetUnitSelector;
    }

    private JLabel transducerSkewLabel;

    public JLabel getTransducerSkewLabel(){
        if(transducerSkewLabel == null){
            // Centred above the skew card in column 4.
            transducerSkewLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_ORIENTATION));
            transducerSkewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return transducerSkewLabel;
    }

    private CardPanel<EnumEditionMode> transducerSkewField;

    /**
     * Creating the card panel calls both inner getters, so the skew text field and skew combo
     * always exist once this returns. Each is stored under its EnumEditionMode key, and the key is
     * used to pick the card shown.
     */
    public CardPanel<EnumEditionMode> getTransducerSkewField(){
        if(transducerSkewField == null){
            transducerSkewField = new CardPanel<>();
            transducerSkewField.add(getTransducerSkewTextField(), EnumEditionMode.EDITION);
            transducerSkewField.add(getTransducerSkewComboField(), EnumEditionMode.SELECTION);
        }
        return transducerSkewField;
    }

    private NumberImpactTextField<Double> transducerSkewTextField;

    public NumberImpactTextField<Double> getTransducerSkewTextField(){
        if(transducerSkewTextField == null){
            // Created without a coloured border, unlike the two offset fields.
            transducerSkewTextField = UiFactory.createDoubleTextField();
            transducerSkewTextField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return transducerSkewTextField;
    }

    private NumberImpactComboBox<Double> transducerSkewComboField;

    public NumberImpactComboBox<Double> getTransducerSkewComboField(){
        if(transducerSkewComboField == null){
            // Holds the SELECTION alternative for skew. No items are set here.
            transducerSkewComboField = new NumberImpactComboBox<>();
        }
        return transducerSkewComboField;
    }

    private JLabel transducerSkewUnitLabel;

    public JLabel getTransducerSkewUnitLabel(){
        if(transducerSkewUnitLabel == null){
            // Skew has a fixed degree unit label, while the two offsets have unit selectors.
            transducerSkewUnitLabel = UnitStringUtilities.createLabelClassicDegreeUnit();
        }
        return transducerSkewUnitLabel;
    }

    private JButton btnReference;

    public JButton getBtnReference(){
        if(btnReference == null){
            // initComponents does not place this button, so it appears only where a caller adds
            // the returned instance.
            btnReference = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.BTN_SET_REFERENCE));
        }
        return btnReference;
    }

    private JLabel groupLabel;
    private UiAreaFirstAxis firstAxisPanel;
    private UiAreaSecondAxis secondAxisPanel;

    private JLabel getGroupLabel(){
        if(groupLabel == null){
            // Group section heading with the scan-coloured icon, spanning all six columns of row
            // 3.
            groupLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_GROUP));
            groupLabel.setIcon(new CircularColorIcon(UiColorFactory.General.View.PastilleIcon.SCAN_PASTILLEICON, PASTILLE_ICON_SIZE));
            groupLabel.setIconTextGap(PASTILLE_TEXT_GAP);
        }
        return groupLabel;
    }


//CHECKSTYLE.OFF: LineLength
    private JLabel specimenLabel;
    private ImpactComboBox<EOrigin> specimenOriginField;
//CHECKSTYLE.ON: LineLength

    private JLabel getSpecimenLabel(){
        if(specimenLabel == null){
            // Specimen section heading with the specimen-coloured icon.
            specimenLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_SPECIMEN));
            specimenLabel.setIcon(new CircularColorIcon(UiColorFactory.General.View.PastilleIcon.SPECIMEN_PASTILLEICON, PASTILLE_ICON_SIZE));
            specimenLabel.setIconTextGap(PASTILLE_TEXT_GAP);
        }
        return specimenLabel;
    }


    private DefaultListSelectionModel modelCbb;

    public DefaultListSelectionModel getModelCbb() {
        if (modelCbb == null) {
            // Created on first call; each later call returns the same selection model.
            modelCbb = new DefaultListSelectionModel();
        }
        return modelCbb;
    }

//CHECKSTYLE.OFF: LineLength
     public ImpactComboBox<EOrigin> getSpecimenOriginField() {
        // Creates the origin combo with no items; the EOrigin values are supplied by callers
        // through the returned instance.
        if (specimenOriginField == null) {
            specimenOriginField = UiFactory.createComboBox();
            CellRenderer<EOrigin> renderer = new DefaultComboBoxModelRenderer<>();
            specimenOriginField.setRenderer(renderer);
            // The renderer is installed on the combo and then given a reference back to it.
            renderer.setParent(specimenOriginField);
        }

        return specimenOriginField;
    }
//CHECKSTYLE.ON: LineLength

    @Override
    public void doShow() {
        // The base class's show runs first, then both axis sub-panels get their own doShow, first
        // axis before second.
        super.doShow();
        getFirstAxisPanel().doShow();
        getSecondAxisPanel().doShow();
    }

    public UiAreaFirstAxis getFirstAxisPanel(){
        if(firstAxisPanel == null){
            // Created through UiFactory.createUiEx rather than a constructor. Made non-opaque so
            // it does not paint its own background over this panel.
            firstAxisPanel = UiFactory.createUiEx(UiAreaFirstAxis.class);
            firstAxisPanel.setOpaque(false);
        }

        return firstAxisPanel;
    }

    public UiAreaSecondAxis getSecondAxisPanel(){
        if(secondAxisPanel == null){
            // Same creation and transparency as the first-axis panel.
            secondAxisPanel = UiFactory.createUiEx(UiAreaSecondAxis.class);
            secondAxisPanel.setOpaque(false);
        }

        return secondAxisPanel;
    }


    private ImpactLabel startLabel;

    public ImpactLabel getStartLabel(){
        if(startLabel == null){
            // Column heading above the Start fields in column 2, shared by both axes.
            startLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
            startLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return startLabel;
    }

    private ImpactLabel endLabel;

    public ImpactLabel getEndLabel(){
        if(endLabel == null){
            // Heading above the End fields in column 3.
            endLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
            endLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return endLabel;
    }

    private ImpactLabel stepLabel;

    public ImpactLabel getStepLabel(){
        if(stepLabel == null){
            // Heading above the Step fields in column 4.
            stepLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
            stepLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return stepLabel;
    }

    /**
     * Returns the two axis panels. Because these getters create the panels when absent, calling
     * this before initIHM also instantiates them.
     */
    @Override protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{
                getFirstAxisPanel(),
                getSecondAxisPanel()
        };
    }
} //class
