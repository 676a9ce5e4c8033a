/*
 * A popup that lets the user choose a PlatformTools.EnumMuxSimul value from a combo box, with a
 * show/hide check box below it. It uses the parent's content panel and show/hide box, fills its
 * own layout in initComponent, and builds the combo box lazily in its getter.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.gui.tools.ShowHideImpactPopupCancelOk;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import m2m.capture.PlatformTools;

/**
 * Popup de sélection de la plateforme (mux / simul)
 * avec option pour masquer cet affichage la prochaine fois
 */
public class UiPlatformSelectionPopup extends ShowHideImpactPopupCancelOk {

    private EnumImpactComboBox<PlatformTools.EnumMuxSimul> cbbmuxUs;

    public UiPlatformSelectionPopup(ILocalizedString localizedString) {
        super(localizedString);
        // Hides the cancel button, so the popup is closed with the confirm button only.
        getBtnAnnuler().setVisible(false);
    }

    @Override
    protected void initComponent() {
        JPanel jPanel = new JPanel();
        GridBagLayout screenPanelLayout = new GridBagLayout();
        // Two columns of 0 and 120 pixels where only the second takes extra width, and two rows
        // that keep their preferred heights.
        screenPanelLayout.columnWidths = new int[] { 0, 120 };
        screenPanelLayout.columnWeights = new double[] { 0.0, 1.0 };
        screenPanelLayout.rowHeights = new int[] { 0, 0 };
        screenPanelLayout.rowWeights = new double[] { 0.0, 0.0 };
        jPanel.setLayout(screenPanelLayout);

        GridBagConstraints gbc;

        // Ajout comboxx mux_simul

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The combo box spans three columns on row 0, and the show/hide check box sits alone on
        // row 1; both are anchored to the west.
        gbc.gridwidth = 3;
        jPanel.add(getCbbMuxSimul(), gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        jPanel.add(getCbShowHide(), gbc);

        // The whole block is added at the bottom edge of the parent's content panel.
        getContentPanel().add(jPanel, BorderLayout.PAGE_END);
    }

    public EnumImpactComboBox<PlatformTools.EnumMuxSimul> getCbbMuxSimul() {
        if (cbbmuxUs == null) {
            // Built on first call from the enum's constants, using the default resource bundle.
            cbbmuxUs = new EnumImpactComboBox<PlatformTools.EnumMuxSimul>(PlatformTools.EnumMuxSimul.class, ResourceService.getDefault().getBundle());
        }
        return cbbmuxUs;
    }
}
