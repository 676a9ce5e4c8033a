package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.swing.panel.APanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Banner popup painted over a translucent dark background, as wide as set by setFixedWidth and as
 * high as given to the constructor. Its Swing content is built by initComponents(), which the
 * subclass's constructor calls (once).
 */
public abstract class ATranslucentPopup extends APanel {
	private static final Color BACKGROUND = new Color(0, 0, 0, 180);
	protected Color titleColor = Color.WHITE;
	private final int height;
	private int fixedWidth;

	protected ATranslucentPopup(int height) {
		super();
		this.height = height;
		setOpaque(false);
	}

	protected void initComponents() {
		setOpaque(false);
	}

	public void setFixedWidth(int width) {
		this.fixedWidth = width;
	}

	/** Applies the fixed width and the height. */
	public void updateSize() {
		Dimension d = new Dimension(fixedWidth, height);
		setPreferredSize(d);
		setSize(d);
	}

	/** Back to the normal (navigation) state of the popup. */
	public void goToNavigationMode() {
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
