/*
 * Message popup with an OK button, whose message lives in an ImpactPopupMessage installed in the
 * content panel. Its background is a vertical gradient from createGradientColor1 at the top to
 * createGradientColor2 at the bottom. Subclasses change the colours by overriding those two
 * methods.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.m2m.resources.ILocalizedString;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Message popup with an OK button (EmptyImpactPopupOK) painted with a vertical gradient
 * (createGradientColor1 to createGradientColor2).
 */
public class MessagePopupOK extends EmptyImpactPopupOK {
	private final ImpactPopupMessage message = new ImpactPopupMessage();

	public MessagePopupOK(String topic, ILocalizedString title) {
		super(topic, title, -1);
		setFixedWidth(450);
	}

	public MessagePopupOK(ILocalizedString title) {
		this(null, title);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		message.install(getContentPanel());
	}

	public void setMessage(ILocalizedString msg) {
		message.setMessage(msg);
	}

	/** The message pane (setText for a text built by the caller). */
	public ImpactEditorPane getMessageEditorPane() {
		return message.getEditorPane();
	}

	protected Color createGradientColor1() {
		return Color.WHITE;
	}

	protected Color createGradientColor2() {
		return UiColorFactory.IMPACT_LIGHT_GRAY;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		// The gradient runs from y 0 to getHeight() along x 0, so the colour changes only
		// vertically. The painting uses a copy of the Graphics, disposed afterwards, so the paint
		// setting does not stay on the caller's context.
		g2.setPaint(new GradientPaint(0, 0, createGradientColor1(), 0, getHeight(), createGradientColor2()));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		message.updateI18n();
	}
}
