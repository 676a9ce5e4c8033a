/*
 * Builds the scan configuration area: a top row with a bold label and a combo of scan types, and
 * below it a card panel with one parameter editor per scan type, keyed by the same
 * EnumTypeBalayage values. fillPanel, run from initIHM, puts the row at the north and the card
 * panel in the center of a BorderLayout, so the cards take all remaining space. The combo, the
 * label and each editor are created on first request and cached, so the public getters return the
 * instances on screen.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiScanConfiguration extends APanel {

    /**
     * Scan type choice; its model fixes the entry order.
     */
    private ImpactComboBox<UiCalibrationBalayage.EnumTypeBalayage> cbxScanType;
    private JPanel panelScanType;
    /**
     * One card per scan type, keyed by the same enum values as the combo entries.
     */
    private CardPanel<UiCalibrationBalayage.EnumTypeBalayage> panelTypeBalayage;


    private UiBalayageElectronique uiBalayageElectronique;
    private UiBalayageSectoriel uiBalayageSectoriel;
    private UiBalayageCompound uiBalayageCompound;
    private UiFTP uiFTP;
    private UiCivaLaws uiCivaLaws;

    /**
     * Label width in pixels pinned by setLabelSize.
     */
    private static final int LABEL_WIDTH = 95;
    private ImpactLabel lblCbxScanType;

    @Override
    public void initIHM() {
        fillPanel();
    }

    private void fillPanel() {
        setOpaque(false);
        // 10 px top and 1 px bottom margin, with no side margins.
        setBorder(new EmptyBorder(10, 0, 1, 0));
        BorderLayout layout = new BorderLayout();
        setLayout(layout);
        this.add(getPanelCbxScanType(), BorderLayout.NORTH);
        this.add(getPanelScanTypeParameters(), BorderLayout.CENTER);
    }

    //    -------------------------------------
    //    -------- Balayage Type --------
    //    - Combo Box
    //    -------------------------------------
    public ImpactComboBox<UiCalibrationBalayage.EnumTypeBalayage> getCbxScanType() {
        if (cbxScanType == null) {
            cbxScanType = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            // The order added is the order shown in the combo. Each entry needs a card under the
            // same key in getPanelScanTypeParameters, but ATFM, which has its own wizard.
            DefaultComboBoxModel<UiCalibrationBalayage.EnumTypeBalayage> model = new DefaultComboBoxModel<>();
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE);
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.FTP);
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS);
            model.addElement(UiCalibrationBalayage.EnumTypeBalayage.ATFM);
            cbxScanType.setModel(model);
            cbxScanType.setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        return cbxScanType;
    }

    public JPanel getPanelCbxScanType() {
        if (panelScanType == null) {
            panelScanType = UiPanelFactoryUtils.createNonOpaquePanel();
            panelScanType.setLayout(new BoxLayout(panelScanType, BoxLayout.X_AXIS));
            // The 15 px struts space the label from the edge and from the combo. The trailing glue
            // absorbs spare width, so both stay at the left instead of spreading out.
            panelScanType.add(Box.createHorizontalStrut(15));
            panelScanType.add(getLblCbxScanType());
            panelScanType.add(Box.createHorizontalStrut(15));
            panelScanType.add(getCbxScanType());
            panelScanType.add(Box.createHorizontalGlue());
        }
        return panelScanType;
    }

    //    ---------------------------------------------
    //    -------- Balayage Specific Parameters  
    //    - Parameters for ech type of Balayage - CARDPANEL
    //    ---------------------------------------------
    public CardPanel<UiCalibrationBalayage.EnumTypeBalayage> getPanelScanTypeParameters() {
        if (panelTypeBalayage == null) {
            // Cards go in a different order from the combo entries; each one is tied to its entry
            // by its enum key, not by its position.
            panelTypeBalayage = new CardPanel<>();
            panelTypeBalayage.add(getUiBalayageSectoriel(), UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
            panelTypeBalayage.add(getUiBalayageElectronique(), UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE);
            panelTypeBalayage.add(getUiFTP(), UiCalibrationBalayage.EnumTypeBalayage.FTP);
            panelTypeBalayage.add(getUiBalayageCompound(), UiCalibrationBalayage.EnumTypeBalayage.COMPOUND);
            panelTypeBalayage.add(getUiCivaLaws(), UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS);
            panelTypeBalayage.setOpaque(false);
        }
        return panelTypeBalayage;
    }

    //    -------        SECTORIEL       -------
    public UiBalayageSectoriel getUiBalayageSectoriel() {
        if (uiBalayageSectoriel == null) {
            uiBalayageSectoriel = UiFactory.createUiBalayageSectoriel();
        }
        return uiBalayageSectoriel;
    }

    //    -------     ELECTRONIQUE      -------
    public UiBalayageElectronique getUiBalayageElectronique() {
        if (uiBalayageElectronique == null) {
            uiBalayageElectronique = UiFactory.createUiBalayageElectronique();
        }
        return uiBalayageElectronique;
    }

    //    -------             FTP          -------
    public UiFTP getUiFTP() {
        if (uiFTP == null) {
            uiFTP = UiFactory.createUiFTP();
        }
        return uiFTP;
    }

    //    -------             COMPOUND          -------
    public UiBalayageCompound getUiBalayageCompound() {
        if (uiBalayageCompound == null) {
            uiBalayageCompound = UiFactory.createUiBalayageCompound();
        }
        return uiBalayageCompound;
    }

    //    -------             CIVA Laws         -------
    public UiCivaLaws getUiCivaLaws() {
        if (uiCivaLaws == null) {
            uiCivaLaws = UiFactory.createUiCivaLaws();
        }
        return uiCivaLaws;
    }

    //    -------------------------------------
    //    --------         Label          --------
    //    -------------------------------------
    private ImpactLabel getLblCbxScanType() {
        if (lblCbxScanType == null) {
            lblCbxScanType = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_CBX_SCANTYPE));
            // Left aligned, unlike the right-aligned labels of the focusing options, so the text
            // starts right after the leading strut.
            setLabelSize(lblCbxScanType, JLabel.LEFT);
        }
        return lblCbxScanType;
    }

    // *************************************************************************
    // * APanel
    // *************************************************************************
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Lists only the card panel, not the five editors inside it. Calling the getter here also
        // creates the panel and all five editors if they do not exist yet.
        return new ILazyPanel[] { getPanelScanTypeParameters() };
    }

    private void setLabelSize(JLabel label, int alignement) {
        // Pins the width to 95 px and keeps the label's preferred height; a 140x18 label becomes
        // 95x18.
        Dimension d = new Dimension(LABEL_WIDTH, label.getPreferredSize().height);
        label.setMinimumSize(d);
        label.setMaximumSize(d);
        label.setPreferredSize(d);

        label.setHorizontalAlignment(alignement);
    }
}
