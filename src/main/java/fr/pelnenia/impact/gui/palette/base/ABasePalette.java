package fr.pelnenia.impact.gui.palette.base;

import fr.pelnenia.impact.core.swing.panel.ImagePanel;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public abstract class ABasePalette extends JPanel {

	private ImagePanel panelPalette;

	public ABasePalette(	) {
    }

    private ImagePanel createPalette() {
        // Starts with no image; the picture arrives later through setImage.
        final ImagePanel iip = new ImagePanel(null);
        iip.setBorder(null);
        iip.setOpaque(false);
        iip.setBackground(UiColorFactory.General.View.BACKGROUND);
        return iip;
    }
    
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getPanelPalette().setEnabled(enabled);
	}
	
	
	/**
	 * Created on first use, so subclasses can call setImage from their constructor before any
	 * layout exists; setEnabled also reaches the panel through this getter.
	 */
	public ImagePanel getPanelPalette() {
		if (panelPalette == null) {
			panelPalette = createPalette();
		}
		return panelPalette;
	}

    public void setImage(final BufferedImage image) {
    	getPanelPalette().setImage(image);
    }
}
