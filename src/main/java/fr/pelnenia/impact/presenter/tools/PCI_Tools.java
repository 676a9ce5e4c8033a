package fr.pelnenia.impact.presenter.tools;

/**
 * Phase coherence imaging helpers for the TFM settings.
 */
public class PCI_Tools {
	private PCI_Tools() {
	}

	/**
	 * Coefficients of the high-pass filter applied along the image columns: a windowed-sinc FIR
	 * whose cut-off is one cycle per wavelength (spatial period lambda) for a pixel step pixelYStep,
	 * normalised to a zero sum (no DC). Same unit for both arguments.
	 */
	public static double[] computeColumnHighPassFilterCoeffs(double pixelYStep, double lambda) {
		if (pixelYStep <= 0 || lambda <= 0) return new double[] { 1 };
		double fc = Math.min(0.5, pixelYStep / lambda); // cut-off in cycles per pixel
		int half = (int) Math.min(32, Math.max(1, Math.ceil(1.0 / fc)));
		int n = 2 * half + 1;
		double[] lowPass = new double[n];
		double sum = 0;
		for (int i = 0; i < n; i++) {
			int k = i - half;
			double sinc = k == 0 ? 2 * fc : Math.sin(2 * Math.PI * fc * k) / (Math.PI * k);
			double hamming = 0.54 + 0.46 * Math.cos(Math.PI * k / half);
			lowPass[i] = sinc * hamming;
			sum += lowPass[i];
		}
		double[] coeffs = new double[n];
		for (int i = 0; i < n; i++) coeffs[i] = (i == half ? 1 : 0) - lowPass[i] / sum;
		return coeffs;
	}
}
