package fr.pelnenia.impact.presenter.calibration.calibamp;

import java.util.List;

import fr.pelnenia.impact.uimodel.Curve;

/**
 * Fits a DAC/TCG curve (gain points at times of flight) to the digitization window of a shot, as
 * the device takes it: the points are moved earlier by deltaTof (the gain must rise before the
 * echo), the gain offset is added, the points outside [start, end] are dropped and the gain at the
 * window ends is interpolated (held constant beyond the first and last points).
 */
public class AlgoDACCurve {

	private static final AlgoDACCurve INSTANCE = new AlgoDACCurve();

	public static AlgoDACCurve get() {
		return INSTANCE;
	}

	/** @return a new curve of the same shot; the given curve is not changed */
	public Curve updateCurvePoints(double start, double end, Curve curve, double gainOffset, double deltaTof) {
		Curve result = new Curve();
		result.setIdTir(curve.getIdTir());
		int n = Math.min(curve.getTofs().size(), curve.getGains().size());
		if (n > 0 && end >= start) {
			add(result, start, gainAt(curve, n, start + deltaTof) + gainOffset);
			for (int i = 0; i < n; i++) {
				double tof = curve.getTofs().get(i) - deltaTof;
				if (tof > start && tof < end) {
					add(result, tof, curve.getGains().get(i) + gainOffset);
				}
			}
			if (end > start) {
				add(result, end, gainAt(curve, n, end + deltaTof) + gainOffset);
			}
		}
		result.setNbPoints(result.getTofs().size());
		return result;
	}

	private static void add(Curve curve, double tof, double gain) {
		curve.getTofs().add(tof);
		curve.getGains().add(gain);
	}

	/** Gain of the curve at the time, linear between points (the points are in time order). */
	private static double gainAt(Curve curve, int n, double tof) {
		List<Double> tofs = curve.getTofs();
		List<Double> gains = curve.getGains();
		if (tof <= tofs.get(0)) {
			return gains.get(0);
		}
		for (int i = 1; i < n; i++) {
			if (tof <= tofs.get(i)) {
				double t0 = tofs.get(i - 1), t1 = tofs.get(i);
				return t1 == t0 ? gains.get(i) : gains.get(i - 1) + (gains.get(i) - gains.get(i - 1)) * (tof - t0) / (t1 - t0);
			}
		}
		return gains.get(n - 1);
	}
}
