/*
 * Renders the label's text as HTML so that it wraps within the maximum text width and keeps the
 * label's alignment.
 */
package fr.pelnenia.impact.core.swing.label;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;

/**
 * Label whose localized text wraps on several lines within the maximum text width.
 */
public class ImpactLabelMultiLine extends ImpactLabel {

	public ImpactLabelMultiLine() {
		this(null, FontType.FONT_PARAMETRE, -1);
	}

	public ImpactLabelMultiLine(ILocalizedString localizedString, FontType fontType, int maxTextWidth) {
		super(localizedString, fontType);
		setMaxTextWidth(maxTextWidth);
	}

	@Override
	protected String formatText(String text) {
		// Escapes markup so the text is shown as written and turns newlines into breaks, e.g.
		// "a<b\nc" becomes "a&lt;b<br>c".
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		// With the default width of -1 no style is added, so the text wraps only at its newlines.
		String style = getMaxTextWidth() > 0 ? " style='width:" + getMaxTextWidth() + "px'" : "";
		String align = getHorizontalAlignment() == CENTER ? "center" : getHorizontalAlignment() == RIGHT ? "right" : "left";
		return "<html><div align='" + align + "'" + style + ">" + escaped + "</div></html>";
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		super.setHorizontalAlignment(alignment);
		// The alignment is written into the HTML, so the text has to be built again.
		updateText();
	}
}
