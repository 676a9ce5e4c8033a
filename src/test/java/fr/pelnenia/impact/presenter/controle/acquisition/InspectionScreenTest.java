package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import java.awt.event.MouseEvent;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import org.bushe.swing.event.EventBus;

import org.junit.jupiter.api.Test;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IAcquisitionInformation;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.m2m.hal.access.IFrameAccess;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcquisitionPopup;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.UiCalibration.CalibrationWizardType;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.presenter.tools.APresenter;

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
			assertEquals(5, screen.getViewScanProvider().getLiveViews().size(), "A-scan (and its gate peaks), B-scan, C-scan and D-scan views");
			assertTrue(screen.getPrfValidityNode().getValue(), "plain settings need no licence feature");
			INode<EnumRecordingMode> mode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
					.getRecordingModeNode();
			mode.setValue(EnumRecordingMode.TFM_FMC);
			assertFalse(screen.getPrfValidityNode().getValue(), "an FMC recording needs its licence feature, which the licence refuses");
			mode.setValue(EnumRecordingMode.NUM_SIGNALS);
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

	@Test
	void aRecordingSavedUnderATypedNameIsWrittenInTheInspectionLibraryThatHomeLists() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Save");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		press(screen, "Inspection_Start");
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3);
		press(screen, "Inspection_Stop");
		int recorded = device.getAcquisitionFrameAccess().getFrameCount();
		assertEquals(EnumAcquisitionState.ESavingOnlyState, press(screen, "Inspection_EndPopup_SaveInspection"));
		SaveFileFolderPopup popup = screen.getComponent().getSaveFileFolderPopup();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(popup.isShowing());
			assertEquals("Weld_1", popup.getFtfName().getValue(), "the inspection name of the job");
			popup.getFtfName().setText("Weld typed");
			try {
				popup.getFtfName().commitEdit(); // what Enter and focus loss do
			} catch (ParseException e) {
				throw new AssertionError(e);
			}
			popup.getBtnValider().doClick();
		});
		await(() -> screen.getState() == EnumAcquisitionState.ETimerPlayState);

		File library = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(library.getPath(), "Weld typed");
		assertTrue(inspection.getRootFile().isFile(), "the inspection model");
		assertEquals(recorded, GekkoUtil.getApplication().getHAL().openDataFile(GekkoUtil.getApplication().getHAL().getPlatform(), inspection.getDataFile(), null)
				.getFrameCount(), "the frames recorded");
		press(screen, "Inspection_Back");
		press(screen, "Inspection_EndPopup_Home");
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Home_InspectionFilesTab", null);
			ImpactTree tree = InspectionApplications.frame().getUiImpact().getUiAccueil().getInspectionTree();
			tree.getImpactTreeModel().refreshModel();
			List<File> rows = new ArrayList<>();
			for (int i = 0; i < tree.getRowCount(); i++)
				rows.add(((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile());
			assertTrue(rows.contains(inspection.getRootFolder()), "listed in the Home inspection library");
		});
	}

	@Test
	void anIndicatorDisplayOpensItsSettingsPopupWhoseOKWritesTheMeasureTheDisplayThenShowsLive() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Indicators");
		UiCaptureMeasurementAcquisitionPopup popup = screen.getComponent().getUiCaptureMeasurementPopup();
		ICaptureMeasGeneralContext<?> indicators = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext();
		UiNavigationSwitcher.IndicatorDisplay display = screen.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(1);
		IndicatorNode indicator = (IndicatorNode) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, 1);
		SwingUtilities.invokeAndWait(() -> {
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			assertTrue(popup.isShowing());
			assertEquals(1, indicators.getCurrentMeasIntegerContextNode().getValue(), "the indicator clicked");
			EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopupShow", 2);
			assertEquals(1, indicators.getCurrentMeasIntegerContextNode().getValue(), "one edition at a time");
			UiCaptureMeasurement chooser = popup.getUiCaptureMeasurement();
			assertEquals(EnumDataType.values().length, chooser.getCbxIdentite().getItemCount(), "a measure by data type");
			for (int i = 0; i < chooser.getCbxIdentite().getItemCount(); i++)
				if (chooser.getCbxIdentite().getItemAt(i).getKey().equals(EnumDataType.DEPTH.name()))
					chooser.getCbxIdentite().setSelectedIndex(i);
			assertEquals(2, chooser.getCbxUnit().getItemCount(), "mm and inch");
			assertEquals(0, chooser.getCbxGates().getSelectedItem(), "the first gate of the salvo");
			popup.getBtnValider().doClick();
			assertFalse(popup.isShowing());
			assertFalse(indicators.getEditionInProgressNode().getValue());
		});
		assertEquals(EnumDataType.DEPTH, indicator.getDataTypeNode().getValue());
		assertEquals(EnumUnit.MILIMETER, indicator.getUnitNode().getValue());
		await(() -> display.getLblValue().getText().matches("\\d+[.,]\\d\\d")); // the depth of the echo in the gate, live before any recording
		SwingUtilities.invokeAndWait(() -> {
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			APresenter.getUiPresenter(InspectionApplications.frame().getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			assertFalse(popup.isShowing(), "closed when the screen is left");
			assertFalse(indicators.getEditionInProgressNode().getValue());
		});
	}

	@Test
	void theFactoryPhasedArrayApplicationRecordsOnceSettingsComputedItsLaws() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = InspectionApplications.frame();
		List<Layout> layouts = InspectionApplications.singleElement().getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
		File folder = new File(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath(), "Plate.capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + folder.getName()), folder);
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(frame.getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement); // as Home's Start
			((UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter()).launchApplication(new ApplicationImpactDataFile(folder));
		});
		await(() -> frame.getUiImpact().getBtnCalibration().isSelected()); // opens on Settings
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			frame.getUiCalibration().getUiCalibrationBalayage().getBtnCalcLois().doClick();
			assertTrue(((CalibrationBalayage) DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale().get(0)
					.getCalibTirs()).getBalayage().isLawsValidity(), "laws computed");
			EventBus.publish("Settings", null);
			// the layouts the user makes in Configuration (the factory application has none)
			DefaultContext.getGlobalContext().getImpactNode().getValue().getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().addAll(layouts);
		});
		FutureTask<UiAcquisitionDepartPr> inspection = new FutureTask<>(() -> {
			EventBus.publish("Inspection", null);
			return APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		});
		SwingUtilities.invokeLater(inspection);
		UiAcquisitionDepartPr screen = inspection.get(1, TimeUnit.MINUTES);
		InspectionApplications.closeStartPopups();
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"));
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3);
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
		assertTrue(GekkoUtil.getApplication().getControleAcquisition().acquisitionFileExists(), "the frames were recorded");
	}

	@Test
	void playWarnsOfLayoutsWithoutAScanAxisViewThenOfAMonoSalvoThatRecordsNoSignalAndDoesNotRecord() throws Exception {
		TestApplication.startWithWindow();
		Impact impact = InspectionApplications.singleElement();
		impact.getCalibration().getRafales().getRafale().get(0).getPortes().setEnregistrementPorteNum(false); // gate 0 records its peak only
		impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().remove(1); // A-scan and B-scan only
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(impact, "No scan axis view");
		assertEquals(EnumAcquisitionState.ETimerPlayState, press(screen, "Inspection_Start"), "not recording");
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(screen.getComponent().getMissingMecaPopup().isShowing(), "the layouts are checked first");
			assertFalse(screen.getMissingSignalGatePopup().isShowing());
			screen.getComponent().getMissingMecaPopup().getBtnOK().doClick();
		});

		impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().add(InspectionApplications.singleElement().getApplication().getFamilleApp()
				.getLayoutAcquisition().getLayouts().get(1));
		UiAcquisitionDepartPr again = InspectionApplications.launchAndInspect(impact, "No signal");
		assertEquals(EnumAcquisitionState.ETimerPlayState, press(again, "Inspection_Start"), "not recording");
		MessagePopupOK popup = again.getMissingSignalGatePopup();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(popup.isShowing());
			assertTrue(popup.getMessageEditorPane().getText().contains("[S1]"), "names the salvo");
			popup.getBtnOK().doClick();
			assertFalse(popup.isShowing());
		});
	}
}
