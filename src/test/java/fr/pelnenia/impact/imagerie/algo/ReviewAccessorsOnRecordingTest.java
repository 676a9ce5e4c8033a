package fr.pelnenia.impact.imagerie.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.IndexColorModel;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.EmuDataFile;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture.AScanAccessorRelecture;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkAccessorRelecture;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelecture;

/**
 * Review accessors (J1) over an acquisition recorded by the emulated device and read back through
 * the gate data access: gate 1 holds 20 samples per shot, 0.1 µs apart from 10 µs; frame f (f = 0
 * to 4) has in shot s a single echo at sample f + s of amplitude 10 (f + 1) + s, negative for
 * shot 2.
 */
class ReviewAccessorsOnRecordingTest {

	private static final int GATE_ID = 1;
	private static final int SHOTS = 3;
	private static final int SAMPLES = 20;

	@TempDir
	File dir;

	private GateDataAccess gate;

	@BeforeEach
	void record() throws Exception {
		EmuDataFile.SalvoLayout layout = new EmuDataFile.SalvoLayout(SHOTS, false);
		layout.addData(GATE_ID, SAMPLES, Collections.singleton(1));
		EmuDataFile recording = new EmuDataFile(Collections.singletonList(layout));
		for (int f = 0; f < 5; f++) {
			float[] samples = new float[SHOTS * SAMPLES];
			for (int s = 0; s < SHOTS; s++) {
				samples[s * SAMPLES + f + s] = (s == 2 ? -1 : 1) * (10 * (f + 1) + s);
			}
			recording.addFrame(f, new int[] { 2 * f }, samples);
		}
		File file = new File(dir, "acquisition.emu");
		recording.write(file);
		IFrameAccess frames = EmuDataFile.read(file);
		gate = new GateDataAccess(frames, new TriggerCacheAccess(frames), new HardwareInfoProperties(), false, 0, GATE_ID,
				FloatListTools.nplicate(10f, SHOTS), FloatListTools.nplicate(12f, SHOTS), 0.1f, 1);
	}

	/** Ray paths of the shots: (0,0,0) at 0 µs, (5,0,20) at 10 µs, (8,0,26) at 13 µs, as x, y, z, t quadruplets. */
	private static IRaypathProvider bentRays() {
		return (IRaypathProvider) Proxy.newProxyInstance(IRaypathProvider.class.getClassLoader(), new Class<?>[] { IRaypathProvider.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getRaypathLocal":
				return new double[] { 0, 0, 0, 0, 5, 0, 20, 10, 8, 0, 26, 13 };
			case "getShotCount":
				return SHOTS;
			default:
				return null;
			}
		});
	}

	@Test
	void sideViewRowsSpanTheDepthsOfTheGateAlongTheRayPaths() {
		// The gate runs from 10 to 12 µs: the ray is 20 mm deep at 10 µs and 24 mm at 12 µs (two
		// thirds of the way from 20 to 26 on the second leg).
		SideViewAccessorRelecture view = new SideViewAccessorRelecture(gate, bentRays(), false, false, false, Double.NaN,
				new RegularAxisPositionAccessor(0, 4, 1), 0.5, 40f, null, 0f, 100f, MagFilter.Nearest, CompletableFuture.completedFuture(null));

		assertEquals(10f, view.getMinTime(), 1e-5);
		assertEquals(12f, view.getMaxTime(), 1e-5);
		assertEquals(20f, view.getMinDepth(), 1e-4);
		assertEquals(24f, view.getMaxDepth(), 1e-4);
		assertEquals(3.0, view.getYIndex(21.5), 1e-4);
		assertEquals(2.0, view.getXIndex(2.0), 1e-9);
	}

	@Test
	void aScanShowsTheRecordedShotWithTheGainAndRectifiedAsAbsoluteValues() {
		// Frame 2, shot 2: echo of -32 at sample 4 (10.4 µs); a gain of 2 shows -64.
		AScanAccessorRelecture shot = new AScanAccessorRelecture(2, 2, gate, 2f);
		ISignalData signal = shot.getSignal();
		assertEquals(SAMPLES, signal.getSamples().size());
		assertEquals(-64.0, shot.getAmplitude(signal.getSamples().get(4)), 1e-5);
		assertEquals(10.4, signal.getSamples().get(4).getTime(), 1e-5);
		assertEquals(0.0, shot.getAmplitude(signal.getSamples().get(5)), 1e-6);

		AScanAccessorAbsAmp rectified = new AScanAccessorAbsAmp(shot);
		assertEquals(64.0, rectified.getAmplitude(rectified.getSignal().getSamples().get(4)), 1e-5);

		// An index outside the grid gives Integer.MIN_VALUE ids, and a frame not recorded no signal.
		assertNull(new AScanAccessorRelecture(Integer.MIN_VALUE, Integer.MIN_VALUE, gate, 1f).getSignal());
		assertNull(new AScanAccessorRelecture(7, 0, gate, 1f).getSignal());
	}

	@Test
	void bScanReadsSignalsWithTheMagnificationFilterAndColoursInPercentOfTheReference() {
		byte[] grey = new byte[256];
		for (int i = 0; i < 256; i++) {
			grey[i] = (byte) i;
		}
		IndexColorModel colours = new IndexColorModel(8, 256, grey, grey, grey);
		// Reference 62: the echo of frame 2, shot 1 (31 at 10.3 µs, then 0 at 10.4 µs) is 50 %.
		PatchWorkAccessorRelecture nearest = new PatchWorkAccessorRelecture(bentRays(), gate, 0, 1, 0, 2, 62, colours, 0f, 100f, MagFilter.Nearest);
		PatchWorkAccessorRelecture linear = new PatchWorkAccessorRelecture(bentRays(), gate, 0, 1, 0, 2, 62, colours, 0f, 100f, MagFilter.Linear);

		assertEquals(10.0, nearest.getStartTime(1), 1e-5);
		assertEquals(31.0, nearest.getAmplitude(1, 10.32), 1e-4);
		assertEquals(31.0 * 0.8, linear.getAmplitude(1, 10.32), 1e-3);
		assertEquals(Double.NaN, linear.getAmplitude(1, 13.0));

		assertEquals(128, nearest.getColorIndex(31));
		assertEquals(255, nearest.getColorIndex(-62));
		assertEquals(-1, nearest.getColorIndex(Double.NaN));
		PatchWorkAccessorRelecture upperHalf = new PatchWorkAccessorRelecture(bentRays(), gate, 0, 1, 0, 2, 62, colours, 50f, 100f, MagFilter.Nearest);
		assertEquals(0, upperHalf.getColorIndex(31));
		assertEquals(128, upperHalf.getColorIndex(62 * 0.75));

		// A frame that was not recorded has no signal and starts at 0.
		PatchWorkAccessorRelecture missing = new PatchWorkAccessorRelecture(bentRays(), gate, 0, 1, 0, 9, 62, colours, 0f, 100f, MagFilter.Nearest);
		assertNull(missing.getSignal(0));
		assertEquals(0.0, missing.getStartTime(0));
	}
}
