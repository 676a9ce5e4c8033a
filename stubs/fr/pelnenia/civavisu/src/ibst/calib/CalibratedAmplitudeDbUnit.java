// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a dB amplitude unit relative to a
// calibration: dB = 20 log10(raw / reference) + gain + offset.
package fr.pelnenia.civavisu.src.ibst.calib;

public class CalibratedAmplitudeDbUnit {

	private final IbstSrcCalibration calibration;
	private final double gain;
	private final double offset;

	public CalibratedAmplitudeDbUnit(IbstSrcCalibration calibration, double gain, double offset) {
		this.calibration = calibration;
		this.gain = gain;
		this.offset = offset;
	}

	/** Raw amplitude shown as the given dB value (reference 1 without calibration). */
	public double getRaw(double db) {
		double ref = calibration == null ? 1d : calibration.getAmpReference();
		return ref * Math.pow(10d, (db - gain - offset) / 20d);
	}
}
