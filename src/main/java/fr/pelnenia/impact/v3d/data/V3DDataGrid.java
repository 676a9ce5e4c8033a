package fr.pelnenia.impact.v3d.data;

import java.util.Arrays;

/**
 * Regular 3D grid of values (amplitudes) over a box of the scene: xCount x yCount x zCount cells
 * between (xMin, yMin, zMin) and (xMax, yMax, zMax), x varying fastest. Cells without data are NaN.
 */
public class V3DDataGrid {

	private final int xCount;
	private final int yCount;
	private final int zCount;
	private final double[] bounds;
	private final float[] values;

	public V3DDataGrid(int xCount, int yCount, int zCount, double xMin, double yMin, double zMin, double xMax, double yMax, double zMax) {
		this.xCount = xCount;
		this.yCount = yCount;
		this.zCount = zCount;
		this.bounds = new double[] { xMin, yMin, zMin, xMax, yMax, zMax };
		this.values = new float[xCount * yCount * zCount];
		Arrays.fill(values, Float.NaN);
	}

	public int getXCount() {
		return xCount;
	}

	public int getYCount() {
		return yCount;
	}

	public int getZCount() {
		return zCount;
	}

	/** {xMin, yMin, zMin, xMax, yMax, zMax}. */
	public double[] getBounds() {
		return bounds.clone();
	}

	/** The values, x fastest then y then z. */
	public float[] getValues() {
		return values;
	}

	/** Index of the cell containing the point, -1 outside the box. */
	public int getCellIndex(double x, double y, double z) {
		int ix = cell(x, bounds[0], bounds[3], xCount);
		int iy = cell(y, bounds[1], bounds[4], yCount);
		int iz = cell(z, bounds[2], bounds[5], zCount);
		if (ix < 0 || iy < 0 || iz < 0) {
			return -1;
		}
		return ix + xCount * (iy + yCount * iz);
	}

	private static int cell(double v, double min, double max, int count) {
		if (Double.isNaN(v) || v < min || v > max) {
			return -1;
		}
		if (max <= min) {
			return 0;
		}
		return Math.min(count - 1, (int) ((v - min) / (max - min) * count));
	}
}
