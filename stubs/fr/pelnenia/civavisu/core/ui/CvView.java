// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a view component. It draws the
// value array it is handed as a plain image, each value coloured through a colour table.
package fr.pelnenia.civavisu.core.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;

public class CvView extends JPanel {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;

	/** Values row by row (x fastest), coloured over [min, max] with the given table; NaN is left transparent. */
	public void setData(double[] values, int width, int height, Color[] table, double min, double max, IRampColorMap.RampShape shape) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Color c = IRampColorMap.getColor(table, min, max, shape, values[x + width * y]);
				if (c != null) {
					img.setRGB(x, y, c.getRGB());
				}
			}
		}
		this.image = img;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
		}
	}
}
