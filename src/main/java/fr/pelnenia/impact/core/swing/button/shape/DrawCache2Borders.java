package fr.pelnenia.impact.core.swing.button.shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Background of a shaped button: a shape filled with a vertical gradient and framed by two borders
 * (an outer and an inner one). The image is cached for the last size and state drawn.
 * Subclasses change the shape (createShape) and the colours.
 */
public class DrawCache2Borders {

	/** State of the button a background is drawn for. */
	public enum State {
		NORMAL, ROLLOVER, PRESSED, SELECTED, DISABLED
	}

	protected final AbstractButton button;
	private BufferedImage cache;
	private State cacheState;

	public DrawCache2Borders(AbstractButton button) {
		this.button = button;
	}

	/** Outline of the button for the given size. */
	protected Shape createShape(int width, int height) {
		int arc = Math.min(12, height / 2);
		return new RoundRectangle2D.Float(1, 1, width - 3, height - 3, arc, arc);
	}

	protected Color getGradientTop(State state) {
		switch (state) {
		case PRESSED:
		case SELECTED:
			return UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1;
		case DISABLED:
			return UiColorFactory.General.Validation.Disabled.BACKGROUND;
		case ROLLOVER:
			return UiColorFactory.IMPACT_WHITE;
		default:
			return UiColorFactory.PAINT1_PANEL;
		}
	}

	protected Color getGradientBottom(State state) {
		switch (state) {
		case PRESSED:
		case SELECTED:
			return UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1.darker();
		case DISABLED:
			return UiColorFactory.General.Validation.Disabled.BACKGROUND;
		default:
			return UiColorFactory.IMPACT_LIGHT_GRAY;
		}
	}

	protected Color getBorder1(State state) {
		return state == State.DISABLED ? UiColorFactory.BORDER2_BUTTON_IMPACT : UiColorFactory.BORDER1_BUTTON_IMPACT;
	}

	protected Color getBorder2(State state) {
		return state == State.DISABLED ? UiColorFactory.PAINT1_PANEL : UiColorFactory.BORDER2_BUTTON_IMPACT;
	}

	protected Paint getPaint(State state, int height) {
		return new GradientPaint(0, 0, getGradientTop(state), 0, height, getGradientBottom(state));
	}

	public State getState() {
		if (!button.isEnabled()) return State.DISABLED;
		if (button.getModel().isPressed() && button.getModel().isArmed()) return State.PRESSED;
		if (button.isSelected()) return State.SELECTED;
		if (button.getModel().isRollover()) return State.ROLLOVER;
		return State.NORMAL;
	}

	/** Draws the background of the button at its current size and state. */
	public void paint(Graphics2D g) {
		int w = button.getWidth(), h = button.getHeight();
		if (w <= 0 || h <= 0) return;
		State state = getState();
		if (cache == null || cache.getWidth() != w || cache.getHeight() != h || cacheState != state) {
			cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = cache.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Shape shape = createShape(w, h);
			g2.setPaint(getPaint(state, h));
			g2.fill(shape);
			g2.setStroke(new BasicStroke(1.5f));
			g2.setColor(getBorder1(state));
			g2.draw(shape);
			g2.setStroke(new BasicStroke(1f));
			g2.setColor(getBorder2(state));
			g2.draw(shrink(shape));
			g2.dispose();
			cacheState = state;
		}
		g.drawImage(cache, 0, 0, null);
	}

	private static Shape shrink(Shape s) {
		java.awt.geom.Rectangle2D b = s.getBounds2D();
		java.awt.geom.AffineTransform t = new java.awt.geom.AffineTransform();
		t.translate(b.getCenterX(), b.getCenterY());
		t.scale((b.getWidth() - 2) / b.getWidth(), (b.getHeight() - 2) / b.getHeight());
		t.translate(-b.getCenterX(), -b.getCenterY());
		return t.createTransformedShape(s);
	}

	/** Forgets the cached image (colours or shape changed). */
	public void reset() {
		cache = null;
	}
}
