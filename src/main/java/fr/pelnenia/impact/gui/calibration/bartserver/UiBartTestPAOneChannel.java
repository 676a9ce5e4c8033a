/*
 * One-channel PA test screen: a single scan pane fills the panel inside a small margin. initIHM
 * builds it; the constructors do not. getScanPane creates the pane on the first call and returns
 * the same one afterwards, so the layout and outside callers share it.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiBartTestPAOneChannel extends APanel {
    private ScanLayeredPane scanPane;

    protected UiBartTestPAOneChannel(Void unused) {
        super(unused);
    }

    public UiBartTestPAOneChannel() {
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
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.rowWeights = new double[] { 1.0 };
        // A single cell with weight 1.0 both ways, so the right panel, with fill BOTH, covers the
        // whole screen.
        this.setLayout(gridBagLayout);

        GridBagConstraints gbc_rightPanel = new GridBagConstraints();
        gbc_rightPanel.fill = GridBagConstraints.BOTH;
        gbc_rightPanel.gridx = 0;
        gbc_rightPanel.gridy = 0;
        this.add(createRightPanel(), gbc_rightPanel);
    }

    private JPanel createRightPanel() {
        JPanel rightPanel = new JPanel();
        rightPanel.setOpaque(false);
        rightPanel.setBorder(new EmptyBorder(10, 5, 10, 5));
        // With a 1 by 1 grid the 10 pixel gaps never apply; only the border spaces the pane, with
        // 10 pixels top and bottom and 5 pixels at the sides.
        rightPanel.setLayout(new GridLayout(1, 1, 10, 10));

        // les scanPane
        rightPanel.add(this.getScanPane(), 0);

        return rightPanel;
    }

    /**
     * Created by the factory and given a BorderLayout on first use, then reused.
     */
    public ScanLayeredPane getScanPane() {
        if (this.scanPane == null) {
            this.scanPane = UiPanelFactory.createEmptyScanPane();
            this.scanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.scanPane;
    }

}
