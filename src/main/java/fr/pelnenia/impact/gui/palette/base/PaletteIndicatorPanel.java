/*
 * Draws a palette's min and max values as text along the bottom of the panel, each label centred
 * under where its value falls on the palette strip and kept inside the panel's width. Without
 * anti-symmetry the values are fractions of the width; with it they map -1..1 onto the full width,
 * and the mirrored negative max is drawn as well. Until a formatter is set, only the superclass
 * painting happens.
 */
package fr.pelnenia.impact.gui.palette.base;

import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PaletteIndicatorPanel extends JPanel {

	private final Font indicatorFont = new Font("Arial", Font.PLAIN, 12);;
	private boolean antiSym;
	private double min;
	private double max;
	private IUnitFormatter formatter;
	
	public PaletteIndicatorPanel() {
	}

	
	public void setFormatter(IUnitFormatter formatter) {
		this.formatter = formatter;
	}

	
	public IUnitFormatter getFormatter() {
		return formatter;
	}

	
	public void setAntiSym(boolean antiSym) {
		this.antiSym = antiSym;
	}
	public boolean isAntiSym() {
		return antiSym;
	}
	
	public void setMin(double min) {
		this.min = min;
	}
	
	public double getMin() {
		return min;
	}
	
	public void setMax(double max) {
		this.max = max;
	}
	
	public double getMax() {
		return max;
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (getFormatter() == null) return;
		// Font and colour are set on a copy, so they do not leak into the caller's Graphics; the
		// copy is disposed at the end.
		g = g.create();
		
		g.setColor(Color.BLACK);
		g.setFont(indicatorFont);
		int width = getWidth();
		int height = getHeight() - 5;
		if (antiSym) {
			String negMax = getFormatter().formatWithUnit(-getMax());
			int lnmax = g.getFontMetrics().stringWidth(negMax);
			int nmaxX = (int) ((1.0 - getMax()) * (width / 2)) - lnmax / 2;
			if (nmaxX < 0)
				nmaxX = 0;

			g.drawString(negMax, nmaxX, height);
		}

		String min = getFormatter().formatWithUnit(getMin());
		int lmin = g.getFontMetrics().stringWidth(min);
		int minX;
		if (antiSym) {
			// Example: width 200, min -0.5, label 30 px wide gives (0.5 * 100) - 15 = 35. Labels
			// that would start left of 0 are clamped to 0.
			minX = (int) ((1.0 + getMin()) * (width / 2)) - lmin / 2;
			if (minX < 0)
				minX = 0;
		} else {
			minX = ((int) (getMin() * width)) - lmin / 2;
			if (minX < 0)
				minX = 0;
		}

		g.drawString(min, minX, height);

		String max = getFormatter().formatWithUnit(getMax());
		int lmax = g.getFontMetrics().stringWidth(max);
		int maxX;
		if (antiSym) {
			maxX = (int) ((1.0 + getMax()) * (width / 2)) - lmax / 2;
		} else {
			maxX = (int) (getMax() * width) - lmax / 2;
		}
		// The max label is pulled back so its right edge never passes the panel's right edge.
		if (maxX > width - lmax)
			maxX = width - lmax;

		g.drawString(max, maxX, height);

		g.dispose();
	}
}
