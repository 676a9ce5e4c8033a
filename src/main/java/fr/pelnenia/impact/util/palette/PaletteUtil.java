package fr.pelnenia.impact.util.palette;

import fr.pelnenia.impact.uimodel.ColorMap;

import java.awt.Color;
import java.awt.image.IndexColorModel;

/**
 * Colours of a colour map (its palette, from the palette manager in use) and the indexed
 * colour model images use.
 */
public final class PaletteUtil {

	private PaletteUtil() {
	}

	/** Colours of the palette of colorMap (from the palette manager in use); the rainbow palette when the key is unknown. */
	public static Color[] getPaletteFromColorMap(ColorMap colorMap) {
		PaletteManager manager = PaletteManager.getCurrent();
		Color[] colors = manager == null || colorMap == null ? null : manager.getColors(colorMap.getKey());
		return colors != null ? colors : PaletteManager.rainbow(256);
	}

	/** Indexed colour model of at most 256 colours (colors sampled evenly when longer). */
	public static IndexColorModel getIndexColorModelFromPalette(Color[] colors) {
		int n = Math.min(256, colors.length);
		byte[] r = new byte[n], g = new byte[n], b = new byte[n];
		for (int i = 0; i < n; i++) {
			Color c = colors[n == colors.length ? i : (int) ((long) i * (colors.length - 1) / (n - 1))];
			r[i] = (byte) c.getRed();
			g[i] = (byte) c.getGreen();
			b[i] = (byte) c.getBlue();
		}
		return new IndexColorModel(8, n, r, g, b);
	}
}
