// Stand-in for the acquisition device library (fr.m2m.hal): what the device computes from the settings
// (frame size, shot count, PRF limits, trigger durations, maximum mechanical speed).
package fr.m2m.hal;

public interface IAcquisitionInformation {

	/** @return bytes of one frame */
	int getFrameSize();

	/** @return number of shots of one frame */
	int getShotCount();

	/** @return PRF limits, in Hz */
	double getPrfMin();

	double getPrfOptimum();

	double getPrfShotUTMax();

	/** @return processing time of one trigger, in us, at the current and at the set PRF */
	double getProcessTriggerDuration();

	double getProcessTriggerDurationFromPRF();

	/** @return the fastest mechanical speed the settings allow, in mm/s */
	double getMechanicalSpeedMax();
}
