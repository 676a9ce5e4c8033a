/*
 * Checks the review data access against recordings built by RecordedAcquisition. In those
 * recordings, shot s of frame f has one echo at sample f + s, of amplitude 10 × (f + 1) + s, with
 * samples 0.1 µs apart from 10 µs. One test reads signals and peaks through GateDataAccess, and
 * one indexes shots on the 0 to 4 mm scan and builds the C-scan and D-scan grids from them. One
 * saves and reloads the peak cache, and one applies and resets a soft gate. Each test writes its
 * own file in the temporary directory.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.access.dataAccess.SoftGateDataAccess;
import fr.pelnenia.impact.access.indexer.BasicIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Review data access (Q3, J1): a recording of the emulated device read back through the data
 * access layer, indexed on the scanning grid and turned into the review grids.
 */
class RecordedDataAccessTest {

	@TempDir
	File dir;

	@Test
	void recordedFramesAreReadBackWithTheirSignalsAndPeaks() throws Exception {
		IFrameAccess frames = RecordedAcquisition.record(new File(dir, "acquisition.emu"), 0, 2, 4, 6, 8);
		GateDataAccess gate = RecordedAcquisition.gate(frames);

		assertEquals(5, gate.getFrameIds().size());
		assertEquals(3, gate.getShotCount());
		assertTrue(gate.isSignalDataStored());
		// Frame 2 shot 1 has its echo at sample 3, with amplitude 10 × 3 + 1 = 31, at 10 + 3 × 0.1
		// = 10.3 µs; every other sample is 0.
		ISignalData signal = gate.getSignalData(2, 1);
		assertEquals(20, signal.getSamples().size());
		assertEquals(10.0, signal.getStartTime(), 1e-6);
		assertEquals(31.0, signal.getSamples().get(3).getValue(), 1e-6);
		assertEquals(10.3, signal.getSamples().get(3).getTime(), 1e-5);
		assertEquals(0.0, signal.getSamples().get(4).getValue(), 1e-6);
		// Frame 4 shot 2 has its echo at sample 6, with amplitude 10 × 5 + 2 = 52, at 10.6 µs.
		ISampleData peak = gate.getPeakData(4, 2);
		assertTrue(peak.isValid());
		assertEquals(52.0, peak.getValue(), 1e-6);
		assertEquals(10.6, peak.getTime(), 1e-5);
		// Frame 3 was recorded at the fourth coder value, 6.
		assertEquals(6, gate.getCoders(3).get(0));
	}

	@Test
	void shotsAreIndexedOnTheScanningGridAndFramesOutsideAreLeftOut() throws Exception {
		// Frame 4 is at 7 mm, outside the 0 to 4 mm scan; frame 3 is at 1.5 mm, rounded to index 2.
		IFrameAccess frames = RecordedAcquisition.record(new File(dir, "acquisition.emu"), 0, 2, 8, 3, 14);
		GateDataAccess gate = RecordedAcquisition.gate(frames);
		IIbstDataIndexer indexer = BasicIbstDataIndexer.build(RecordedAcquisition.impact(), 0, null, false);

		assertEquals(5, indexer.getScanningMaxCount());
		assertEquals(1, indexer.getIncrementMaxCount());
		assertEquals(3, indexer.getShotMaxCount());
		// 5 scanning positions × 1 increment × 3 shots = 15 global indexes.
		assertEquals(15, indexer.getGlobalIndexMaxCount());
		int globalIndex = indexer.getFrameShotGlobalIndex(gate, 2, 1);
		// Frame 2 is at 4 mm, which is scanning index 4, so its shot 1 gets 4 × 3 + 1 = 13.
		assertEquals(4 * 3 + 1, globalIndex);
		assertEquals(4, indexer.getScanningIndex(globalIndex));
		assertEquals(1, indexer.getShotIndex(globalIndex));
		assertEquals(2, indexer.getScanningIndex(indexer.getFrameShotGlobalIndex(gate, 3, 0)));
		assertTrue(indexer.getFrameShotGlobalIndex(gate, 4, 0) >= indexer.getGlobalIndexMaxCount());

		IProgressiveGrid cScan = CScanRelectureGrid.build(gate, indexer, 0).run();
		assertEquals(5, cScan.getRowCount());
		assertEquals(3, cScan.getColumnCount());
		// Row 4, column 2 is frame 2 shot 2: amplitude 10 × 3 + 2 = 32 at sample 4, which is 10.4
		// µs.
		assertEquals(32.0f, cScan.getValue(4, 2), 1e-6f);
		assertEquals(10.4f, cScan.getTime(4, 2), 1e-5f);
		assertEquals(2, cScan.getFrameId(4, 2));
		assertTrue(cScan.isInWindow(1, 0));
		// No frame lands on position 3 (frames sit at 0, 1, 2 and 4), so that row is outside the
		// window, while frame 1 fills row 1.
		assertFalse(cScan.isInWindow(3, 0));

		IProgressiveGrid dScan = DScanRelectureGrid.build(gate, indexer, 0, 1, 0).run();
		assertEquals(5, dScan.getRowCount());
		assertEquals(20, dScan.getColumnCount());
		// The 20 columns are the gate's samples; row 1 holds frame 1 shot 1, whose echo at sample
		// 1 + 1 = 2 is 21 and whose next sample is 0.
		assertEquals(21.0f, dScan.getValue(1, 2), 1e-6f);
		assertEquals(0.0f, dScan.getValue(1, 3), 1e-6f);
		assertFalse(dScan.isInWindow(3, 0));
	}

	@Test
	void peakCacheIsSavedAndLoadedBackAndRefusesAnotherRecording() throws Exception {
		IFrameAccess frames = RecordedAcquisition.record(new File(dir, "acquisition.emu"), 0, 2, 4);
		File peaks = new File(dir, "peaks.bin");
		File hEcho = new File(dir, "hecho.bin");
		File vEcho = new File(dir, "vecho.bin");

		PeakCacheDataAccess loaded = new PeakCacheDataAccess(RecordedAcquisition.gate(frames));
		// Nothing has been saved yet, so loading reports false rather than throwing.
		assertFalse(loaded.loadCache(peaks, hEcho, vEcho));
		// A separate instance saves, so the test shows one instance's saved cache being loaded by
		// another.
		new PeakCacheDataAccess(RecordedAcquisition.gate(frames)).saveCache(peaks, hEcho, vEcho);
		assertTrue(loaded.loadCache(peaks, hEcho, vEcho));
		assertEquals(21.0, loaded.getPeakData(1, 1).getValue(), 1e-6);
		// Frame 1 shot 1 has its echo at sample 2, with amplitude 21, at 10.2 µs.
		assertEquals(10.2, loaded.getPeakData(1, 1).getTime(), 1e-5);

		IFrameAccess other = RecordedAcquisition.record(new File(dir, "other.emu"), 0, 2);
		PeakCacheDataAccess mismatch = new PeakCacheDataAccess(RecordedAcquisition.gate(other));
		// The cache written from the 3-frame recording is refused, with an exception, by the
		// access of a 2-frame recording.
		assertThrows(CaptureCacheFileLoadException.class, () -> mismatch.loadCache(peaks, hEcho, vEcho));
	}

	@Test
	void softGateRecomputesPeaksInItsWindowUntilReset() throws Exception {
		IFrameAccess frames = RecordedAcquisition.record(new File(dir, "acquisition.emu"), 0, 2, 4);
		SoftGateDataAccess soft = new SoftGateDataAccess(RecordedAcquisition.gate(frames));
		Threshold threshold = new Threshold();
		threshold.setType(EnumThresholdType.ABSOLUTE);
		threshold.setLevel(0.05);
		// Window 10.0 to 10.25 µs: the echo of frame 2 shot 1 (sample 3, 10.3 µs) is outside.
		assertTrue(soft.setSoftGate(new SoundpathRange(), EnumModeDetection.PIC_MAX, threshold, 0.0, null,
				FloatListTools.nplicate(10f, 3), FloatListTools.nplicate(10.25f, 3)));
		assertFalse(soft.getPeakData(2, 1).isValid());
		// Frame 0 shot 2 echoes at sample 2, at 10.2 µs, inside the window, with amplitude 12.
		assertEquals(12.0, soft.getPeakData(0, 2).getValue(), 1e-6);
		// Only the samples at 10.0, 10.1 and 10.2 µs fall within 10.25 µs.
		assertEquals(3, soft.getSignalData(0, 0).getSamples().size());
		// Passing the same settings a second time returns false, whereas new settings return true.
		assertFalse(soft.setSoftGate(new SoundpathRange(), EnumModeDetection.PIC_MAX, threshold, 0.0, null,
				FloatListTools.nplicate(10f, 3), FloatListTools.nplicate(10.25f, 3)));
		// A threshold of 15 % of the reference (100) hides the 12 echo; the soft gain (+6 dB, about
		// x2) brings it over, and the peak keeps its recorded amplitude.
		threshold.setLevel(0.15);
		assertTrue(soft.setSoftGate(new SoundpathRange(), EnumModeDetection.PIC_MAX, threshold, 0.0, null,
				FloatListTools.nplicate(10f, 3), FloatListTools.nplicate(10.25f, 3)));
		assertFalse(soft.getPeakData(0, 2).isValid());
		soft.setSoftGate(new SoundpathRange(), EnumModeDetection.PIC_MAX, threshold, 6.0, null,
				FloatListTools.nplicate(10f, 3), FloatListTools.nplicate(10.25f, 3));
		assertEquals(12.0, soft.getPeakData(0, 2).getValue(), 1e-4);

		assertTrue(soft.resetSoftGate());
		// A second reset returns false; after the reset, the full gate's peak of 31 comes back.
		assertFalse(soft.resetSoftGate());
		assertEquals(31.0, soft.getPeakData(2, 1).getValue(), 1e-6);
	}
}
