/*
 * Paints a toggle button whose background is drawn by a DrawCache2Borders, with the button's own
 * text and icon on top. Content fill, border and focus painting are turned off so that only that
 * background shows. A height given to setHauteur replaces the computed preferred height, unless an
 * explicit preferred size has been set.
 */
package fr.pelnenia.impact.core.swing.button;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JToggleButton;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Painted toggle button (tab buttons, choice items): same drawing as JShapedButton, the selected
 * state drawn pressed.
 */
public class JShapedToggleButton extends JToggleButton {

	private DrawCache2Borders drawing;
	/**
	 * -1 means no fixed height; any value of 0 or less keeps the computed preferred height.
	 */
	private int hauteur = -1;

	public JShapedToggleButton() {
		this(null);
	}

	public JShapedToggleButton(String text) {
		super(text);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		setForeground(UiColorFactory.LABEL_TITLE_1);
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION));
	}

	public DrawCache2Borders getDrawing() {
		return new ImpactButtonShape(this);
	}

	public void setHauteur(int hauteur) {
		this.hauteur = hauteur;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (!isPreferredSizeSet() && hauteur > 0) {
			d = new Dimension(d.width, hauteur);
		}
		return d;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Created on the first paint, so a subclass override of getDrawing is used, then kept; the
		// drawing's own cache redraws when the size or state changes.
		if (drawing == null) drawing = getDrawing();
		Graphics2D g2 = (Graphics2D) g.create();
		drawing.paint(g2);
		g2.dispose();
		// Called after the background so the text and icon land on top of it.
		super.paintComponent(g);
	}
}
