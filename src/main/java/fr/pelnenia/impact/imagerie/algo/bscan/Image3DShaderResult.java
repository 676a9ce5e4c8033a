package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Image drawn on a rectangle of the 3D scene (texture of a shader): width x height (mm), centred
 * on the origin of its frame, in the frame's XY plane; countX x countY pixels of normalised
 * amplitude (0..1, NaN = no data), row after row.
 */
public class Image3DShaderResult {

	private final double width;
	private final double height;
	private final int countX;
	private final int countY;
	private final Repere3D repere;
	private final float[] data;

	public Image3DShaderResult(double width, double height, int countX, int countY, Repere3D repere) {
		this.width = width;
		this.height = height;
		this.countX = countX;
		this.countY = countY;
		this.repere = repere;
		this.data = countX > 0 && countY > 0 ? new float[countX * countY] : null;
	}

	/** Pixels, row after row (null for an empty image). */
	public float[] getData() {
		return data;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public int getCountX() {
		return countX;
	}

	public int getCountY() {
		return countY;
	}

	public Repere3D getRepere() {
		return repere;
	}
}
