/*
 * Shows a 40x40 platform logo on a transparent panel whose visibility follows the battery type.
 * Both setters store their value and then call updateIcon, which picks an image name from the
 * platform (PANTHER until setPlatform is called), loads it through ResourceService and replaces
 * the panel's content with one centred label. The constructor only makes the panel transparent, so
 * the panel stays empty until either setter runs.
 */
package fr.pelnenia.impact.presenter.tools.navigation.homeicon;

import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SystemIconPanel extends JPanel {

    public EnumBatteryType getBatteryType() {
        return batteryType;
    }

    EnumBatteryType batteryType;
    EnumPlatform platform = EnumPlatform.PANTHER;

    public SystemIconPanel() {
        setOpaque(false);
    }

    /**
     * Only NO_BATTERY makes the panel visible; both battery kinds hide it, and any other value
     * leaves visibility unchanged. A null type is stored and then throws NullPointerException at
     * the switch.
     */
    public void setBatteryType(EnumBatteryType enumBatteryType) {
        batteryType = enumBatteryType;
        switch (enumBatteryType) {
        case EXTERNAL_BATTERY:
            setVisible(false);
            break;
        case INTERNAL_BATTERY:
            setVisible(false);
            break;
        case NO_BATTERY:
            setVisible(true);
            break;
        default:
            break;
        }
        updateIcon();
    }

    public void setPlatform(EnumPlatform platform) {
        this.platform = platform;
        updateIcon();
    }

    /**
     * Each call rebuilds the panel, and removeAll drops the previous label so repeated calls never
     * stack icons. GEKKO, SALAMANDER, their emulators and PC_NO_EMU share one image; an unlisted
     * platform throws UnsupportedOperationException before anything is removed.
     */
    private void updateIcon() {
        String logo = null;
        switch (platform) {
        case PANTHER:
            logo = "Platform_panther.png";
            break;
        case PANTHER_EMU:
            logo = "Platform_panther_emu.png";
            break;
        case GEKKO:
        case GEKKO_EMU:
        case SALAMANDER:
        case SALAMANDER_EMU:
        case PC_NO_EMU:
            logo = "Platform_gekko.png";
            break;
        case MANTIS:
        case MANTIS_EMU:
            logo = "Platform_mantis.png";
            break;
		default:
			throw new UnsupportedOperationException();
        }
        Image image = ResourceService.getImageFor(logo);
        ImageIcon iconLbl = new ImageIcon(image);

        removeAll();
        setLayout(new BorderLayout());
        add(new JLabel(iconLbl), BorderLayout.CENTER);
        setPreferredSize(new Dimension(40, 40));
    }
}
