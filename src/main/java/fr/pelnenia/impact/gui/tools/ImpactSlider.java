package fr.pelnenia.impact.gui.tools;

import javax.swing.JSlider;

import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Horizontal slider of the program (parameter font for its labels, transparent).
 */
public class ImpactSlider extends JSlider {

	public ImpactSlider() {
		super(JSlider.HORIZONTAL);
		setOpaque(false);
		setFocusable(false);
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
	}
}
