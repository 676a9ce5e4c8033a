/*
 * Writes one frame of one shot in the emulated device format into a temporary folder, reads it
 * back through GateDataAccess, and hands its signal to ImpactView2D through an accessor factory.
 * The view is placed in a visible frame, built, and polled until its image result exists. The test
 * then checks the image bounds against the signal times, finds the echo as the highest drawn pixel
 * and converts its column back to a time, and looks for a yellowish pixel in the painted panel.
 * The frame is disposed and the view released in a finally block.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.EmuDataFile;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * The 2D view of an A-scan (as the test-bench screens build it), for a frame recorded by the emulated
 * device and read back as the review reads it: the view draws the signal of the shot, the echo where
 * it was recorded.
 */
class ImpactView2DTest {

	private static final int GATE = 1;
	/**
	 * 20 samples of 0.1 µs from 10 µs end at 12 µs; sample 12 sits at 10 + 12 * 0.1 = 11.2 µs.
	 */
	private static final int SAMPLES = 20;
	private static final float START = 10f;
	private static final float PERIOD = 0.1f;
	private static final int ECHO_SAMPLE = 12;

	@TempDir
	File dir;

	/** One frame of one shot: a single echo of amplitude 80 at sample 12 (time 11.2 µs). */
	private GateDataAccess recordedGate() throws IOException {
		EmuDataFile.SalvoLayout layout = new EmuDataFile.SalvoLayout(1, false);
		layout.addData(GATE, SAMPLES, Collections.singleton(1));
		EmuDataFile recording = new EmuDataFile(Collections.singletonList(layout));
		float[] samples = new float[SAMPLES];
		samples[ECHO_SAMPLE] = 80f;
		recording.addFrame(0, new int[] { 0 }, samples);
		File file = new File(dir, "acq.emu");
		// The frame is written to disk and read back, so it goes through the file reader rather
		// than staying in memory.
		recording.write(file);
		IFrameAccess frames = EmuDataFile.read(file);
		// Start and end times are one-element lists, one value per shot: 10 µs and 10 + 20 * 0.1 =
		// 12 µs.
		return new GateDataAccess(frames, new TriggerCacheAccess(frames), new HardwareInfoProperties(), false, 0, GATE, FloatListTools.nplicate(START, 1),
				FloatListTools.nplicate(START + SAMPLES * PERIOD, 1), PERIOD, 1);
	}

	@Test
	void aScanViewDrawsTheRecordedSignalWithItsEchoAtItsTime() throws Exception {
		GateDataAccess gate = recordedGate();
		int frameId = gate.getFrameIds().get(0);
		ISignalData signal = gate.getSignalData(frameId, 0);
		// Every accessor it creates returns the same signal at gain 1, not rectified; its
		// persistence calls do nothing and both dependency lists are empty.
		IAScanAccessorFactory factory = new IAScanAccessorFactory() {
			@Override
			public IAScanAccessor create() {
				return new IAScanAccessor() {
					@Override
					public ISignalData getSignal() {
						return signal;
					}

					@Override
					public float getGain() {
						return 1f;
					}

					@Override
					public boolean isRectified() {
						return false;
					}
				};
			}

			@Override
			public void startPersistence() {
			}

			@Override
			public void stopPersistence() {
			}

			@Override
			public void resetPersistence() {
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				return Collections.emptyList();
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				return Collections.emptyList();
			}
		};
		IViewEssentials essentials = new IViewEssentials() {
			@Override
			public IViewType getViewType() {
				return ViewType.AScan;
			}

			@Override
			public Object getViewContext() {
				return null;
			}
		};
		ImpactView2D<?, ?> view2D = new ImpactView2D<>("AScan", essentials, ImpactView2D.createAScanAlgo(factory), null,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), true,
				NodeFactory.getInstance().getTrueConstNode());
		IView view = view2D;
		assertSame(EnumScanType.A_SCAN, view.getViewEssentials().getScanType());

		JFrame[] frame = new JFrame[1];
		// The frame is made and shown on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("A-scan");
			frame[0].add(view.getPanelContainer());
			frame[0].setSize(500, 300);
			frame[0].setVisible(true);
		});
		try {
			view2D.build();
			long end = System.currentTimeMillis() + 5000;
			// The image may not exist yet when build() returns, so it is polled every 20 ms, and
			// the test fails after 5 s.
			while (view2D.getImageResult() == null || view2D.getImageResult().getImage() == null) {
				assertTrue(System.currentTimeMillis() < end, "no image built");
				Thread.sleep(20);
			}
			ImageResult result = view2D.getImageResult();
			Rectangle2D bounds = result.getUserBounds();
			// The image spans the signal's own times, 10 to 12 µs.
			assertEquals(signal.getStartTime(), bounds.getMinX(), 1e-6);
			assertEquals(signal.getEndTime(), bounds.getMaxX(), 1e-6);

			// the highest point of the curve is the echo: its column is at the time of the echo
			BufferedImage image = result.getImage();
			// Sentinels: any drawn pixel beats MAX_VALUE, and topColumn stays -1 if nothing is
			// drawn.
			int topRow = Integer.MAX_VALUE;
			int topColumn = -1;
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					// The top byte of an ARGB value is alpha; non-zero marks a drawn pixel. The
					// strict < keeps the leftmost column of the highest row.
					if ((image.getRGB(x, y) >>> 24) != 0 && y < topRow) {
						topRow = y;
						topColumn = x;
					}
				}
			}
			double echoTime = START + ECHO_SAMPLE * PERIOD;
			// Column 0 maps to minX and the last column to maxX; the tolerance of PERIOD / 2 =
			// 0.05 µs is half a sample.
			double columnTime = bounds.getMinX() + topColumn * bounds.getWidth() / (image.getWidth() - 1);
			assertEquals(echoTime, columnTime, PERIOD / 2);
			// 80 % of the full amplitude: 10 % of the height below the top (the line three pixels wide)
			assertEquals(0.1 * (image.getHeight() - 1), topRow, 3);

			// the panel shows the curve over the view background
			BufferedImage shown = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
			// Painted on the event thread into a 500 x 300 offscreen image.
			SwingUtilities.invokeAndWait(() -> view.getPanelContainer().paint(shown.getGraphics()));
			boolean curveShown = false;
			for (int x = 0; x < shown.getWidth() && !curveShown; x++) {
				for (int y = 0; y < shown.getHeight() && !curveShown; y++) {
					Color c = new Color(shown.getRGB(x, y));
					// High red and green with low blue is the yellow of the curve.
					curveShown = c.getRed() > 200 && c.getGreen() > 200 && c.getBlue() < 80;
				}
			}
			assertTrue(curveShown, "yellow curve painted");
			assertNotNull(view2D.getCoordContextNode().getValue());
		} finally {
			// This runs in finally, so the window goes away even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
			view.releaseResources();
		}
	}
}
