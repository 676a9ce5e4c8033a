/*
 * Lays out three combo boxes side by side in one GridBagLayout row: salvo choice, view type and
 * gate. Each box is created lazily by its getter and exposed so other code can fill it and listen
 * to it. The background color is kept the same across the three boxes, and the panel reports the
 * view-type box's height as its own.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.reglages.layouts.SalvoComboBoxModel;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class LayoutViewConfiguration extends JPanel {
    private ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> cboSalvo;
    private ImpactComboBox<Object> cboViewType;
    private ImpactComboBox<Object> cboGate;
    
    /**
     * Create the panel.
     */
    public LayoutViewConfiguration() {
        initComponents();
    }

    private void initComponents() {
        //
        // Basic configuration
        //
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Three columns with a 20-pixel minimum each; the extra fourth entry has zero width and
        // near-zero weight, so it takes no space.
        gridBagLayout.columnWidths = new int[]{20, 20, 20, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        // Spare width is split by weight: 230 extra pixels give the columns 100, 80 and 50.
        gridBagLayout.columnWeights = new double[]{1.0, 0.8, 0.5, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        GridBagConstraints gbc_cboSalvo = new GridBagConstraints();
        gbc_cboSalvo.fill = GridBagConstraints.BOTH;
        // A 5-pixel right inset separates the salvo box from the view-type box; the gate box
        // carries the same inset on its right.
        gbc_cboSalvo.insets = new Insets(0, 0, 0, 5);
        gbc_cboSalvo.gridx = 0;
        gbc_cboSalvo.gridy = 0;
        add(getCboSalvo(), gbc_cboSalvo);

        GridBagConstraints gbc_cboViewType = new GridBagConstraints();
        gbc_cboViewType.fill = GridBagConstraints.BOTH;
        gbc_cboViewType.gridx = 1;
        gbc_cboViewType.gridy = 0;
        add(getCboViewType(), gbc_cboViewType);

        GridBagConstraints gbc_cboGate = new GridBagConstraints();
        gbc_cboGate.fill = GridBagConstraints.BOTH;
        gbc_cboGate.insets = new Insets(0, 0, 0, 5);
        gbc_cboGate.gridx = 2;
        gbc_cboGate.gridy = 0;
        add(getCboGate(), gbc_cboGate);

        setBackground(UiColorFactory.TRANSPARENT);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getCboSalvo() {
        if (cboSalvo == null) {
            // Created on first request, so initComponents and outside callers share one instance.
            cboSalvo = UiFactory.createComboBox(false);
        }
        return cboSalvo;
    }

    public ImpactComboBox<Object> getCboViewType() {
        if (cboViewType == null) {
            cboViewType = UiFactory.createComboBox(false);
        }
        return cboViewType;
    }

    public ImpactComboBox<Object> getCboGate() {
        if (cboGate == null) {
            cboGate = UiFactory.createComboBox(false);
        }
        return cboGate;
    }
    
    public Color getCboBgColor()
    {
        // Reads only the gate box and relies on setCboBgColor keeping all three boxes the same
        // color.
        return getCboGate().getBackground();
    }
    public void setCboBgColor(Color color)
    {
        getCboGate().setBackground(color);
        getCboSalvo().setBackground(color);
        getCboViewType().setBackground(color);
    }

    //----------------------------------------------------------------------------------------------
    // Swing size herited
    //----------------------------------------------------------------------------------------------
    @Override
    public int getHeight()
    {
        // Reports the view-type box's height instead of the panel's own bounds. The field is read
        // directly, which works because the constructor has already created it through
        // initComponents.
        return cboViewType.getHeight();
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        // The width still comes from the layout's own computation.
        Dimension d = super.getPreferredSize();
        // The preferred height is forced to the view-type box's preferred height.
        d.height = getCboViewType().getPreferredSize().height;
        
        return d;
    }
}
