/*
 * Draws a vertical colour bar in the right margin of a 2D view, labelled with the provider's max
 * above and min below. It draws only while the object is visible and the provider's palette-shown
 * node holds true. Colour map, min and max are read from the provider's nodes at each draw, so a
 * change appears on the next repaint.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.util.palette.PaletteUtil;

/**
 * Colour scale on the right of a 2D view, while its palette is shown: a bar of the colours of its
 * palette, from that of the minimum (bottom) to that of the maximum (top), labelled with both values.
 */
public class CaptureColorScaleContainerGrObj extends GrObj implements IGekkoGrObj {

	private static final int WIDTH = 12;

	private final IColorScaleGrObjNodeProvider provider;
	private final DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	private boolean visible = true;

	public CaptureColorScaleContainerGrObj(IColorScaleGrObjNodeProvider provider) {
		this.provider = provider;
	}

	/** Whether the scale is drawn: visible and palette shown. */
	public boolean isShown() {
		return visible && provider != null && provider.getPaletteShowedNode() != null && Boolean.TRUE.equals(provider.getPaletteShowedNode().getValue());
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Rectangle view = ImpactView2D.getViewBounds(ctx);
		if (!isShown() || view == null) {
			return;
		}
		// The bar starts 4 pixels inside the right margin.
		int x = view.x + view.width - ImpactView2D.MARGIN_RIGHT + 4;
		int top = ImpactView2D.MARGIN_TOP;
		// The height is at least 1, so a view shorter than its margins still gets a one-pixel bar.
		int height = Math.max(1, view.height - ImpactView2D.MARGIN_TOP - ImpactView2D.MARGIN_BOTTOM);
		Color[] colors = PaletteUtil.getPaletteFromColorMap(provider.getColorMapNode() == null ? null : provider.getColorMapNode().getValue());
		for (int i = 0; i < height; i++) {
			// Row i takes palette index (height-1-i)*(n-1)/(height-1), which puts the top row on
			// the last colour and the bottom row on colour 0. For example, with height 101 and 256
			// colours, rows 0, 50 and 100 get indices 255, 127 and 0. The long cast keeps the
			// product from overflowing int, and max(1, …) avoids dividing by zero when height is
			// 1.
			g.setColor(colors[(int) ((long) (height - 1 - i) * (colors.length - 1) / Math.max(1, height - 1))]);
			g.drawLine(x, top + i, x + WIDTH - 1, top + i);
		}
		g.setColor(Color.WHITE);
		g.drawRect(x, top, WIDTH, height);
		FontMetrics fm = g.getFontMetrics();
		Double min = provider.getMinNode() == null ? null : provider.getMinNode().getValue();
		Double max = provider.getMaxNode() == null ? null : provider.getMaxNode().getValue();
		if (max != null) {
			// The max label sits with its baseline 2 pixels above the bar. The min label's
			// baseline is one ascent plus 2 pixels below the bar, so its text clears the frame.
			g.drawString(format.format(max), x, top - 2);
		}
		if (min != null) {
			g.drawString(format.format(min), x, top + height + fm.getAscent() + 2);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		visible = false;
	}
}
