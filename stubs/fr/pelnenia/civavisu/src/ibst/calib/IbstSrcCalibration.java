// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): amplitude calibration of an
// ultrasound source: the raw amplitude taken as 0 dB.
package fr.pelnenia.civavisu.src.ibst.calib;

public class IbstSrcCalibration {

	private final double ampReference;

	public IbstSrcCalibration(double ampReference) {
		this.ampReference = ampReference;
	}

	public double getAmpReference() {
		return ampReference;
	}
}
