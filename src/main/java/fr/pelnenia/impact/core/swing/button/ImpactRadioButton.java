package fr.pelnenia.impact.core.swing.button;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;

import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Radio button of the program (parameter font, transparent).
 */
public class ImpactRadioButton extends JRadioButton {

	public ImpactRadioButton(String text) {
		super(text);
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setOpaque(false);
		setFocusPainted(false);
	}

	/** Removes every decoration around the button (background, border, focus, margins). */
	public void clear() {
		setOpaque(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setBorder(BorderFactory.createEmptyBorder());
	}
}
