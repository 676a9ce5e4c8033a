package fr.pelnenia.impact.model.data.frame.data;

/**
 * Sensitivity map of a TFM salvo (SEE): the amplitude each pixel of the TFM zone would give for a
 * reference reflector, row by row, and the amplitude the map is normalised to.
 */
public class SEEData {

	private final float[] grid;
	private final float ampRef;
	private final float max;

	public SEEData(float[] grid, float ampRef) {
		this.grid = grid;
		this.ampRef = ampRef;
		float m = Float.NEGATIVE_INFINITY;
		for (float v : grid) if (v > m) m = v;
		this.max = grid.length == 0 ? 0f : m;
	}

	public float[] getGrid() {
		return grid;
	}

	public float getAmpRef() {
		return ampRef;
	}

	/** @return the highest amplitude of the map (0 for an empty map) */
	public float getMax() {
		return max;
	}
}
