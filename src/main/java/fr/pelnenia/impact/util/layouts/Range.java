package fr.pelnenia.impact.util.layouts;

/**
 * A cell of a layout table, in grid units: column x, row y, spanning width columns and height rows.
 */
public class Range {
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	public Range(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
