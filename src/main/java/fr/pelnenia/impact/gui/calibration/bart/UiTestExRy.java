/*
 * Builds a two-column Swing panel for pulser and channel settings. The left column holds integer
 * fields for voltage and pulse width with their unit labels, a channel checkbox and an info editor
 * pane; the right column stacks a scan pane above a slider-wrapped capture table. Most child
 * components are created lazily by getters that cache them in fields, so the layout code and
 * outside callers share the same instances. The protected constructor builds the layout at once,
 * while the public one leaves the panel empty until initIHM is called.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup;
import fr.pelnenia.impact.gui.editionBars.UiBartOperationPopup;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.bart.table.CaptureBartTableManager;
import fr.privenex.impact.bart.table.CaptureBartTableUtil;
import fr.privenex.impact.table.ICaptureTableUI;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Panel whose public getters expose the input fields, checkbox, scan panes, editor pane and popups
 * so other code can read values or fill content without going through the layout code.
 */
public class UiTestExRy extends APanel {

    /**
     * Integer input fields for voltage and pulse width; they stay null until their getter runs,
     * which createLeftPanel does while laying out rows 1 and 2.
     */
    private NumberImpactTextField<Integer> ftfTension;
    private NumberImpactTextField<Integer> ftfLargeurPulse;

    /**
     * Slider wrapper around the capture table; building it forces tableUI to be built first.
     */
    private JSliderLayeredPane<JSliderTable> scrollPane;

    /**
     * Table UI built once from the capture table manager singleton and reused for every later
     * request.
     */
    private ICaptureTableUI tableUI;

    private ScanLayeredPane topRightScanPane;
    private ScanLayeredPane bottomScanPane;

    /**
     * Assigned directly in createLeftPanel rather than through a getter, so it stays null until
     * the left panel has been built.
     */
    private JPanel infoPortePane;
    private JEditorPane infoPorteEditorPane;

    private ImpactCheckBox cbxER;

    private UiBartActivationPopup activationPopup;
    private UiBartOperationPopup operationPopup;

    /**
     * Builds the layout as soon as the superclass constructor returns, so instances made this way
     * need no later initIHM call.
     */
    protected UiTestExRy(Void noSubClass) {
        super(noSubClass);
        initComponents();
    }

    /**
     * Builds nothing here; the panel stays empty until initIHM runs, and initIHM should run only
     * once because each call adds another left and right panel and moves the cached children into
     * the newest ones.
     */
    public UiTestExRy() {

    }

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * The root grid is one row by two columns: the left column asks for at least 320 px with
     * weight 0, and the right column has weight 1, so all extra width goes to the scan and table
     * side.
     */
    private void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 320, 0 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0 };
        gridBagLayout.rowWeights = new double[] { 1.0 };
        setLayout(gridBagLayout);

        // No gridx is set here, so the two panels take columns in the order they are added;
        // swapping these add calls swaps the columns. The 5 px right inset keeps a gap between
        // them.
        GridBagConstraints gbc_leftPanel = new GridBagConstraints();
        gbc_leftPanel.insets = new Insets(0, 0, 0, 5);
        gbc_leftPanel.fill = GridBagConstraints.BOTH;
        add(createLeftPanel(), gbc_leftPanel);

        GridBagConstraints gbc_rightPanel = new GridBagConstraints();
        gbc_rightPanel.fill = GridBagConstraints.BOTH;
        add(createRightPanel(), gbc_rightPanel);
    }

    /**
     * Row 0 holds the scan pane, with a 50 px minimum and weight 0.4. The table spans rows 1 and
     * 2, whose weights are 0.0 and 1.0, so spare height is split 0.4 to 1.0. With 140 px spare,
     * for example, the scan gets 40 px and the table gets 100 px.
     */
    private JPanel createRightPanel() {
        final JPanel rightPanel = new JPanel();
        rightPanel.setOpaque(false);
        rightPanel.setBorder(new EmptyBorder(10, 0, 10, 10));

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowHeights = new int[] { 50, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.rowWeights = new double[] { 0.4, 0.0, 1.0 };
        rightPanel.setLayout(gridBagLayout);

        GridBagConstraints gbc_ascan = new GridBagConstraints();
        gbc_ascan.gridwidth = 1;
        gbc_ascan.gridx = 0;
        gbc_ascan.gridy = 0;
        gbc_ascan.fill = GridBagConstraints.BOTH;
        gbc_ascan.insets = new Insets(5, 5, 5, 5);
        rightPanel.add(getTopRightScanPane(), gbc_ascan);

        GridBagConstraints gbc_table = new GridBagConstraints();
        gbc_table.gridwidth = 1;
        gbc_table.gridheight = 2;
        gbc_table.gridx = 0;
        gbc_table.gridy = 1;
        gbc_table.fill = GridBagConstraints.BOTH;
        gbc_table.insets = new Insets(5, 5, 5, 5);
        rightPanel.add(getSliderLayeredPane(), gbc_table);

        return rightPanel;
    }

    /**
     * Lazily creates the table UI from the manager singleton; later calls return the cached
     * instance.
     */
    private ICaptureTableUI getCaptureTableUI() {

        if (tableUI == null) {
            tableUI = CaptureBartTableUtil.buildBartTableUI(CaptureBartTableManager.getInstance());
        }

        return tableUI;
    }

    /**
     * Wraps the table obtained from getCaptureTableUI, so the slider pane and the table UI always
     * refer to the same table.
     */
    private JSliderLayeredPane<JSliderTable> getSliderLayeredPane() {
        if (scrollPane == null) {
            scrollPane = UiFactory.createSliderTable(getCaptureTableUI().getTable());
        }
        return scrollPane;
    }

    /**
     * The grid has three columns (label, field, unit), and only the middle one stretches. It has
     * eight rows, and only the last one has weight 1. rowIdx ends at 7, which is the info pane
     * row, so that pane takes all leftover height. Inserting a row here without extending
     * rowWeights would move the weight 1 onto the separator row instead.
     */
    private JPanel createLeftPanel() {
        final JPanel leftPanel = new JPanel();
        leftPanel.setOpaque(false);
        leftPanel.setBorder(new EmptyBorder(10, 10, 10, 15));
        GridBagLayout gbl_leftPanel = new GridBagLayout();
        gbl_leftPanel.columnWidths = new int[] { 0, 0, 0 };
        gbl_leftPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        gbl_leftPanel.columnWeights = new double[] { 0.0, 1.0, 0.0 };
        gbl_leftPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        leftPanel.setLayout(gbl_leftPanel);

        int rowIdx = 0;

        // Section headers span columns 0 and 1 and hug the west edge.
        JLabel lblPulser = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSER));
        GridBagConstraints gbc_lblPulser = new GridBagConstraints();
        gbc_lblPulser.anchor = GridBagConstraints.WEST;
        gbc_lblPulser.gridwidth = 2;
        gbc_lblPulser.insets = new Insets(0, 0, 5, 5);
        gbc_lblPulser.gridx = 0;
        gbc_lblPulser.gridy = rowIdx;
        leftPanel.add(lblPulser, gbc_lblPulser);

        rowIdx++;
        // Parameter labels sit in column 0 and are anchored east, so they line up against the
        // fields in column 1.
        JLabel lblTension = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Settings.Bart.Interior.LBL_VOLTAGE));
        GridBagConstraints gbc_lblTension = new GridBagConstraints();
        gbc_lblTension.insets = new Insets(0, 0, 5, 5);
        gbc_lblTension.anchor = GridBagConstraints.EAST;
        gbc_lblTension.gridx = 0;
        gbc_lblTension.gridy = rowIdx;
        leftPanel.add(lblTension, gbc_lblTension);

        GridBagConstraints gbc_ftfTension = new GridBagConstraints();
        gbc_ftfTension.insets = new Insets(0, 0, 5, 5);
        gbc_ftfTension.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfTension.gridx = 1;
        gbc_ftfTension.gridy = rowIdx;
        leftPanel.add(getFtfTension(), gbc_ftfTension);

        // The unit label is built from an already localized unit string, which is why the
        // unlocalized label factory is used; it sits west in column 2.
        JLabel lblTensionUnit = UiLabelFactory
                .createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.VOLT));
        GridBagConstraints gbc_lblTensionUnit = new GridBagConstraints();
        gbc_lblTensionUnit.anchor = GridBagConstraints.WEST;
        gbc_lblTensionUnit.insets = new Insets(0, 0, 5, 0);
        gbc_lblTensionUnit.gridx = 2;
        gbc_lblTensionUnit.gridy = rowIdx;
        leftPanel.add(lblTensionUnit, gbc_lblTensionUnit);

        rowIdx++;
        JLabel lblLargeurPulse = UiLabelFactory.createLabelParametre(new LocalizedString(
                ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSE_WIDTH));
        GridBagConstraints gbc_lblLargeurPulse = new GridBagConstraints();
        gbc_lblLargeurPulse.anchor = GridBagConstraints.EAST;
        gbc_lblLargeurPulse.insets = new Insets(0, 0, 5, 5);
        gbc_lblLargeurPulse.gridx = 0;
        gbc_lblLargeurPulse.gridy = rowIdx;
        leftPanel.add(lblLargeurPulse, gbc_lblLargeurPulse);

        GridBagConstraints gbc_ftfLargeurPulse = new GridBagConstraints();
        gbc_ftfLargeurPulse.insets = new Insets(0, 0, 5, 5);
        gbc_ftfLargeurPulse.fill = GridBagConstraints.HORIZONTAL;
        gbc_ftfLargeurPulse.gridx = 1;
        gbc_ftfLargeurPulse.gridy = rowIdx;
        leftPanel.add(getFtfLargeurPulse(), gbc_ftfLargeurPulse);

        JLabel lblLargeurPulseUnit = UiLabelFactory
                .createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.NANOSECONDS));
        GridBagConstraints gbc_lblLargeurPulseUnit = new GridBagConstraints();
        gbc_lblLargeurPulseUnit.insets = new Insets(0, 0, 5, 0);
        gbc_lblLargeurPulseUnit.anchor = GridBagConstraints.WEST;
        gbc_lblLargeurPulseUnit.gridx = 2;
        gbc_lblLargeurPulseUnit.gridy = rowIdx;
        leftPanel.add(lblLargeurPulseUnit, gbc_lblLargeurPulseUnit);

        rowIdx++;
        // Each separator spans all three columns, with 10 px above and 15 px below to set off the
        // sections.
        JSeparator separator_2 = new JSeparator();
        separator_2.setForeground(UiColorFactory.PAINT_SEPARATOR);
        GridBagConstraints gbc_separator_2 = new GridBagConstraints();
        gbc_separator_2.insets = new Insets(10, 0, 15, 0);
        gbc_separator_2.fill = GridBagConstraints.BOTH;
        gbc_separator_2.gridwidth = 3;
        gbc_separator_2.gridx = 0;
        gbc_separator_2.gridy = rowIdx;
        leftPanel.add(separator_2, gbc_separator_2);

        rowIdx++;
        JLabel lblChannels = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.LBL_CHANNELS));
        GridBagConstraints gbc_lblChannel = new GridBagConstraints();
        gbc_lblChannel.anchor = GridBagConstraints.WEST;
        gbc_lblChannel.gridwidth = 2;
        gbc_lblChannel.insets = new Insets(0, 0, 5, 5);
        gbc_lblChannel.gridx = 0;
        gbc_lblChannel.gridy = rowIdx;
        leftPanel.add(lblChannels, gbc_lblChannel);

        rowIdx++;
        // The checkbox takes the label column only and is anchored east like the labels above it.
        GridBagConstraints gbc_lblEqual = new GridBagConstraints();
        gbc_lblEqual.insets = new Insets(0, 0, 5, 5);
        gbc_lblEqual.anchor = GridBagConstraints.EAST;
        gbc_lblEqual.gridx = 0;
        gbc_lblEqual.gridy = rowIdx;
        leftPanel.add(getCbxER(), gbc_lblEqual);

        rowIdx++;
        JSeparator separator_3 = new JSeparator();
        separator_3.setForeground(UiColorFactory.PAINT_SEPARATOR);
        GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.fill = GridBagConstraints.BOTH;
        gbc_separator.gridwidth = 3;
        gbc_separator.insets = new Insets(10, 0, 15, 0);
        gbc_separator.gridx = 0;
        gbc_separator.gridy = rowIdx;
        leftPanel.add(separator_3, gbc_separator);

        rowIdx++;
        // The info container uses a light grey fill and border with a BorderLayout, so the editor
        // pane added at CENTER fills it completely.
        this.infoPortePane = UiPanelFactoryUtils.createBasicPanel();
        this.infoPortePane.setBackground(new Color(240, 240, 240));
        this.infoPortePane.setBorder(new LineBorder(new Color(180, 180, 180)));
        this.infoPortePane.setLayout(new BorderLayout(0, 0));
        this.infoPortePane.add(getInfoGateMeasureEditorPane(), BorderLayout.CENTER);

        GridBagConstraints gbc_infoPortePane = new GridBagConstraints();
        gbc_infoPortePane.fill = GridBagConstraints.BOTH;
        gbc_infoPortePane.insets = new Insets(0, 0, 1, 1);
        gbc_infoPortePane.gridx = 0;
        gbc_infoPortePane.gridy = rowIdx;
        gbc_infoPortePane.gridwidth = 3;
        leftPanel.add(this.infoPortePane, gbc_infoPortePane);

        return leftPanel;
    }

    /**
     * Creates the empty scan pane on first call and gives it a BorderLayout; content that callers
     * add later follows BorderLayout placement.
     */
    public ScanLayeredPane getTopRightScanPane() {
        if (topRightScanPane == null) {
            topRightScanPane = UiPanelFactory.createEmptyScanPane();
            topRightScanPane.setLayout(new BorderLayout(0, 0));
        }
        return topRightScanPane;
    }

    /**
     * Creates the checkbox with its localized caption on first call and returns the same instance
     * afterwards.
     */
    public ImpactCheckBox getCbxER() {
        if (cbxER == null) {
            cbxER = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.Bart.Interior.LBL_EEQUALR));
        }
        return cbxER;
    }

    /**
     * Configured the same way as the top scan pane and cached in its own field.
     */
    public ScanLayeredPane getBottomRightScanPane() {
        if (bottomScanPane == null) {
            bottomScanPane = UiPanelFactory.createEmptyScanPane();
            bottomScanPane.setLayout(new BorderLayout(0, 0));
        }
        return bottomScanPane;
    }

    /**
     * Both numeric getters return integer text fields that are created once; the layout and
     * outside callers get the same instance.
     */
    public NumberImpactTextField<Integer> getFtfTension() {
        if (ftfTension == null) {
            ftfTension = UiFactory.createIntegerTextField();
        }
        return ftfTension;
    }

    public NumberImpactTextField<Integer> getFtfLargeurPulse() {
        if (ftfLargeurPulse == null) {
            ftfLargeurPulse = UiFactory.createIntegerTextField();
        }
        return ftfLargeurPulse;
    }

    /**
     * Creates the editor pane on first call with a 5 px margin on every side so its text does not
     * touch the grey border.
     */
    public JEditorPane getInfoGateMeasureEditorPane() {
        if (this.infoPorteEditorPane == null) {
            this.infoPorteEditorPane = UiPanelFactoryUtils.createEditorPane();
            this.infoPorteEditorPane.setMargin(new Insets(5, 5, 5, 5));
        }
        return this.infoPorteEditorPane;
    }

    /**
     * Popups are created only when first requested, and every later call returns the same
     * instance.
     */
    public UiBartActivationPopup getActivationPopup() {
        if (activationPopup == null) {
            activationPopup = new UiBartActivationPopup();
        }
        return activationPopup;
    }

    public UiBartOperationPopup getOperationPopup() {
        if (operationPopup == null) {
            operationPopup = new UiBartOperationPopup();
        }
        return operationPopup;
    }

}
