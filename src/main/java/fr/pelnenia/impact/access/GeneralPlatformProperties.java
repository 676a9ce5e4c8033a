package fr.pelnenia.impact.access;

/**
 * The amplitude scales of a recording in the form the device library reads data files with.
 */
public class GeneralPlatformProperties {

	private final float[] conv;
	private final float[] paSum;
	private final float[] paElem;
	private final float[] tfm;

	private GeneralPlatformProperties(HardwareInfoProperties hw) {
		conv = new float[] { hw.getConvAmplitudeMinValue(), hw.getConvAmplitudeMaxValue(), hw.getConvAmplitudeRefValue() };
		paSum = new float[] { hw.getPASumAmplitudeMinValue(), hw.getPASumAmplitudeMaxValue(), hw.getPASumAmplitudeRefValue() };
		paElem = new float[] { hw.getPAElemAmplitudeMinValue(), hw.getPAElemAmplitudeMaxValue(), hw.getPAElemAmplitudeRefValue() };
		tfm = new float[] { hw.getTFMAmplitudeMinValue(), hw.getTFMAmplitudeMaxValue(), hw.getTFMAmplitudeRefValue() };
	}

	public static GeneralPlatformProperties build(HardwareInfoProperties hardwareInfoProperties) {
		return new GeneralPlatformProperties(hardwareInfoProperties == null ? new HardwareInfoProperties() : hardwareInfoProperties);
	}

	/** @return min, max, reference of conventional data */
	public float[] getConvAmplitudes() { return conv.clone(); }
	/** @return min, max, reference of phased-array summed data */
	public float[] getPASumAmplitudes() { return paSum.clone(); }
	/** @return min, max, reference of phased-array element data */
	public float[] getPAElemAmplitudes() { return paElem.clone(); }
	/** @return min, max, reference of TFM images */
	public float[] getTFMAmplitudes() { return tfm.clone(); }
}
