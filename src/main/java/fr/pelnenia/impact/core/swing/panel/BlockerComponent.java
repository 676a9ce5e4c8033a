package fr.pelnenia.impact.core.swing.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Transparent component laid over others to block their mouse and key input (e.g. while a task
 * runs); it paints a light veil.
 */
public class BlockerComponent extends JComponent {

	private static final Color VEIL = new Color(255, 255, 255, 60);

	public BlockerComponent() {
		setOpaque(false);
		MouseAdapter eater = new MouseAdapter() {
		};
		addMouseListener(eater);
		addMouseMotionListener(eater);
		addMouseWheelListener(eater);
		addKeyListener(new KeyAdapter() {
		});
		setFocusable(true);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(VEIL);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
