package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.TofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Peak detection in a gate (detection modes, thresholds) and TOFD straightening on the lateral
 * wave.
 */
class PeakDetectionTest {

	@TempDir
	File dir;

	/** Two echoes: 40 at 1.2 µs (rising from 10 at 1.1) and 80 at 1.6 µs, and -90 at 1.8 µs. */
	private static final float[] SAMPLES = { 0, 10, 40, 20, 0, 30, 80, 0, -90, 0 };

	private static ISignalData signal() {
		return new ARegularSignalData(1.0f, 0.1f, SAMPLES.length) {
			@Override
			protected float getSampleValue(int sampleIndex) {
				return SAMPLES[sampleIndex];
			}
		};
	}

	private static ISampleData peak(EnumModeDetection mode, double start, double end, float level, EnumThresholdType type) {
		return PeakUtils.computePeakData(signal(), mode, start, end, level / 100, type, 1f, 100.0);
	}

	@Test
	void detectionModesAndThresholds() {
		ISampleData max = peak(EnumModeDetection.PIC_MAX, 1.0, 1.9, 25, EnumThresholdType.ABSOLUTE);
		assertEquals(-90.0, max.getValue(), 1e-6);
		assertEquals(1.8, max.getTime(), 1e-5);
		assertEquals(80.0, peak(EnumModeDetection.PIC_MAX, 1.0, 1.9, 25, EnumThresholdType.POSITIVE).getValue(), 1e-6);
		assertEquals(40.0, peak(EnumModeDetection.PREMIER_PIC, 1.0, 1.9, 25, EnumThresholdType.POSITIVE).getValue(), 1e-6);
		assertEquals(80.0, peak(EnumModeDetection.DERNIER_PIC, 1.0, 1.9, 25, EnumThresholdType.POSITIVE).getValue(), 1e-6);
		assertEquals(-90.0, peak(EnumModeDetection.DERNIER_PIC, 1.0, 1.9, 25, EnumThresholdType.NEGATIVE).getValue(), 1e-6);
		// Fronts: the threshold (25) is crossed between 10 at 1.1 and 40 at 1.2, half way.
		ISampleData front = peak(EnumModeDetection.PREMIER_FRONT, 1.0, 1.9, 25, EnumThresholdType.POSITIVE);
		assertEquals(1.15, front.getTime(), 1e-5);
		assertEquals(40.0, front.getValue(), 1e-6);
		// The front of the highest echo (80 at 1.6) is crossed between 0 at 1.4 and 30 at 1.5.
		assertEquals(1.4 + 0.1 * 25 / 30, peak(EnumModeDetection.FRONT_MAX, 1.0, 1.9, 25, EnumThresholdType.POSITIVE).getTime(), 1e-5);
		// The window limits the search; nothing over the threshold gives an invalid peak.
		assertEquals(40.0, peak(EnumModeDetection.PIC_MAX, 1.0, 1.35, 25, EnumThresholdType.POSITIVE).getValue(), 1e-6);
		assertFalse(peak(EnumModeDetection.PIC_MAX, 1.0, 1.35, 50, EnumThresholdType.POSITIVE).isValid());
		assertFalse(peak(EnumModeDetection.PIC_MAX, 3.0, 4.0, 0, EnumThresholdType.ABSOLUTE).isValid());
	}

	@Test
	void tofdStraighteningBringsEachShotsEchoToTheReferenceTime() throws Exception {
		TofdToolsDataAccess tofd = new TofdToolsDataAccess(RecordedAcquisition.gate(RecordedAcquisition.record(new File(dir, "a.emu"), 0, 2, 4)));
		assertEquals(10.3, tofd.getPeakData(2, 1).getTime(), 1e-5);
		// Reference: frame 0 shot 1, whose echo is at sample 1 (10.1 µs).
		tofd.setTofdToolsGate(0, 1, 10f, 12f, EnumModeDetection.PIC_MAX, 0.05f, EnumThresholdType.ABSOLUTE, EnumTofdStraighteningType.LATERAL_WAVE, 1f);
		assertEquals(10.1, tofd.getPeakData(2, 1).getTime(), 1e-5);
		assertEquals(31.0, tofd.getPeakData(2, 1).getValue(), 1e-6);
		ISignalData shifted = tofd.getSignalData(2, 1);
		assertEquals(9.8, shifted.getStartTime(), 1e-5);
		assertEquals(10.1, shifted.getSamples().get(3).getTime(), 1e-5);
		tofd.resetTofdToolsGate();
		assertEquals(10.3, tofd.getPeakData(2, 1).getTime(), 1e-5);
	}
}
