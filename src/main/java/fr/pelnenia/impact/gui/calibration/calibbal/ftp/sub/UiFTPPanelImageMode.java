/*
 * Lays the mode images out as three cards, one per wave type (L, T and Convert), each holding four
 * UiFTPImageMode panels in a single row. Every image panel is registered in one shared
 * ImpactImageGroup under its mode, so selection is handled for all cards in one place. Each view
 * is also kept in a map for direct lookup by mode. getIndexOf gives a mode's column within its
 * card, matching the order passed to createCard.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelMode.EnumWaveTypeMode;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.EnumFTPMode;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UiFTPPanelImageMode extends CardPanel<EnumWaveTypeMode>
{

    private ImpactImageGroup<EnumFTPMode> igMode;
    private final Map<EnumFTPMode, UiFTPImageMode> imageMap = new HashMap<EnumFTPMode, UiFTPImageMode>();

    public UiFTPPanelImageMode()
    {
        this.initComponents();
    }

    private void initComponents()
    {
        this.setOpaque(false);

        // L Mode
        add(createCard(EnumFTPMode.LL, EnumFTPMode.LLL, EnumFTPMode.LLLL, EnumFTPMode.LLLLL), EnumWaveTypeMode.L);
        // T Mode
        add(createCard(EnumFTPMode.TT, EnumFTPMode.TTT, EnumFTPMode.TTTT, EnumFTPMode.TTTTT), EnumWaveTypeMode.T);
        // Convert Mode
        add(createCard(EnumFTPMode.TLT, EnumFTPMode.TLL, EnumFTPMode.LTT, EnumFTPMode.LLT), EnumWaveTypeMode.Convert);
    }

    /**
     * The index follows createCard's argument order: TLL is second in the Convert card, so it
     * returns 1.
     */
    public int getIndexOf(EnumFTPMode mode)
    {
        switch (mode) {
            case LL:
            case TT:
            case TLT:
                return 0;
            case LLL:
            case TTT:
            case TLL:
                return 1;
            case LLLL:
            case TTTT:
            case LTT:
                return 2;
            case LLLLL:
            case TTTTT:
            case LLT:
                return 3;
        }

        // Reached by any enum constant not listed in the switch; a null mode fails earlier, at the
        // switch itself.
        throw new RuntimeException("Unknown mode <" + mode + ">");
    }

    private JPanel createCard(EnumFTPMode ... modes)
    {
        JPanel result = new JPanel();
        result.setOpaque(false);
        // Zero rows and modes.length columns put all images in one row, 10 pixels apart
        // horizontally.
        result.setLayout(new GridLayout(0, modes.length, 10, 0));

        for (EnumFTPMode m: modes) {
            UiFTPImageMode img = new UiFTPImageMode(m);
            result.add(img);
            // If a mode were passed to more than one card, only its last view would stay here.
            imageMap.put(m, img);
            getIgMode().addImageForValue(img.getImagePanel(), m);
        }

        return result;
    }

    // *******************************************************************
    // igMode
    // *******************************************************************
    public ImpactImageGroup<EnumFTPMode> getIgMode()
    {
        if (igMode == null)
            igMode = new ImpactImageGroup<EnumFTPMode>();
        return igMode;
    }

    public UiFTPImageMode getImagePanel(EnumFTPMode mode)
    {
        // Returns null for a mode that no card holds.
        return imageMap.get(mode);
    }
}
