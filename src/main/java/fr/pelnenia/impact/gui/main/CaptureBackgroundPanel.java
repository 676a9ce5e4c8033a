package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Content pane of the main frames: paints the application background (a vertical gradient built at
 * the panel size and cached until the size changes). The monitoring gives the memory use shown by
 * the status tools.
 */
public class CaptureBackgroundPanel extends JPanel {
	protected Image backgroundImage;
	private final ICaptureMonitoring monitoring;

	public CaptureBackgroundPanel(ICaptureMonitoring monitoring) {
		this.monitoring = monitoring;
		setOpaque(true);
	}

	/** Background image at the current size of the panel. */
	protected Image createBackgroundImage() {
		int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = img.createGraphics();
		g2.setPaint(new GradientPaint(0, 0, UiColorFactory.IMPACT_LIGHT_GRAY, 0, h, UiColorFactory.IMPACT_LIGHT_GRAY.darker()));
		g2.fillRect(0, 0, w, h);
		g2.dispose();
		return img;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		if (width != getWidth() || height != getHeight()) backgroundImage = null;
		super.setBounds(x, y, width, height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (backgroundImage == null) backgroundImage = createBackgroundImage();
		g.drawImage(backgroundImage, 0, 0, null);
	}
}
