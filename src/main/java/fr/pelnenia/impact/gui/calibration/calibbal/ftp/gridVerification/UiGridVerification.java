/*
 * Lays out the grid verification scan step. Two scan panes sit side by side on the left, a
 * parameters summary and a zone list sit on the right, an instructions button goes in the upper
 * right band, and two action buttons go in the bottom left band. Components are created lazily by
 * getters and cached, and most getters are public so other classes can reach the buttons, panes,
 * popups and zone list. initIHM runs the superclass setup before initComponents, which fills the
 * bands and then the central grid. Navigation parameters come from the grid verification node,
 * reached by a chain of nodes starting at the current rafale node.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * UI GridVerification.
 */
public class UiGridVerification extends PanneauEtapeScan<UiNavigationGridVerificationParameters> {

    private static final long serialVersionUID = 4126948109449461491L;

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Step title shared by every instance and passed to the superclass constructor.
     */
    private static final ILocalizedString localizedString = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_GRID_VERIFICATION);

    private JShapedButton btnResetDAC;
    private JShapedButton btnResetPersistence;
    /**
     * Shown in column 0 of the central grid, through getTScanLayerPane.
     */
    private ScanLayeredPane upperLeftScanLayeredPane;
    /**
     * Shown in column 1 of the central grid, through getEchodynLayerPane.
     */
    private ScanLayeredPane lowerLeftScanLayeredPane;
    /**
     * Zone list component. getBtnDelete, getRenderer and getList all delegate to it, so it gets
     * built on whichever of them is called first.
     */
    private UiCellListGridVerification cellList;
    private ImpactMatrixPanel pnlParametersInfo;
    private JPanel pnlList;
    private UiGridVerificationParametersPopup parametersPopup;
    private JShapedButton optionBtn;
    private JEditorPane parametersInfoPane;
    private JButton btnPercent;
    private JButton btnTable;
    private UiGridVerificationMeasureTablePopupInfo uiMeasureTablePopupInfo;
    private JButton btnInstructions;
    private UiGridVerificationResultPopup popupInfo;
    private UiPopUpGridVerificationInstructions instructionPopup;

    public UiGridVerification() {
        super(localizedString);
    }

    @Override
    public void initIHM() {
        // Superclass setup runs first. initComponents then fills the button bands and the central
        // panel that the superclass exposes.
        super.initIHM();
        initComponents();
    }

    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
            btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }

    /**
     * Adds the instructions button to the upper right button band.
     */
    public void addBtnInstructions() {
        // The button is wrapped in a non-opaque horizontal box so the band's background shows
        // around it.
        JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
        btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
        btnInstructionContainer.add(getBtnInstructions());

        // Right alignment inside the band comes from this FlowLayout. The 4 pixel top border moves
        // the button down from the band's edge.
        getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
        getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
        getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
    }

    private void initComponents() {
        // ConstructionPanel
        addBtnInstructions();
        fillButtonBand_BottomLeft();

        GridBagLayout gbl = new GridBagLayout();
        // columnWidths are minimum widths. The first two columns get no minimum, and the third,
        // holding the summary and the list, gets at least 300 pixels.
        gbl.columnWidths = new int[] { 0, 0, 300 };
        getCentralPanel().setLayout(gbl);
        getCentralPanel().setBorder(new EmptyBorder(1, 1, 1, 1));

        // BScanLayerPane
        GridBagConstraints gbcBScanLayerPane = new GridBagConstraints();
        gbcBScanLayerPane.fill = GridBagConstraints.BOTH;
        gbcBScanLayerPane.anchor = GridBagConstraints.NORTHWEST;
        gbcBScanLayerPane.insets = new Insets(0, 0, 0, 1);
        gbcBScanLayerPane.gridx = 0;
        gbcBScanLayerPane.gridy = 0;
        gbcBScanLayerPane.gridheight = 3;
        // The pane spans three rows. Weight 0.7 here against 0.3 for the column 1 pane splits
        // extra width 70/30: for example, 100 spare pixels give 70 and 30. Column 2 has no weight,
        // so it keeps its width.
        gbcBScanLayerPane.weightx = 0.7;
        gbcBScanLayerPane.weighty = 1;
        getCentralPanel().add(getTScanLayerPane(), gbcBScanLayerPane);

        // AScanLayerPane
        GridBagConstraints gbcAScanLayerPane = new GridBagConstraints();
        gbcAScanLayerPane.fill = GridBagConstraints.BOTH;
        gbcAScanLayerPane.insets = new Insets(0, 0, 0, 10);
        gbcAScanLayerPane.gridheight = 3;
        gbcAScanLayerPane.gridx = 1;
        gbcAScanLayerPane.gridy = 0;
        gbcAScanLayerPane.weightx = 0.3;
        gbcAScanLayerPane.weighty = 1;
        getCentralPanel().add(getEchodynLayerPane(), gbcAScanLayerPane);

        // PnlDacInfo
        GridBagConstraints gbcPnlDacInfo = new GridBagConstraints();
        // Horizontal fill with no vertical weight, so the summary keeps its own height at the top
        // of column 2.
        gbcPnlDacInfo.fill = GridBagConstraints.HORIZONTAL;
        gbcPnlDacInfo.gridx = 2;
        gbcPnlDacInfo.gridy = 0;
        getCentralPanel().add(getPnlParametersInfo(), gbcPnlDacInfo);

        GridBagConstraints gbcPnlList = new GridBagConstraints();
        gbcPnlList.fill = GridBagConstraints.BOTH;
        // Fills its cell in both directions, with a 10 pixel gap above it separating it from the
        // summary.
        gbcPnlList.insets = new Insets(10, 0, 0, 0);
        gbcPnlList.gridx = 2;
        gbcPnlList.gridy = 1;
        gbcPnlList.weighty = 1;
        getCentralPanel().add(getPnlList(), gbcPnlList);
    }

    public UiCellListGridVerification getUiCellList() {
        if (cellList == null) {
            cellList = new UiCellListGridVerification();
        }
        return cellList;
    }

    public ImpactMatrixPanel getPnlParametersInfo() {
        if (pnlParametersInfo == null) {
            // Two columns of 110 and 60 and two rows of 50 and 120, none weighted. The title and
            // the option button share row 0, and the editor pane fills row 1 of the first column.
            int[] cols = { 110, 60 };
            int[] rows = { 50, 120 };
            double[] colWeights = { 0, 0 };
            double[] rowWeights = { 0, 0 };
            pnlParametersInfo = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            pnlParametersInfo.setDefaultInsets(new Insets(5, 5, 5, 5));
            final JLabel parametersTitle  = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_PARAMETERS));
            pnlParametersInfo.addComponent(parametersTitle, 0, 0);

            pnlParametersInfo.addComponent(getParametersInfoPane(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            pnlParametersInfo.addComponent(getOptionBtn(), 1, 0);
        }
        return pnlParametersInfo;
    }

    public JPanel getPnlList() {
        if (pnlList == null) {
            pnlList = UiPanelFactoryUtils.createBasicPanel();
            pnlList.setLayout(new BorderLayout(0, 0));
            pnlList.add(getUiCellList(), BorderLayout.CENTER);
        }
        return pnlList;
    }

    /**
     * The delete button belongs to the cell list and comes into being when the list is first
     * built.
     */
    public JButton getBtnDelete() {
        return getUiCellList().getBtnDelete();
    }


    public ScanLayeredPane getEchodynLayerPane() {
        if (lowerLeftScanLayeredPane == null) {
            lowerLeftScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
        }
        return lowerLeftScanLayeredPane;
    }

    public ScanLayeredPane getTScanLayerPane() {
        if (upperLeftScanLayeredPane == null) {
            upperLeftScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
        }
        return upperLeftScanLayeredPane;
    }

    public JButton getBtnResetDAC() {
        if (btnResetDAC == null) {
            btnResetDAC = UiButtonFactory.createImpactTextButtonMargin10(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET));
            btnResetDAC.setHauteur(48);
            // setHauteur sets a height of 48, then fixButtonSize pins the button to 96 by 48.
            fixButtonSize(btnResetDAC);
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

    public UiGridVerificationListRenderer getRenderer() {
        return getUiCellList().getRenderer();
    }

    public JList<Zone2D> getList() {
        return getUiCellList().getList();
    }

    private void fixButtonSize(JButton b) {
        // Setting the minimum, maximum, preferred and current size to the same 96 by 48 stops any
        // layout manager from stretching or shrinking the button, whichever size it consults.
        final Dimension d = new Dimension(96, 48);
        b.setMaximumSize(d);
        b.setSize(d);
        b.setMinimumSize(d);
        b.setPreferredSize(d);
    }

    @Override
    protected INavigationParameterNodes getNavigationParametersNode() {
        // Follows the chain of nodes from the current rafale node down to the grid verification
        // node. A null at any step of the chain throws NullPointerException.
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode();
    }

    @Override
    protected TransducerNode getTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode();
    }

    @Override
    public UiNavigationGridVerificationParameters buildPanelNavigation(UiNavigationDefaultContext context) {
        // The navigation panel is built by the factory from the given context. getPanelNavigation
        // in the superclass presumably uses this.
        return UiFactory.createUi(UiNavigationGridVerificationParameters.class, context);
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Only the navigation panel is registered as a lazy component.
        return new ILazyPanel[] { getPanelNavigation() };
    }

    public UiGridVerificationParametersPopup getParametersPopup() {
        if (parametersPopup == null) {
            parametersPopup = UiFactory.createUiEx(UiGridVerificationParametersPopup.class);
        }
        return parametersPopup;
    }

    public JShapedButton getOptionBtn() {
        if (optionBtn == null) {
            optionBtn = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
            // Preferred size of 55 by 15, so the button fits the 60 pixel second column of the
            // summary grid, beside the title.
            optionBtn.setPreferredSize(new Dimension(55, 15));
        }
        return optionBtn;
    }

    public JEditorPane getParametersInfoPane() {
        if (parametersInfoPane == null) {
            parametersInfoPane = UiPanelFactoryUtils.createEditorPane();
        }
        return parametersInfoPane;
    }


    public JButton getBtnPercent() {
        if (btnPercent == null) {
            btnPercent = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Material.VelocityCalibration.BTN_80_PERCENT));
        }
        return btnPercent;
    }

    public JButton getBtnTable() {
        if (btnTable == null) {
            btnTable = UiButtonFactory.createImpactButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.BTN_TABLE));
        }
        return btnTable;
    }

    private void fillButtonBand_BottomLeft() {
        getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));
        final JPanel panelBtn = UiPanelFactoryUtils.createImpactGradientRibbon();
        panelBtn.setBorder(new EmptyBorder(0, 0, 0, 0));

        final GridBagLayout gblPanelBtn = new GridBagLayout();
        // Minimum column widths: an empty 310 pixel spacer, 254 for the percent button, 0, 245 for
        // the table button, then a zero-width trailing column. Column 3 has weight 1, so it
        // absorbs all spare width; the last entries of each array (width 0, weight
        // Double.MIN_VALUE) describe a zero-size column and row.
        gblPanelBtn.columnWidths = new int[] { 310, 254, 0, 245, 0 };
        gblPanelBtn.rowHeights = new int[] { 10, 0 };
        gblPanelBtn.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gblPanelBtn.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        panelBtn.setLayout(gblPanelBtn);

        {
            final GridBagConstraints gbc_btnPercent = new GridBagConstraints();
            gbc_btnPercent.insets = new Insets(0, 0, 0, 5);
            // The percent button goes in column 1, after the empty 310 pixel column 0, with a 5
            // pixel gap on its right.
            gbc_btnPercent.gridx = 1;
            gbc_btnPercent.gridy = 0;
            panelBtn.add(getBtnPercent(), gbc_btnPercent);
        }
        {
            final GridBagConstraints gbc_btnTable = new GridBagConstraints();
            gbc_btnTable.insets = new Insets(0, 0, 0, 5);
            // The table button goes in column 3, the only column that takes extra width when the
            // band grows.
            gbc_btnTable.gridx = 3;
            gbc_btnTable.gridy = 0;
            panelBtn.add(getBtnTable(), gbc_btnTable);
        }

        getButtonBand_BottomLeft().add(panelBtn);
    }


    public UiGridVerificationMeasureTablePopupInfo getUiMeasureTablePopupInfo() {
        // Built by the factory on first use and reused afterwards, like the other popups below.
        if(uiMeasureTablePopupInfo == null) {
            uiMeasureTablePopupInfo = UiFactory.createUi(UiGridVerificationMeasureTablePopupInfo.class);
        }
        return uiMeasureTablePopupInfo;
    }

    public UiGridVerificationResultPopup getPopupInfo() {
        if (popupInfo == null) {
            popupInfo = new UiGridVerificationResultPopup();
        }
        return popupInfo;
    }

    public UiPopUpGridVerificationInstructions getUiPopUpInstructions() {
        if (instructionPopup == null) {
            instructionPopup = new UiPopUpGridVerificationInstructions();
        }
        return instructionPopup;
    }

    /**
     * Non-static inner class, so each instance holds a reference to the UiGridVerification that
     * created it.
     */
    public class UiPopUpGridVerificationInstructions extends UiPopUpInstructions {

        public UiPopUpGridVerificationInstructions() {
            super();
            // Points the instructions popup at the content reference for this step.
            setReference("reglages/gridVerif/verif_grid_instructions");
        }
    }
}
