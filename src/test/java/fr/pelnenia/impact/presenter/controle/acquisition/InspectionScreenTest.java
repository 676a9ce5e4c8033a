package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

import org.junit.jupiter.api.Test;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAcquisitionInformation;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.m2m.hal.access.IFrameAccess;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Inspection on the emulated device, from an application opened at Home: the acquisition screen, its live views
 * and the acquisition information the device gives for the settings.
 */
class InspectionScreenTest {

	/** Publishes the topic of a button of the screen, on the event thread; returns the state of the screen after it. */
	private static EnumAcquisitionState press(UiAcquisitionDepartPr screen, String topic) throws Exception {
		AtomicReference<EnumAcquisitionState> state = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish(topic, null);
			state.set(screen.getState());
		});
		return state.get();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void inspectionOpensTheAcquisitionScreenWithTheDeviceInformationOfTheSettingsAndItsViews() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Single element");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(EnumNavigationMenu.ACQUISITION, InspectionApplications.frame().getUiImpact().getLayeredPane().getCurrentKey());
			assertTrue(screen.isActive(), "the acquisition screen is entered");
			assertEquals(EnumAcquisitionState.ETimerPlayState, screen.getState());
			IAcquisitionInformation info = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue();
			assertEquals(1, info.getShotCount());
			assertEquals(1e6 / 20, info.getPrfShotUTMax(), 50, "a shot lasts the 20 µs window");
			assertEquals(1000, info.getProcessTriggerDurationFromPRF(), 1e-6, "one shot at the 1 kHz PRF: 1000 µs");
			assertEquals(1000, info.getMechanicalSpeedMax(), 1e-6, "1 mm a trigger at 1 kHz");
			assertEquals(4, screen.getViewScanProvider().getLiveViews().size(), "A-scan, B-scan, C-scan and D-scan views");
		});
	}

	@Test
	void playPauseFreezeSnapshotAndStopDriveTheDevice() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Record");
		IAcquisitionController controller = GekkoUtil.getApplication().getControleAcquisition();
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		assertEquals(EAcquisitionMode.RECORDING_PAUSED, device.getCurrentMode(), "live, not recorded");

		assertEquals(EnumAcquisitionState.EFreezeState, press(screen, "Inspection_Freeze"));
		assertEquals(EnumAcquisitionState.ETimerPlayState, press(screen, "Inspection_Freeze"), "freeze toggles");

		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"));
		assertEquals(EAcquisitionMode.RECORDING, device.getCurrentMode());
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3);
		assertEquals(EnumAcquisitionState.EPauseRecordState, press(screen, "Inspection_Pause"));
		assertTrue(device.isPaused());
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Pause"), "pause toggles");
		assertFalse(device.isPaused());

		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
		assertNull(device.getCurrentMode(), "the device stopped");
		assertTrue(controller.acquisitionFileExists(), "the frames were recorded");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(screen.getComponent().getUiAcquisitionEndPopup().isShowing(), "end popup");
			assertTrue(screen.getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton().isEnabled(), "data to save");
		});

		assertEquals(EnumAcquisitionState.ETimerPlayState, press(screen, "Inspection_EndPopup_GoAgain"), "recording discarded, live again");
		assertEquals(EnumAcquisitionState.ESnapshotState, press(screen, "Inspection_SnapshotStart"));
		assertEquals(EAcquisitionMode.RECORDING_SNAPSHOT, device.getCurrentMode(), "a frame at each trigger only");
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
	}

	@Test
	void theEndPopupResumesGoesAgainOrLeavesForTheStepChosen() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "End");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		press(screen, "Inspection_Start");
		press(screen, "Inspection_Stop");
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_EndPopup_Resume"), "a new recording goes on");
		assertEquals(EAcquisitionMode.RECORDING, device.getCurrentMode());
		press(screen, "Inspection_Stop");
		assertEquals(EnumAcquisitionState.ETimerPlayState, press(screen, "Inspection_EndPopup_GoAgain"));
		SwingUtilities.invokeAndWait(() -> assertFalse(screen.getComponent().getUiAcquisitionEndPopup().isShowing()));

		assertEquals(EnumAcquisitionState.EHoldingState, press(screen, "Inspection_Back"), "End: the choices without data");
		assertNull(device.getCurrentMode());
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.getComponent().getUiAcquisitionEndPopup().isShowing()));
		assertEquals(EnumAcquisitionState.ETimerPlayState, press(screen, "Inspection_EndPopup_GoAgain"), "back to the live views");
		press(screen, "Inspection_Back");
		press(screen, "Inspection_EndPopup_Configuration");
		SwingUtilities.invokeAndWait(() -> assertEquals(EnumNavigationMenu.REGLAGES, InspectionApplications.frame().getUiImpact().getLayeredPane().getCurrentKey()));
	}

	@Test
	void theCScanAndDScanGridsFillByCoderPositionAsTheScanAdvances() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Grids");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		DataAccessorProvider grids = screen.getFrameReaderManager().getDataAccessorProvider();
		CScanGrid cScan = (CScanGrid) grids.getGrid(0, 0, EnumScanType.C_SCAN);
		CScanGrid dScan = (CScanGrid) grids.getGrid(0, 0, EnumScanType.D_SCAN);
		assertEquals(101, cScan.getXSize(), "one row a scanning position: 0 to 100 mm by 1 mm");
		press(screen, "Inspection_Start");
		for (int mm : new int[] { 0, 10, 20 }) {
			device.setCoderValue(0, mm * 10); // 10 steps a mm
			await(() -> cScan.isInWindow(mm, 0) && dScan.isInWindow(mm, 0));
		}
		press(screen, "Inspection_Stop");
		assertFalse(cScan.isInWindow(5, 0), "no frame at 5 mm");
		assertTrue(cScan.getValue(10, 0) > 50, "the echo's peak in the gate");
		IFrameAccess frames = device.getAcquisitionFrameAccess();
		float[] signal = frames.getSignal(cScan.getFrameId(20, 0), 0, 0, 0, 1);
		float peak = 0;
		for (float v : signal)
			peak = Math.max(peak, Math.abs(v));
		assertEquals(peak, cScan.getValue(20, 0), 1e-3, "the peak of the frame placed at 20 mm");
		assertEquals(2, screen.getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() instanceof ProgressiveScanViewEssential).count(),
				"the C-scan and D-scan views show the grids");
	}
}
