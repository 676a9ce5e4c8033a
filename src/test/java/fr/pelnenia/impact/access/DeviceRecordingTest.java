/*
 * Drives the emulated device end to end. It configures one salvo of 2 shots with gate 1 kept at
 * two decimation factors, then records three triggered frames at coder values 0, 2 and 4. It saves
 * them to a file, reopens that file with the device library and reads it through GateDataAccess.
 * The engine is kept in a field so that the after-each hook can stop it whatever the test's
 * outcome.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J1/Q3: frames acquired by the emulated device, saved as an acquisition file and opened by the
 * review through the device library, then read through the data access of a gate.
 */
class DeviceRecordingTest {

	/**
	 * A fresh directory for each test: the HAL uses it for all three of its folders, and the
	 * acquisition file is written there.
	 */
	@TempDir
	File dir;

	private IAcquisitionEngine engine;

	@AfterEach
	void stopEngine() {
		// Null when the test failed before the engine was obtained, in which case there is nothing
		// to stop.
		if (engine != null) engine.stop();
	}

	@Test
	void framesAcquiredByTheDeviceAreReadBackThroughTheGateDataAccess() throws Exception {
		IHAL hal = CaptureHalApiProvider.getHAL();
		hal.initialize(dir, dir, dir, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
		// One salvo of 2 shots at 10 MHz: gate 1 over 2 µs (20 samples), kept at factors 1 and 4.
		Salvo salvo = new Salvo(2);
		salvo.transducerReception = new TransducerReception();
		salvo.transducerReception.samplingFrequency = 10;
		salvo.samplingDepth = 4;
		Gate gate = new Gate(2);
		gate.id = 1;
		// Each depth-table entry is 2 µs, which at 10 MHz gives the 20 samples per shot checked
		// below.
		Arrays.fill(gate.depthTable, 2);
		gate.decimationFactors.addAll(Arrays.asList(1, 4));
		salvo.gates.add(gate);
		FullSettingsDataGeneric settings = new FullSettingsDataGeneric();
		settings.salvoes.add(salvo);
		hal.configure(settings);

		engine = hal.getAcquisitionEngine();
		engine.start(EAcquisitionMode.RECORDING_SNAPSHOT);
		// Coder input 0 is set before each trigger, so frame f carries coder value 2 × f; frame
		// 1's value of 2 is checked below.
		for (int coder : new int[] { 0, 2, 4 }) {
			engine.setCoderValue(0, coder);
			engine.doOneTrigger();
		}
		File file = new File(dir, "inspection.emu");
		engine.saveAcquisitionFile(file);

		// The saved file is reopened under the non-emulated platform value.
		IFrameAccess frames = hal.openDataFile(EnumPlatform.SALAMANDER, file, GeneralPlatformProperties.build(new HardwareInfoProperties()));
		assertEquals(new HashSet<>(Arrays.asList(1, 32)), frames.getFrameInfo().getDataIds(0));
		// The highest compression factor recorded for salvo 0, gate 1 must be 4, the larger of the
		// two configured.
		assertEquals(4, (int) frames.getFrameInfo().getSignalCompressionFactors(0, 1).last());
		// Window of 10 to 12 µs for each of the 2 shots at a 0.1 µs step, so 20 samples; the last
		// argument is the factor read, here 1.
		GateDataAccess access = new GateDataAccess(frames, new TriggerCacheAccess(frames), new HardwareInfoProperties(), true, 0, 1,
				FloatListTools.nplicate(10f, 2), FloatListTools.nplicate(12f, 2), 0.1f, 1);
		assertEquals(3, access.getFrameIds().size());
		assertEquals(2, access.getShotCount());
		assertEquals(2, access.getCoders(1).get(0));

		// The device's echo of frame 0 shot 0 peaks on sample 6, of frame 1 shot 1 on sample 7.
		ISignalData signal = access.getSignalData(0, 0);
		assertEquals(20, signal.getSamples().size());
		ISampleData peak = access.getPeakData(0, 0);
		// Sample 6 is at 10 + 6 × 0.1 = 10.6 µs.
		assertEquals(10.6, peak.getTime(), 1e-5);
		assertTrue(peak.getValue() >= 80 && peak.getValue() <= 82, "peak " + peak.getValue());
		assertEquals(10.7, access.getPeakData(1, 1).getTime(), 1e-5);

		// Read at factor 4: 5 samples 0.4 µs apart, each the highest of its 4.
		GateDataAccess decimated = new GateDataAccess(frames, new TriggerCacheAccess(frames), new HardwareInfoProperties(), true, 0, 1,
				FloatListTools.nplicate(10f, 2), FloatListTools.nplicate(12f, 2), 0.1f, 4);
		assertEquals(5, decimated.getSignalData(0, 0).getSamples().size());
		// 0.1 µs × 4 = 0.4 µs.
		assertEquals(0.4f, decimated.getTimeStep(), 1e-6f);
		assertEquals(peak.getValue(), decimated.getPeakData(0, 0).getValue(), 1e-6);
		// Sample 6 falls in the second group of four (samples 4 to 7), whose time is 10 + 1 × 0.4
		// = 10.4 µs; the value is unchanged because each group keeps its highest.
		assertEquals(10.4, decimated.getPeakData(0, 0).getTime(), 1e-5);
	}
}
