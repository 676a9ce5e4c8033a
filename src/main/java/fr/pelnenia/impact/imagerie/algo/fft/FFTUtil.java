package fr.pelnenia.impact.imagerie.algo.fft;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Helpers of the spectrum (FFT) views.
 */
public final class FFTUtil {

	private FFTUtil() {
	}

	/** Size of the FFT of n samples: the smallest power of 2 not below n (1 for n <= 1). */
	public static int forceNbPowerof2(int n) {
		int p = 1;
		while (p < n && p > 0) {
			p <<= 1;
		}
		return p;
	}

	/**
	 * Sampling frequency (MHz) of the signals of a salvo: 1000 / sampling period (ns) of the
	 * receiving transducer, 0 without one. The gate does not change it (decimation is given by
	 * the compression factor).
	 */
	public static IRONode<Double> computeFechNode(RafaleNode rafaleNode, int salvoId, int gateId) {
		return new AComputeNode<Double>(Double.class, rafaleNode.getTransducerReceptionNode()) {
			@Override
			protected Double computePropertyValue() {
				Transducer transducer = rafaleNode.getTransducerReceptionNode().getValue();
				double dt = ImpactTools.getDt(transducer);
				return dt > 0 ? 1000.0 / dt : 0.0;
			}
		};
	}

	/** Compression (decimation) factor of the recorded signals of a salvo (1 when unset). */
	public static IRONode<Integer> computeFactorCompressionNode(RafaleNode rafaleNode) {
		IRONode<? extends Number> factorNode = rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode();
		return new AComputeNode<Integer>(Integer.class, factorNode) {
			@Override
			protected Integer computePropertyValue() {
				Number factor = factorNode.getValue();
				return factor == null || factor.intValue() < 1 ? 1 : factor.intValue();
			}
		};
	}

	/**
	 * Amplitude spectrum of evenly sampled values (time step dt, µs): the values are padded with
	 * zeros to forceNbPowerof2(n) points; the result has n/2 + 1 amplitudes |X(k)| / n of the
	 * frequencies k / (n dt) (MHz).
	 */
	public static double[] amplitudeSpectrum(double[] values) {
		int n = forceNbPowerof2(values.length);
		double[] re = new double[n];
		double[] im = new double[n];
		System.arraycopy(values, 0, re, 0, values.length);
		fft(re, im);
		double[] amp = new double[n / 2 + 1];
		for (int k = 0; k < amp.length; k++) {
			amp[k] = Math.hypot(re[k], im[k]) / n;
		}
		return amp;
	}

	/** In-place radix-2 FFT (length a power of 2). */
	private static void fft(double[] re, double[] im) {
		int n = re.length;
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1) {
			double ang = -2 * Math.PI / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					double c = Math.cos(ang * k), s = Math.sin(ang * k);
					int a = i + k, b = i + k + len / 2;
					double xr = re[b] * c - im[b] * s, xi = re[b] * s + im[b] * c;
					re[b] = re[a] - xr; im[b] = im[a] - xi;
					re[a] += xr; im[a] += xi;
				}
			}
		}
	}
}
