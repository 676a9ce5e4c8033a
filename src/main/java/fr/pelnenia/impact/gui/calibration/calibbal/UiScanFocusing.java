/*
 * Shows the focusing options for a scan type as a card panel filling the view. Sector, compound
 * and electronic scans each get their own options editor, FTP and CIVA laws get empty transparent
 * cards, and ATFM has no card. The editors are created on first request through UiFactory and
 * cached. getRegisteredLazyComponents hands those three editors to APanel.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiScanFocusing extends APanel {

    private CardPanel<UiCalibrationBalayage.EnumTypeBalayage> panelFocusingType;

    private UiSectorScanFocusingOptions uiSectorScanFocusingOptions;
    private UiCompoundScanFocusingOptions uiCompoundScanFocusingOptions;
    private UiElectronicScanFocusingOptions uiElectronicScanFocusingOptions;


    @Override
    public void initIHM() {
        fillPanel();
    }

    private void fillPanel() {
        setOpaque(false);
        // 10 px margin on every side.
        setBorder(new EmptyBorder(10, 10, 10, 10));
        BorderLayout layout = new BorderLayout();
        setLayout(layout);
        this.add(getPanelScanFocusingParameters(), BorderLayout.CENTER);
    }


    //   -------------------------------------------------
    //   -------- Balayage Focusing Specific Parameters 
    //   - Options for each type of Balayage - CARD PANEL
    //   -------------------------------------------------
    public CardPanel<UiCalibrationBalayage.EnumTypeBalayage> getPanelScanFocusingParameters() {
        if (panelFocusingType == null) {
            panelFocusingType = new CardPanel<>();
            panelFocusingType.add(getUiSectorScanFocusingOptions(), UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
            panelFocusingType.add(getUiCompoundScanFocusingOptions(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
            panelFocusingType.add(getUiElectronicScanFocusingOptions(), UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE);
            // getEmptyPanel returns a new panel on each call, so FTP and CIVA laws each get their
            // own card. One shared panel could not sit in two cards, since a Swing component has
            // only one parent.
            panelFocusingType.add(getEmptyPanel(), UiCalibrationBalayage.EnumTypeBalayage.FTP);
            panelFocusingType.add(getEmptyPanel(), UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS);
            panelFocusingType.setOpaque(false);
        }
        return panelFocusingType;
    }

    //    -------        SECTORIEL       -------
    public UiSectorScanFocusingOptions getUiSectorScanFocusingOptions() {
        if (uiSectorScanFocusingOptions == null) {
            uiSectorScanFocusingOptions = UiFactory.createUiSectorScanFocusingOptions();
        }
        return uiSectorScanFocusingOptions;
    }

    //    -------     COMPOUND      -------
    public UiCompoundScanFocusingOptions getUiCompoundScanFocusingOptions() {
        if (uiCompoundScanFocusingOptions == null) {
            uiCompoundScanFocusingOptions = UiFactory.createUiCompoundScanFocusingOptions();
        }
        return uiCompoundScanFocusingOptions;
    }

    //    -------     ELECTRONIC      -------
    public UiElectronicScanFocusingOptions getUiElectronicScanFocusingOptions() {
        if (uiElectronicScanFocusingOptions == null) {
            uiElectronicScanFocusingOptions = UiFactory.createUiElectronicScanFocusingOptions();
        }
        return uiElectronicScanFocusingOptions;
    }

    //    -------     EMPTY      -------
    private JPanel getEmptyPanel() {
        JPanel panel = new JPanel();
        panel.setSize(0, 0);
        panel.setOpaque(false);
        return panel;
    }

    // *************************************************************************
    // * APanel
    // *************************************************************************
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Lists the three editors themselves rather than their card panel, unlike
        // UiScanConfiguration. Calling the getters here creates any editor that does not exist
        // yet.
        return new ILazyPanel[] { getUiSectorScanFocusingOptions(), getUiCompoundScanFocusingOptions(), getUiElectronicScanFocusingOptions() };
    }

}
