package fr.pelnenia.impact.swing.editor;

import javax.swing.JEditorPane;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;

/**
 * Editor panes of the screens.
 */
public final class UiEditorPaneFactory {

	private UiEditorPaneFactory() {
	}

	/** Read-only, transparent HTML pane in the HTML text font. */
	public static JEditorPane createDefaultEditorPane() {
		return new ImpactEditorPane(FontType.FONT_TEXT_HTML);
	}
}
