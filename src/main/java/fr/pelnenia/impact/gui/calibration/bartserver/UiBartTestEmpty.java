/*
 * Placeholder screen for the empty BART test, showing only a localized bold title at the left.
 * Unlike the sibling screens, it builds itself in both constructors. The Void constructor calls
 * initComponents directly, and the public one goes through initIHM, so no separate initIHM call is
 * needed.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiBartTestEmpty extends APanel {

    protected UiBartTestEmpty(Void unused) {
        super(unused);

        initComponents();
    }

    public UiBartTestEmpty() {
        initIHM();
    }

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Initialisation des différents composants graphique de l'écran
     */
    private void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // The fixed 320 pixel column with weight 0 keeps the left panel at that width and gives it
        // no extra horizontal space, while the row weight of 1.0 lets it take the full height.
        gridBagLayout.columnWidths = new int[] { 320 };
        gridBagLayout.rowHeights = new int[] { 0 };
        gridBagLayout.columnWeights = new double[] { 0.0 };
        gridBagLayout.rowWeights = new double[] { 1.0 };
        this.setLayout(gridBagLayout);

        GridBagConstraints gbc_leftPanel = new GridBagConstraints();
        gbc_leftPanel.fill = GridBagConstraints.BOTH;
        gbc_leftPanel.gridy = 0;
        gbc_leftPanel.gridx = 0;
        this.add(createLeftPanel(), gbc_leftPanel);
    }

    private JPanel createLeftPanel() {
        JPanel leftPanel = new JPanel();
        leftPanel.setOpaque(false);
        leftPanel.setBorder(new EmptyBorder(10, 10, 10, 15));
        GridBagLayout gbl_leftPanel = new GridBagLayout();
        gbl_leftPanel.columnWidths = new int[] { 0 };
        gbl_leftPanel.rowHeights = new int[] { 0 };
        leftPanel.setLayout(gbl_leftPanel);

        JLabel lblConnexion = UiLabelFactory.createLabelParametreBold(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Bart.Summary.LBL_TITLE_EMPTY_TEST));
        GridBagConstraints gbc_lblConnexion = new GridBagConstraints();
        gbc_lblConnexion.anchor = GridBagConstraints.WEST;
        // The label sits in row 1 and spans two columns; GridBagLayout adds cells beyond the
        // single one declared in the layout arrays as needed.
        gbc_lblConnexion.gridwidth = 2;
        gbc_lblConnexion.insets = new Insets(0, 0, 5, 5);
        gbc_lblConnexion.gridx = 0;
        gbc_lblConnexion.gridy = 1;
        leftPanel.add(lblConnexion, gbc_lblConnexion);

        return leftPanel;
    }
}
