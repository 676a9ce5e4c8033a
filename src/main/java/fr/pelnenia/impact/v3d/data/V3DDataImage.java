package fr.pelnenia.impact.v3d.data;

/**
 * 2D image of values (amplitudes) in a plane of the scene: xCount x zCount pixels between
 * (xMin, zMin) and (xMax, zMax) of the plane, x varying fastest.
 */
public class V3DDataImage {

	private final int xCount;
	private final int zCount;
	private final double xMin;
	private final double xMax;
	private final double zMin;
	private final double zMax;
	private final float[] values;

	public V3DDataImage(int xCount, int zCount, double xMin, double xMax, double zMin, double zMax) {
		this.xCount = xCount;
		this.zCount = zCount;
		this.xMin = xMin;
		this.xMax = xMax;
		this.zMin = zMin;
		this.zMax = zMax;
		this.values = new float[xCount * zCount];
	}

	public int getXCount() {
		return xCount;
	}

	public int getZCount() {
		return zCount;
	}

	/** {xMin, xMax, zMin, zMax}. */
	public double[] getBounds() {
		return new double[] { xMin, xMax, zMin, zMax };
	}

	/** The values, x fastest. */
	public float[] getValues() {
		return values;
	}
}
