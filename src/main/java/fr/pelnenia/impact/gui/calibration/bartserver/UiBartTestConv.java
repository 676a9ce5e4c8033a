/*
 * Four-channel BART conversion test screen: a 2 by 2 grid of scan panes labelled Ch1 to Ch4, each
 * with its label above it. The grid is built only when initIHM runs; neither constructor builds
 * it. Each of the four scan pane getters creates its pane on the first call and returns that same
 * pane afterwards. As a result, the grid and any outside code that fills the panes hold the same
 * instances.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiBartTestConv extends APanel {
    private ScanLayeredPane northWestScanPane;
    private ScanLayeredPane northEastScanPane;
    private ScanLayeredPane southWestScanPane;
    private ScanLayeredPane southEastScanPane;

    /**
     * Passes the marker on to APanel; unlike UiBartTestEmpty, it builds nothing here.
     */
    protected UiBartTestConv(Void unused) {
        super(unused);
    }

    /**
     * Builds nothing, so the screen stays blank until initIHM is called.
     */
    public UiBartTestConv() {
    }

    /**
     * Initialisation des différents composants graphique de l'écran
     */
    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Création des éléments constitutifs de l'écran
     */
    private void initComponents() {
        // A single cell with weight 1.0 in both directions, so all extra space goes to the right
        // panel, which fill BOTH then stretches across.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.rowWeights = new double[] { 1.0 };
        this.setLayout(gridBagLayout);

        GridBagConstraints gbc_rightPanel = new GridBagConstraints();
        gbc_rightPanel.gridy = 0;
        gbc_rightPanel.gridx = 0;
        gbc_rightPanel.fill = GridBagConstraints.BOTH;
        this.add(createRightPanel(), gbc_rightPanel);
    }

    private JPanel createRightPanel() {
        JPanel rightPanel = new JPanel();
        rightPanel.setOpaque(false);
        rightPanel.setBorder(new EmptyBorder(10, 0, 10, 10));
        // GridLayout fills row by row, so the four panels below land at NW, NE, SW and SE in the
        // order they are added, with 10 pixel gaps between cells.
        rightPanel.setLayout(new GridLayout(2, 2, 10, 10));

        JPanel panelNW = UiPanelFactoryUtils.createNonOpaquePanel();
        panelNW.setLayout(new BorderLayout(0, 0));
        rightPanel.add(panelNW);
        // The channel names are fixed text and are not taken from the resource bundle.
        JLabel lblNW = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch1");
        panelNW.add(lblNW, BorderLayout.NORTH);
        panelNW.add(this.getNorthWestScanPane(), BorderLayout.CENTER);

        JPanel panelNE = UiPanelFactoryUtils.createNonOpaquePanel();
        panelNE.setLayout(new BorderLayout(0, 0));
        rightPanel.add(panelNE);
        JLabel lblNE = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch2");
        panelNE.add(lblNE, BorderLayout.NORTH);
        panelNE.add(this.getNorthEastScanPane(), BorderLayout.CENTER);

        JPanel panelSW = UiPanelFactoryUtils.createNonOpaquePanel();
        panelSW.setLayout(new BorderLayout(0, 0));
        rightPanel.add(panelSW);
        JLabel lblSW = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch3");
        panelSW.add(lblSW, BorderLayout.NORTH);
        panelSW.add(this.getSouthWestScanPane(), BorderLayout.CENTER);

        JPanel panelSE = UiPanelFactoryUtils.createNonOpaquePanel();
        rightPanel.add(panelSE);
        // The layout is set after the panel is added to the grid, which works because it is only
        // used when the panel is laid out and before any child is added.
        panelSE.setLayout(new BorderLayout(0, 0));
        JLabel lblSE = UiLabelFactory.createUnlocalizedLabelParametreBold("Ch4");
        panelSE.add(lblSE, BorderLayout.NORTH);
        panelSE.add(this.getSouthEastScanPane(), BorderLayout.CENTER);

        return rightPanel;
    }

    /**
     * All four getters follow one pattern: the factory creates the pane on first use, it is given
     * a BorderLayout, and the same instance is returned after that.
     */
    public ScanLayeredPane getNorthWestScanPane() {
        if (this.northWestScanPane == null) {
            this.northWestScanPane = UiPanelFactory.createEmptyScanPane();
            this.northWestScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.northWestScanPane;
    }

    public ScanLayeredPane getNorthEastScanPane() {
        if (this.northEastScanPane == null) {
            this.northEastScanPane = UiPanelFactory.createEmptyScanPane();
            this.northEastScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.northEastScanPane;
    }

    public ScanLayeredPane getSouthWestScanPane() {
        if (this.southWestScanPane == null) {
            this.southWestScanPane = UiPanelFactory.createEmptyScanPane();
            this.southWestScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.southWestScanPane;
    }

    public ScanLayeredPane getSouthEastScanPane() {
        if (this.southEastScanPane == null) {
            this.southEastScanPane = UiPanelFactory.createEmptyScanPane();
            this.southEastScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.southEastScanPane;
    }

}
