/*
 * PA test screen with two scan panes stacked vertically and filling the whole panel. initIHM
 * builds the layout; the constructors do not. The pane getters create each pane on the first call
 * and reuse it afterwards, so the layout and outside code that fills the panes share the same
 * instances.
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

public class UiBartTestPA extends APanel {
    private ScanLayeredPane topRightScanPane;
    private ScanLayeredPane bottomScanPane;

    protected UiBartTestPA(Void unused) {
        super(unused);
    }

    public UiBartTestPA() {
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
        // A single cell with weight 1.0 both ways, so the right panel, with fill BOTH, takes all
        // the available space.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.rowWeights = new double[] { 1.0 };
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
        // Two rows and one column with a 10 pixel vertical gap; the horizontal gap has no effect
        // with only one column.
        rightPanel.setLayout(new GridLayout(2, 1, 10, 10));

        // les scanPane
        rightPanel.add(this.getTopRightScanPane(), 0);
        // The index places the top pane first and the bottom one second, matching the GridLayout
        // row order.
        rightPanel.add(this.getBottomRightScanPane(), 1);

        return rightPanel;
    }

    /**
     * Both getters share one pattern: the factory call happens on first use, a BorderLayout is
     * set, and the instance is reused after that.
     */
    public ScanLayeredPane getTopRightScanPane() {
        if (this.topRightScanPane == null) {
            this.topRightScanPane = UiPanelFactory.createEmptyScanPane();
            this.topRightScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.topRightScanPane;
    }

    public ScanLayeredPane getBottomRightScanPane() {
        if (this.bottomScanPane == null) {
            this.bottomScanPane = UiPanelFactory.createEmptyScanPane();
            this.bottomScanPane.setLayout(new BorderLayout(0, 0));
        }
        return this.bottomScanPane;
    }

}
