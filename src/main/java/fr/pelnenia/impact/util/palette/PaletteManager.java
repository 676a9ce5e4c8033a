/*
 * Holds named colour tables, lowest value first. The constructor fills them in order: the three
 * computed palettes, then the .pal files of the internal folder, then those of the external one. A
 * later table with the same key replaces the earlier one but keeps its first position in iteration
 * order. The last manager built is published for static callers, and getColors hands out copies of
 * the tables.
 */
package fr.pelnenia.impact.util.palette;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.util.IPaletteManager;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Colour palettes: the shipped ones (rainbow for amplitudes, grey, depth) and the palette files
 * (*.pal, one "r g b" line per colour, lowest value first) of the internal and external palette
 * libraries; a file overrides a shipped palette of the same key (its file name).
 */
public class PaletteManager implements IPaletteManager {

	public static final String RAINBOW = "Rainbow";
	public static final String GREY = "Grey";
	public static final String DEPTH = "Depth";
	private static final String EXTENSION = ".pal";

	/**
	 * Set only at the end of the constructor, after every palette is loaded; volatile so other
	 * threads see the newest manager.
	 */
	private static volatile PaletteManager current;

	private final Map<String, Color[]> palettes = new LinkedHashMap<>();

	/** The palette manager of the model facade in use (the last one built), null before. */
	public static PaletteManager getCurrent() {
		return current;
	}

	public PaletteManager(IAppProperties internalProperties, IAppProperties externalProperties) {
		palettes.put(RAINBOW, rainbow(256));
		palettes.put(GREY, gradient(256, Color.BLACK, Color.WHITE));
		palettes.put(DEPTH, gradient(256, new Color(0, 0, 128), new Color(255, 255, 0)));
		if (internalProperties != null)
			readFolder(new File(internalProperties.getInternalColorPaletteLibraryPath()));
		if (externalProperties != null)
			readFolder(new File(externalProperties.getColorPaletteLibraryPath()));
		current = this;
	}

	private void readFolder(File folder) {
		// The extension match ignores case; listFiles gives null for a missing folder or a
		// non-directory, and then nothing is read.
		File[] files = folder.listFiles((d, n) -> n.toLowerCase().endsWith(EXTENSION));
		if (files == null)
			return;
		for (File f : files) {
			try {
				List<Color> colors = new ArrayList<>();
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
					// Components may be separated by blanks, commas or semicolons; a line with
					// fewer than three fields, such as a blank line, is ignored, and extra fields
					// are dropped.
					String[] v = line.trim().split("[\\s,;]+");
					if (v.length >= 3)
						colors.add(new Color(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2])));
				}
				// A file with no colour line adds nothing. A bad number, or a component outside 0
				// to 255, throws an IllegalArgumentException, which skips the whole file. The key
				// drops the last four characters of the name, so "Hot.PAL" gives "Hot".
				if (!colors.isEmpty())
					palettes.put(f.getName().substring(0, f.getName().length() - EXTENSION.length()), colors.toArray(new Color[0]));
			} catch (IOException | IllegalArgumentException e) {
				// unreadable palette file: skipped
			}
		}
	}

	static Color[] gradient(int n, Color from, Color to) {
		Color[] c = new Color[n];
		for (int i = 0; i < n; i++) {
			// With n 256 from black to white, i 128 gives t = 128/255 ≈ 0.502, so each component
			// is round(0.502 × 255) = 128.
			float t = i / (float) (n - 1);
			c[i] = new Color(Math.round(from.getRed() + t * (to.getRed() - from.getRed())), Math.round(from.getGreen() + t * (to.getGreen() - from.getGreen())),
					Math.round(from.getBlue() + t * (to.getBlue() - from.getBlue())));
		}
		return c;
	}

	static Color[] rainbow(int n) {
		Color[] c = new Color[n];
		for (int i = 0; i < n; i++)
			c[i] = Color.getHSBColor(0.7f * (1f - i / (float) (n - 1)), 1f, i == 0 ? 1f : 1f);
		// The hue runs from 0.7 down to 0 (red); this overwrite makes the lowest value white.
		c[0] = Color.WHITE;
		return c;
	}

	@Override
	public Map<String, ColorMap> getPaletteMap() {
		Map<String, ColorMap> map = new LinkedHashMap<>();
		for (String key : palettes.keySet()) {
			ColorMap colorMap = new ColorMap();
			colorMap.setKey(key);
			colorMap.setMin(0);
			colorMap.setMax(100);
			colorMap.setApplyPalette(EnumApplyPalette.values()[0]);
			map.put(key, colorMap);
		}
		return Collections.unmodifiableMap(map);
	}

	@Override
	public Color[] getColors(String key) {
		Color[] c = key == null ? null : palettes.get(key);
		return c == null ? null : c.clone();
	}

	@Override
	public String getDefaultAmpPaletteKey() {
		return RAINBOW;
	}

	@Override
	public String getDefaultDepthPaletteKey() {
		return DEPTH;
	}

	@Override
	public String getDefaultTofPaletteKey() {
		return GREY;
	}
}
