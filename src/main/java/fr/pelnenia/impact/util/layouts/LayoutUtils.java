package fr.pelnenia.impact.util.layouts;

import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

/**
 * Tables of the configurable layouts. The name of a layout type tells its views:
 * VIEW_n: n views; then H (side by side, one row) or V (stacked, one column), or a grid as square as
 * possible when neither is given; T_k: two rows, k views on top and the n - k others below, each row
 * shared equally. VIEW_2_H_T_1 is thus one view above another, VIEW_1 a single view.
 */
public final class LayoutUtils {

	private LayoutUtils() {
	}

	public static Table createLayoutTable(EnumLayoutConfigurableType type) {
		return createLayoutTable(type == null ? EnumLayoutConfigurableType.VIEW_1.name() : type.name());
	}

	static Table createLayoutTable(String name) {
		String[] parts = name.split("_");
		int count = parts.length > 1 ? parse(parts[1], 1) : 1;
		Character orientation = null;
		int top = -1;
		for (int i = 2; i < parts.length; i++) {
			if (parts[i].equals("H") || parts[i].equals("V")) orientation = parts[i].charAt(0);
			else if (parts[i].equals("T") && i + 1 < parts.length) top = parse(parts[++i], -1);
		}
		if (count <= 1) return new Table(1, 1).addCell(new Range(0, 0, 1, 1));
		if (top > 0 && top < count) {
			int bottom = count - top;
			Table t = new Table(2, top * bottom);
			for (int i = 0; i < top; i++) t.addCell(new Range(i * bottom, 0, bottom, 1));
			for (int i = 0; i < bottom; i++) t.addCell(new Range(i * top, 1, top, 1));
			return t;
		}
		int cols;
		if (orientation != null && orientation == 'H') cols = count;
		else if (orientation != null) cols = 1;
		else cols = (int) Math.ceil(Math.sqrt(count));
		int rows = (count + cols - 1) / cols;
		Table t = new Table(rows, cols);
		for (int i = 0; i < count; i++) t.addCell(new Range(i % cols, i / cols, 1, 1));
		return t;
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
