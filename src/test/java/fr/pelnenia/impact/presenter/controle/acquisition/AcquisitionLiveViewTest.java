/*
 * Runs the acquisition controller with a HAL opened on platform SALAMANDER_EMU in a temporary
 * folder, and checks the gate peak views ViewScanProvider builds for an A-scan. setUp wires the
 * HAL, an AppController, a proxy application registered in GekkoUtil, a global context on an empty
 * Impact and the provider over the controller's frame reader manager. The tests build the peak
 * views and start recording. They then poll the gate's peak list until a period fills it. The
 * second test compares the peaks shown with the peaks of the frames read back from the saved
 * recording. tearDown releases the provider's views before stopping the controller and terminating
 * the HAL.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.pelnenia.impact.app.AppController;
import fr.pelnenia.impact.app.IAcquisitionEvents;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.DefaultViewContextManager;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import m2m.capture.application.IApplication;

/**
 * Acquisition job: recording through the program's acquisition controller with the device stand-in; the views of the
 * acquisition screen (ViewScanProvider) follow the acquisition periods that read the device's frames.
 */
class AcquisitionLiveViewTest {

	/**
	 * All three folders given to the HAL are this folder, and the second test saves its recording
	 * there too.
	 */
	@TempDir
	File dir;

	private IHAL hal;
	private AppController controller;
	private ViewScanProvider provider;

	@BeforeEach
	void setUp() {
		hal = CaptureHalApiProvider.getHAL();
		hal.initialize(dir, dir, dir, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
		// The recording events are ignored: the tests follow results through the peak nodes, not
		// through these callbacks.
		controller = new AppController(null, hal, new IAcquisitionEvents() {
			@Override
			public void acquisitionRecordingStopped() {
			}

			@Override
			public void acquisitionRecordingPause() {
			}

			@Override
			public void acquisitionRecordingResume() {
			}
		});
		// The proxy answers getControleAcquisition with the controller, getHAL with the HAL,
		// hashCode with 0 and equals by identity; every other method answers null.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(), new Class<?>[] { IApplication.class },
				(p, m, a) -> m.getName().equals("getControleAcquisition") ? controller : m.getName().equals("getHAL") ? hal
						: m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == a[0] : null));
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(new Impact());
		// The global context is built on an empty Impact, with its other parts null.
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		provider = new ViewScanProvider(controller.getFrameReaderManager(), new DefaultViewContextManager(null));
	}

	@AfterEach
	void tearDown() {
		provider.releaseResources();
		// Stops only a running controller, since a test may already have stopped it.
		if (controller.isStarted()) controller.stop();
		hal.terminate();
	}

	private static IView aScanView(FrameReaderManager frames) {
		// The view context reads the frames of the given manager; 0, 0 and 32 are passed as they
		// stand, and 32 is the same value later given to getSampleCount and getSignal.
		final IbstViewContextImpact context = new IbstViewContextImpact(new SrcNodePorteFactory(null, null, frames, 0, 0, 32));
		return new AView("AScan", new IViewEssentials() {
			@Override
			public IViewType getViewType() {
				return ViewType.AScan;
			}

			@Override
			public Object getViewContext() {
				return context;
			}
		}) {
			// Repaint requests are ignored, as nothing is displayed.
			@Override
			protected void requestRepaintIntern() {
			}
		};
	}

	@Test
	void recordingRefreshesTheGatePeakViewsOfTheAScanAtEachPeriodAndStopsFollowingThemOnceReleased() throws Exception {
		Portes portes = new Portes();
		Porte gate = new Porte();
		gate.setId(0);
		SoundpathRange range = new SoundpathRange();
		range.setStart(1);
		range.setEnd(5);
		gate.setRange(range);
		portes.getPorte().add(gate);
		PortesNode portesNode = (PortesNode) NodeFactory.getInstance().createPropertyNode(null, null, Portes.class);
		portesNode.setValue(portes);

		// One peak view is built per gate, so one gate gives one view. It is also registered on
		// the controller's view manager, which is how each acquisition period refreshes it.
		List<IView> peakViews = provider.buildAdditionnalViewsForAScan(aScanView((FrameReaderManager) controller.getFrameReaderManager()), null, null, 0, 32, 0,
				null, portesNode, null);
		assertEquals(1, peakViews.size());
		assertEquals(peakViews, provider.getLiveViews());
		assertEquals(1, controller.getViewManager().getViewCount(), "the views are followed by the acquisition sequence");

		IListRONode<IPeak> peaks = provider.getEchoPeakResult(0, 0).getPeakListNode();
		assertEquals(0, peaks.getValue().size(), "no peak before the acquisition");
		controller.start(EAcquisitionMode.RECORDING);
		// Polls at most 100 times, 20 ms apart, about 2 s. Each round flushes the event thread so
		// that a result posted there is visible.
		for (int i = 0; i < 100 && peaks.getValue().size() == 0; i++) {
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() -> {
			});
		}
		assertEquals(1, peaks.getValue().size(), "an acquisition period ran the peak search of the gate");
		controller.stop();
		assertTrue(controller.acquisitionFileExists(), "the device recorded the frames");

		// Releasing unregisters the views from the view manager, so the count drops back to 0 and
		// no live view is left.
		provider.releaseResources();
		assertEquals(0, controller.getViewManager().getViewCount());
		assertTrue(provider.getLiveViews().isEmpty());
	}

	private static PortesNode gates(double start, double end) {
		Portes portes = new Portes();
		Porte gate = new Porte();
		gate.setId(0);
		SoundpathRange range = new SoundpathRange();
		range.setStart(start);
		range.setEnd(end);
		gate.setRange(range);
		portes.getPorte().add(gate);
		PortesNode portesNode = (PortesNode) NodeFactory.getInstance().createPropertyNode(null, null, Portes.class);
		portesNode.setValue(portes);
		return portesNode;
	}

	/** Waits for the peak shown to be a detected one at another time than previous; returns it. */
	private static IPeak awaitPeak(IListRONode<IPeak> peaks, IPeak previous) throws Exception {
		// Up to 150 rounds of 20 ms, about 3 s, each flushing the event thread first. A NaN
		// amplitude is taken as no signal yet. Requiring a time of flight different from previous
		// means a second call waits for a newer frame, not the same peak.
		for (int i = 0; i < 150; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			IPeak peak = peaks.getValue().isEmpty() ? null : peaks.getValue().get(0);
			if (peak != null && !Double.isNaN(peak.getAmp()) && (previous == null || peak.getTof() != previous.getTof())) return peak;
			Thread.sleep(20);
		}
		throw new AssertionError("no peak of a new frame shown, last: " + peaks.getValue());
	}

	/** The peak of the shot's samples: [amplitude, sample index]. */
	private static double[] peakOf(float[] samples) {
		// Keeps the largest absolute sample; on a tie the first index stays, as the comparison is
		// strict. Example: {0.1, -0.5, 0.5} gives amplitude 0.5 at index 1.
		int best = 0;
		for (int i = 1; i < samples.length; i++)
			if (Math.abs(samples[i]) > Math.abs(samples[best])) best = i;
		return new double[] { Math.abs(samples[best]), best };
	}

	@Test
	void theLiveAScanReadsTheSignalOfTheLastFrameTheDeviceDeliveredWithTheSettingsSent() throws Exception {
		FullSettingsDataGeneric settings = new FullSettingsDataGeneric();
		Salvo salvo = new Salvo(2);
		salvo.transducerReception = new TransducerReception();
		// 100 MHz times 1.5 µs gives the 150 samples asserted after the read-back.
		salvo.transducerReception.samplingFrequency = 100; // MHz
		salvo.samplingDepth = 1.5; // us: 150 samples digitized per shot
		settings.salvoes.add(salvo);
		// The settings go through the controller's settings task, not straight to the HAL.
		controller.pushSettingsTask(() -> hal.configure(settings));

		provider.buildAdditionnalViewsForAScan(aScanView((FrameReaderManager) controller.getFrameReaderManager()), null, null, 0, 32, 0, null,
				gates(0, 1000), null);
		IListRONode<IPeak> peaks = provider.getEchoPeakResult(0, 0).getPeakListNode();

		// snapshot mode: the device records a frame at each trigger only
		controller.start(EAcquisitionMode.RECORDING_SNAPSHOT);
		Thread.sleep(100);
		assertTrue(peaks.getValue().isEmpty() || Double.isNaN(peaks.getValue().get(0).getAmp()), "no signal before the first frame");
		hal.getAcquisitionEngine().doOneTrigger();
		IPeak first = awaitPeak(peaks, null);
		hal.getAcquisitionEngine().doOneTrigger();
		IPeak second = awaitPeak(peaks, first);
		controller.stop();

		File recorded = new File(dir, "recorded.emu");
		controller.saveAcquisitionFile(recorded);
		IFrameAccess frames = hal.openDataFile(EnumPlatform.SALAMANDER_EMU, recorded, null);
		assertEquals(2, frames.getFrameCount());
		assertEquals(150, frames.getFrameInfo().getSampleCount(0, 32), "samples of the digitization: depth x sampling frequency");
		// The expected peaks come from frames 0 and 1 of the saved file, read with the same 32 and
		// 0 arguments for both.
		double[] expected0 = peakOf(frames.getSignal(0, 0, 32, 0, 1));
		double[] expected1 = peakOf(frames.getSignal(1, 0, 32, 0, 1));
		// Without a moving echo, the awaitPeak call waiting for a different time of flight could
		// never return the second peak.
		assertFalse(expected0[1] == expected1[1], "the echo moves from one frame to the next");
		assertEquals(expected0[0], first.getAmp(), 1e-3, "first frame: amplitude of the peak of its signal");
		// Time of flight is compared with a sample index, so the peak time shown is counted in
		// samples.
		assertEquals(expected0[1], first.getTof(), 1e-3, "first frame: time (sample) of the peak");
		assertEquals(expected1[0], second.getAmp(), 1e-3, "second frame");
		assertEquals(expected1[1], second.getTof(), 1e-3);
		frames.close();
	}
}
