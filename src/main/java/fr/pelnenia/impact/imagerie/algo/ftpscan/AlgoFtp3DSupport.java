package fr.pelnenia.impact.imagerie.algo.ftpscan;

import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Shared steps of the 3D images of an FTP/ATFM inspection grid.
 */
public final class AlgoFtp3DSupport {

	private AlgoFtp3DSupport() {
	}

	/** Allocates the image of a width x height zone of countOfPixelX x countOfPixelY pixels. */
	public static Image3DShaderResult buildAlgoResult(double width, double height, int countOfPixelX, int countOfPixelY, Repere3D repere) {
		return new Image3DShaderResult(width, height, countOfPixelX, countOfPixelY, repere);
	}

	/**
	 * Copies the grid into the image, each amplitude divided by the dynamic and kept in [0, 1]
	 * (e.g. 40 with a dynamic of 80 gives 0.5); NaN stays NaN (no data). Pixels past the end of
	 * the grid are NaN.
	 */
	public static void build(Image3DShaderResult result, float[] gridData, double dyn) {
		float[] data = result.getData();
		for (int i = 0; i < data.length; i++) {
			if (gridData == null || i >= gridData.length || Float.isNaN(gridData[i])) {
				data[i] = Float.NaN;
			} else {
				double v = dyn > 0 ? gridData[i] / dyn : 0;
				data[i] = (float) Math.max(0, Math.min(1, v));
			}
		}
	}
}
