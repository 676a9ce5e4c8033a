/*
 * Builds a JTextArea with the parameter font from the current font factory, word-boundary wrapping
 * style and a 1-pixel theme line border padded by 2 pixels vertically and 4 horizontally. The UI
 * name is stored as given, null until setUiName is called.
 */
package fr.pelnenia.impact.core.swing.textField;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Multi-line text input with the look of the program's text fields (word wrapping).
 */
public class ImpactTextArea extends JTextArea implements IUIName {

	private String uiName;

	public ImpactTextArea() {
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setWrapStyleWord(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED, 1), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
	}

	@Override
	public String getUiName() {
		return uiName;
	}

	@Override
	public void setUiName(String uiName) {
		this.uiName = uiName;
	}
}
