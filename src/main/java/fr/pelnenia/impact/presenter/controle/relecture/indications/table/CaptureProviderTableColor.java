/*
 * Colours the cells of the indications table. Unselected rows alternate between two light
 * backgrounds, and selected rows get a blue background with white text. The state overload then
 * tints unselected rows green for Accepted or red for Rejected. The nested header class replaces
 * the plain overload and paints a vertical gradient into the header image.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GradientPaint;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Couleurs des cellules : lignes alternees, selection, et teinte selon l'acceptation de l'indication.
 */
public class CaptureProviderTableColor implements ICaptureProviderTableColor {

	static final Color BACKGROUND_EVEN = new Color(250, 250, 250);
	static final Color BACKGROUND_ODD = new Color(235, 238, 242);
	static final Color BACKGROUND_SELECTED = new Color(120, 160, 210);
	static final Color FOREGROUND = new Color(30, 30, 30);
	static final Color FOREGROUND_SELECTED = Color.WHITE;

	@Override
	public Component colorComponent(Component component, boolean isSelected, int row, int column) {
		if (isSelected) {
			component.setBackground(BACKGROUND_SELECTED);
			component.setForeground(FOREGROUND_SELECTED);
		} else {
			// Row parity picks the stripe: row 0 gets BACKGROUND_EVEN and row 1 gets
			// BACKGROUND_ODD.
			component.setBackground(row % 2 == 0 ? BACKGROUND_EVEN : BACKGROUND_ODD);
			component.setForeground(FOREGROUND);
		}
		// A Swing component must be opaque to paint the background set above.
		if (component instanceof JComponent) {
			((JComponent) component).setOpaque(true);
		}
		return component;
	}

	@Override
	public Component colorComponent(Component component, boolean isSelected, int row, int column, StateIndication state) {
		// The base colours are applied first, so the tint mixes into the stripe colour, while
		// selected rows keep the selection colour.
		colorComponent(component, isSelected, row, column);
		if (!isSelected && state != null) {
			component.setBackground(getStateColor(state, component.getBackground()));
		}
		return component;
	}

	@Override
	public Component colorComponent(JButton button, boolean isSelected, int row, int column) {
		colorComponent((Component) button, isSelected, row, column);
		// With content-area filling off, the button shows the opaque row background instead of its
		// own fill.
		button.setContentAreaFilled(false);
		return button;
	}

	/** Teinte de fond d'une ligne selon l'acceptation ; Pending garde le fond normal. */
	static Color getStateColor(StateIndication state, Color base) {
		switch (state) {
		case Accepted:
			return mix(base, new Color(80, 190, 90));
		case Rejected:
			return mix(base, new Color(220, 70, 60));
		default:
			return base;
		}
	}

	/**
	 * Each channel is weighted three quarters a and one quarter b, with integer division. For
	 * example, a red of 250 mixed with Accepted's 80 gives (750+80)/4 = 207.
	 */
	private static Color mix(Color a, Color b) {
		return new Color((a.getRed() * 3 + b.getRed()) / 4, (a.getGreen() * 3 + b.getGreen()) / 4, (a.getBlue() * 3 + b.getBlue()) / 4);
	}

	/** Couleurs de l'entete. */
	public static class CaptureProviderTableHeaderColor extends CaptureProviderTableColor implements ICaptureProviderTableHeaderColor {

		static final Color HEADER_TOP = new Color(90, 100, 115);
		static final Color HEADER_BOTTOM = new Color(60, 68, 80);

		@Override
		public Component colorComponent(Component component, boolean isSelected, int row, int column) {
			component.setBackground(isSelected ? BACKGROUND_SELECTED : HEADER_BOTTOM);
			component.setForeground(Color.WHITE);
			return component;
		}

		@Override
		public void fillImage(BufferedImage image) {
			final Graphics2D g = image.createGraphics();
			g.setPaint(new GradientPaint(0, 0, HEADER_TOP, 0, image.getHeight(), HEADER_BOTTOM));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.dispose();
		}
	}
}
