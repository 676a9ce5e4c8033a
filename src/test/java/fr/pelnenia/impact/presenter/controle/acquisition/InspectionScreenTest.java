package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import fr.m2m.hal.IHAL;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar.EnumUTFilter;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.Transducer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopup;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile;
import fr.pelnenia.impact.presenter.reglages.layouts.SalvoComboBoxModel;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import java.util.function.Function;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import java.awt.event.MouseEvent;


import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import org.bushe.swing.event.EventBus;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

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
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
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
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.gui.calibration.UiCalibration.CalibrationWizardType;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.gui.prepverif.codeur.ScannerPositionPanel;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorAcq;

/**
 * Inspection on the emulated device, from an application opened at Home: the acquisition screen, its live views
 * and the acquisition information the device gives for the settings. The tests ordered first leave the screen live on
 * the single element (or at its end popup) for the next one (InspectionApplications.live); each also runs alone.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class InspectionScreenTest {

	/** Publishes the topic of a button of the screen, on the event thread; returns the state of the screen after it. */
	private static EnumAcquisitionState press(UiAcquisitionDepartPr screen, String topic) throws Exception {
		AtomicReference<EnumAcquisitionState> state = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish(topic, null);
			state.set(screen.getState());
		});
		return state.get();
	}

	private static void await(BooleanSupplier condition) throws Exception {
		assertTrue(TestApplication.waitFor(condition::getAsBoolean));
	}

	/** A few frames of the single-element application recorded, then Stop: the end popup. */
	private static UiAcquisitionDepartPr record(String application) throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live(application);
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		press(screen, "Inspection_Start");
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3);
		press(screen, "Inspection_Stop");
		return screen;
	}

	/**
	 * The factory application "Plate" copied into the user library and opened from the inspection files tab Home shows at
	 * start, as Home's Start does once the licence check passed: it opens on Settings.
	 */
	private static FrameImpact openPlate() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = InspectionApplications.frame();
		File folder = new File(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath(), "Plate.capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + folder.getName()), folder);
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(frame.getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			frame.getUiImpact().getUiAccueil().getTabbedCardPanel().setSelectedItem(UiHome.EnumHomeTab.CONTROL);
			DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement); // as Home's Start
			((UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter()).launchApplication(new ApplicationImpactDataFile(folder));
		});
		await(() -> frame.getUiImpact().getBtnCalibration().isSelected());
		InspectionApplications.closeStartPopups();
		return frame;
	}

	/** The focal laws computed in Settings' sweep wizard, a gate typed in its gates wizard, then Settings' Next: Configuration. */
	private static void computeLawsAndConfigure(FrameImpact frame) throws Exception {
		lawsAndGate(frame);
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant().doClick();
		});
		await(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing()); // built on the event thread first
	}

	/** The current salvo's focal laws computed in Settings' sweep wizard, a gate typed over 5-25 in its gates wizard. */
	private static void lawsAndGate(FrameImpact frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			frame.getUiCalibration().getUiCalibrationBalayage().getBtnCalcLois().doClick();
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierPorte().doClick();
		});
		AtomicReference<UiPortes> gates = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			gates.set(InspectionApplications.shownGates(frame));
			gates.get().getBtnAdd().doClick();
		});
		HomeTest.type(gates.get().getFtfStart(), "5");
		HomeTest.type(gates.get().getFtfEnd(), "25");
	}

	/** A layout of a view of the scanned area (C-scan) and a view of the type, made in the layouts editor of Configuration. */
	private static void makeLayout(FrameImpact frame, EnumScanType type) throws Exception {
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(0).doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(type);
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboViewType().setSelectedItem(EnumScanType.C_SCAN);
			layouts.getBtnValider().doClick();
		});
	}

	/** The factory time scan, its laws computed and a layout of an S-scan made: Configuration. */
	private static FrameImpact configuredPlate() throws Exception {
		FrameImpact frame = openPlate();
		computeLawsAndConfigure(frame);
		makeLayout(frame, EnumScanType.S_SCAN);
		return frame;
	}

	/** Configuration's Inspection button: the acquisition screen, once entered. */
	private static UiAcquisitionDepartPr inspect(FrameImpact frame) throws Exception {
		Callable<UiAcquisitionDepartPr> screen = () -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		SwingUtilities.invokeAndWait(() -> frame.getUiReglage().getUiResumeReglage().getBtnValiderSuivant().doClick());
		assertTrue(TestApplication.waitFor(() -> screen.call() != null && screen.call().isActive()), "the acquisition screen is entered");
		return screen.call();
	}

	/** Pixels of colour (neither black, grey nor white) the pane shows. */
	private static int colouredPixels(JComponent pane) throws Exception {
		AtomicReference<BufferedImage> shown = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			shown.set(new BufferedImage(Math.max(1, pane.getWidth()), Math.max(1, pane.getHeight()), BufferedImage.TYPE_INT_RGB));
			pane.paint(shown.get().getGraphics());
		});
		int count = 0;
		for (int x = 0; x < shown.get().getWidth(); x++)
			for (int y = 0; y < shown.get().getHeight(); y++) {
				Color c = new Color(shown.get().getRGB(x, y));
				if (Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue())) - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) > 80)
					count++;
			}
		return count;
	}

	@Test
	@Order(1)
	void inspectionOpensTheAcquisitionScreenWithTheDeviceInformationOfTheSettingsAndItsViews() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Single element");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(EnumNavigationMenu.ACQUISITION, InspectionApplications.frame().getUiImpact().getLayeredPane().getCurrentKey());
			assertTrue(screen.isActive(), "the acquisition screen is entered");
			assertEquals(EnumAcquisitionState.ETimerPlayState, screen.getState());
			IAcquisitionInformation info = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue();
			assertEquals(1, info.getShotCount());
			assertEquals(1e6 / 30, info.getPrfShotUTMax(), 50, "a shot lasts the factory application's 30 µs window");
			assertEquals(2000, info.getProcessTriggerDurationFromPRF(), 1e-6, "one shot at the factory application's 500 Hz PRF: 2000 µs");
			assertEquals(500, info.getMechanicalSpeedMax(), 1e-6, "1 mm a trigger at 500 Hz");
			assertEquals(500.0, screen.getComponent().getUiNavigation().getPrf().getMainComponent().getValue(), "the bar shows the salvo's PRF");
			assertEquals(5, screen.getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() != null).count(),
					"A-scan (and its gate peaks), B-scan, C-scan and D-scan views");
			assertTrue(screen.getPrfValidityNode().getValue(), "plain settings need no licence feature");
			INode<EnumRecordingMode> mode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode()
					.getRecordingModeNode();
			mode.setValue(EnumRecordingMode.TFM_FMC);
			assertFalse(screen.getPrfValidityNode().getValue(), "an FMC recording needs its licence feature, which the licence refuses");
			mode.setValue(EnumRecordingMode.NUM_SIGNALS);
		});
	}

	@Test
	@Order(2)
	void playPauseFreezeSnapshotAndStopDriveTheDevice() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Record");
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
	@Order(3)
	void theEndPopupResumesGoesAgainOrLeavesForTheStepChosen() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("End");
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
		FrameImpact frame = InspectionApplications.frame();
		Map<String, EnumNavigationMenu> ways = Map.of("Inspection_EndPopup_Configuration", EnumNavigationMenu.REGLAGES, "Inspection_EndPopup_Settings",
				EnumNavigationMenu.CALIBRATION, "Inspection_EndPopup_Equipment", EnumNavigationMenu.PREPVERIF);
		for (Map.Entry<String, EnumNavigationMenu> way : ways.entrySet()) {
			press(screen, "Inspection_Back");
			press(screen, way.getKey());
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(way.getValue(), frame.getUiImpact().getLayeredPane().getCurrentKey());
				assertTrue(frame.getUiImpact().getBtnAccueil().isShowing() && frame.getUiImpact().getBtnAcquisition().isShowing(), way.getKey() + ": the step buttons in the bar");
				EventBus.publish("Inspection", null);
			});
			await(screen::isActive);
		}
	}

	@Test
	@Order(4)
	void theCScanAndDScanGridsFillByCoderPositionAsTheScanAdvances() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Grids");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		DataAccessorProvider grids = screen.getFrameReaderManager().getDataAccessorProvider();
		CScanGrid cScan = (CScanGrid) grids.getGrid(0, 0, EnumScanType.C_SCAN);
		CScanGrid dScan = (CScanGrid) grids.getGrid(0, 0, EnumScanType.D_SCAN);
		assertEquals(101, cScan.getXSize(), "one row a scanning position: 0 to 100 mm by 1 mm");
		press(screen, "Inspection_Start");
		for (int mm : new int[] { 0, 10, 20 }) {
			HomeTest.typeKeys(screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel().getValueTextField(), String.valueOf(mm)); // moves the coder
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

	/**
	 * The phased array's live D-scan, as the review's, is the scan by the soundpath of the shot cursor's shot: a column a sample
	 * of the gate's signal (2-15 µs) in each scan row; the shot cursor stepped on in the cursor bar, the rows show the new shot.
	 */
	@Test
	void theLiveDScanIsTheScanByTheSoundpathOfTheShotCursorsShot() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.phasedArray(), "D-scan");
		CScanGrid dScan = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.D_SCAN);
		SwingUtilities.invokeAndWait(() -> screen.getComponent().getFunctionSelector().doClick());
		SwingUtilities.invokeAndWait(() -> {
			InspectionApplications.frame().getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick();
			InspectionApplications.frame().getUiCursorEditionBar().getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
			InspectionApplications.frame().getUiCursorEditionBar().getBtnNext().doClick();
		});
		int shot = (int) Double.parseDouble(HomeTest.onEdt(() -> InspectionApplications.frame().getUiCursorEditionBar().getLblFirst().getText()).substring(3).replace(',', '.'));
		await(() -> dScan.isInWindow(0, 0) && dScan.getShotIndex(0, 0) == shot);
		assertTrue(dScan.getYSize() > 100 && dScan.isInWindow(0, dScan.getYSize() / 2), "the samples of the signal down the soundpath");
		ImpactView2D<?, ?> view = (ImpactView2D<?, ?>) screen.getViewScanProvider().getLiveViews().stream()
				.filter(v -> v.getViewEssentials() != null && v.getViewEssentials().getViewType().getScanType() == EnumScanType.D_SCAN).findFirst().get();
		await(() -> view.getImageResult() != null && view.getImageResult().getImage().getHeight() == dScan.getYSize());
		assertEquals(2, view.getImageResult().getUserBounds().getMinY(), 0.1, "soundpath from the gate's start");
		assertEquals(15, view.getImageResult().getUserBounds().getMaxY(), 0.1);
		assertEquals(String.format("%.1f\u00b0", -30.0 + shot), HomeTest.onEdt(() -> {
			JLabel label = ((ScanLayeredPane) view.getPanelContainer().getParent()).getShotAngleIndicator();
			return label.isVisible() ? label.getText() : "hidden";
		}),
				"its angle label: the angle of the shot's law (sector -30..30 by 1)");
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Close_Edition_Bar", null));
	}

	/**
	 * The factory time scan with a gate added in Settings' gates wizard, which records its peak only, and a layout of a D-scan
	 * and a C-scan: the D-scan has no signal to show, its pane is left empty as the review leaves it, not the shots of the
	 * last frame under the scan axis.
	 */
	@Test
	void aDScanOfAGateRecordingItsPeakOnlyShowsNoView() throws Exception {
		FrameImpact frame = openPlate();
		computeLawsAndConfigure(frame);
		makeLayout(frame, EnumScanType.D_SCAN);
		UiAcquisitionDepartPr screen = inspect(frame);
		assertNull(screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.D_SCAN));
		assertEquals(List.of(EnumScanType.C_SCAN), HomeTest.onEdt(() -> screen.getViewScanProvider().getLiveViews().stream()
				.filter(v -> v.getViewEssentials() != null && v.getViewEssentials().getViewType().getScanType().name().matches("[CD]_SCAN"))
				.map(v -> v.getViewEssentials().getViewType().getScanType()).toList()), "the C-scan only");
	}

	/**
	 * A salvo added on the Settings summary of the factory time scan has the acquisition of the current one;
	 * its laws and a gate made, a layout of a C-scan of each salvo: Inspection (both entered behind the multi-salvo licence
	 * check, as their buttons once it passed) builds the C-scan of salvo 2 with an image, in its palette.
	 */
	@Test
	void aSalvoAddedOnTheSummaryHasTheCurrentAcquisitionAndItsCScanShowsLive() throws Exception {
		FrameImpact frame = openPlate();
		lawsAndGate(frame);
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnAddRafale().doClick();
		});
		List<Rafale> salvos = DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Function<RafaleParamAcq, List<Double>> acquisition = a -> List.of(a.getDepart(), a.getProfondeur(), a.getPrf(), a.getGain().getGainAnaElementaire());
		assertEquals(acquisition.apply(salvos.get(0).getRafaleParamAcq()), acquisition.apply(salvos.get(1).getRafaleParamAcq()), "window, PRF and gain of salvo 1");
		lawsAndGate(frame);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Configuration", null));
		await(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing());
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(0).doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.C_SCAN);
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboViewType().setSelectedItem(EnumScanType.C_SCAN);
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboSalvo().setSelectedItem(new SalvoComboBoxModel.RafaleCellItem(1, -1));
			layouts.getBtnValider().doClick();
			EventBus.publish("Inspection", null);
		});
		assertTrue(TestApplication.waitFor(() -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).getViewScanProvider()
				.getLiveViews().stream().anyMatch(v -> v.getViewEssentials() instanceof ProgressiveScanViewEssential e && e.getSalvoId() == 1
						&& ((ImpactView2D<?, ?>) v).getImageResult() != null && ((ImpactView2D<?, ?>) v).getImageResult().getImage() != null)), "the C-scan of salvo 2 shows an image");
	}

	/** The single element's index coder stepped 6 times (1 mm a step) while Inspection is off: entered again, C2 shows 6 mm. */
	@Test
	void theIndexAxisShowsTheIndexCoderOnEntry() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Index");
		press(screen, "Inspection_Back");
		press(screen, "Inspection_EndPopup_Configuration");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		device.setCoderValue(4, 6);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection", null));
		await(screen::isActive);
		ScannerPositionPanel index = screen.getComponent().getUiScannerPositionIndicator().getIncrementAxisPanel();
		await(() -> Double.valueOf(6).equals(index.getAxisValue()));
		device.setCoderValue(4, 0);
	}

	/**
	 * The scanner put at 45 mm in the position indicator, then pushed while recording (the device's coder simulation turning
	 * its wheel): the indicator and the mechanical cursor line of the C-scan follow it with no button pressed; the scan,
	 * gap-free from past the motion's start, reports no data loss.
	 */
	@Test
	void theScannerPushedWhileRecordingMovesThePositionAndTheCScanCursorAndLosesNoData() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Scanner");
		ScannerPositionPanel indicator = screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel();
		CursorGrObj cursor = cScanCursor(screen);
		HomeTest.typeKeys(indicator.getValueTextField(), "45");
		SwingUtilities.invokeAndWait(() -> assertEquals(45, cursor.getUserPoint().getX(), "the cursor lines shown live"));
		press(screen, "Inspection_Start");
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StartCoderSimulation", 100)); // 10 steps a mm: 0.5 mm a frame
		await(() -> indicator.getAxisValue() > 52);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StopCoderSimulation", null));
		await(() -> cursor.isShown() && cursor.getUserPoint().getX() == indicator.getAxisValue());
		press(screen, "Inspection_Stop");
		SwingUtilities.invokeAndWait(() -> assertTrue(texts(screen.getComponent().getUiAcquisitionEndPopup()).contains("(Data loss rate: 0)")));
	}

	/**
	 * The scanner pushed at 600 mm/s while recording (the coder simulation, 10 steps a mm): the speed read-out shows the
	 * speed of the frames, past the device's 500 mm/s (error level), and the time counts.
	 */
	@Test
	void whileRecordingTheSpeedReadOutShowsTheScannerSpeedOfTheFramesAndTheTimeCounts() throws Exception {
		UiAcquisitionDepartPr screen = InspectionApplications.live("Speed");
		press(screen, "Inspection_Start");
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StartCoderSimulation", 40)); // 4 mm/s at 10 steps a mm
		await(() -> Math.abs(Double.parseDouble(screen.getComponent().getLblSpeed().getText()) - 4) < 0.5);
		assertEquals(UiAcquisitionDepartPr.SpeedState.Normal, screen.getComponent().getStateAnimation());
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StartCoderSimulation", 6000));
		await(() -> Math.abs(Double.parseDouble(screen.getComponent().getLblSpeed().getText()) - 600) < 5);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StopCoderSimulation", null));
		assertEquals(UiAcquisitionDepartPr.SpeedState.Error, screen.getComponent().getStateAnimation());
		double time = DefaultContext.getGlobalContext().getTimerNode().getValue();
		await(() -> DefaultContext.getGlobalContext().getTimerNode().getValue() > time && time > 0);
		press(screen, "Inspection_Stop");
	}

	/** 55 mm recorded, Stop, Resume on the banner, 75 mm recorded, Stop: the C-scan and the saved inspection hold both; Restart (Go again) discards. */
	@Test
	void resumeAfterStopKeepsTheFirstPartInTheCScanAndTheSavedInspectionAndRestartDiscards() throws Exception {
		UiAcquisitionDepartPr screen = InspectionApplications.live("Resume");
		await(() -> screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.C_SCAN) != null);
		CScanGrid cScan = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.C_SCAN);
		String[] starts = { "Inspection_Start", "Inspection_EndPopup_Resume" };
		for (int part = 0; part < 2; part++) {
			int mm = 55 + 20 * part;
			HomeTest.typeKeys(screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel().getValueTextField(), String.valueOf(mm));
			press(screen, starts[part]);
			await(() -> cScan.isInWindow(mm, 0));
			press(screen, "Inspection_Stop");
		}
		assertTrue(cScan.isInWindow(55, 0), "the first part kept");
		press(screen, "Inspection_EndPopup_SaveInspection");
		HomeTest.type(screen.getComponent().getSaveFileFolderPopup().getFtfName(), "Resumed");
		SwingUtilities.invokeAndWait(() -> screen.getComponent().getSaveFileFolderPopup().getBtnValider().doClick());
		await(() -> screen.getState() == EnumAcquisitionState.ETimerPlayState);
		File data = new InspectionImpactDataFile(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath(), "Resumed").getDataFile();
		IFrameAccess saved = GekkoUtil.getApplication().getHAL().openDataFile(GekkoUtil.getApplication().getHAL().getPlatform(), data, null);
		List<Integer> positions = new ArrayList<>();
		for (int i = 0; i < saved.getFrameCount(); i++)
			positions.add(saved.getCoderValues(i)[0]);
		assertTrue(positions.contains(550) && positions.contains(750), "both parts saved (10 steps a mm)");
		press(screen, "Inspection_Start");
		press(screen, "Inspection_Stop");
		press(screen, "Inspection_EndPopup_GoAgain");
		press(screen, "Inspection_Start");
		assertFalse(cScan.isInWindow(55, 0), "Restart: the parts discarded");
		press(screen, "Inspection_Stop");
	}

	private static CursorGrObj cScanCursor(UiAcquisitionDepartPr screen) {
		return ((AView) screen.getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() != null
				&& v.getViewEssentials().getViewType().getScanType() == EnumScanType.C_SCAN).findFirst().get()).getServiceComponent(CursorGrObj.class);
	}

	private static String texts(Component c) {
		StringBuilder sb = new StringBuilder(c instanceof JLabel ? ((JLabel) c).getText() : "");
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
			sb.append(texts(k));
		return sb.toString();
	}

	@Test
	@Order(5)
	void aRecordingSavedUnderATypedNameIsWrittenInTheInspectionLibraryThatHomeLists() throws Exception {
		UiAcquisitionDepartPr screen = record("Save");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		int recorded = device.getAcquisitionFrameAccess().getFrameCount();
		assertEquals(EnumAcquisitionState.ESavingOnlyState, press(screen, "Inspection_EndPopup_SaveInspection"));
		SaveFileFolderPopup popup = screen.getComponent().getSaveFileFolderPopup();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(popup.isShowing());
			assertEquals("Weld_1", popup.getFtfName().getValue(), "the inspection name of the job");
		});
		HomeTest.type(popup.getFtfName(), "Weld typed");
		SwingUtilities.invokeAndWait(() -> popup.getBtnValider().doClick());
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

	/** The name of the end popup's save emptied by the keys: Ok is off, Cancel goes back to the end popup; no unnamed inspection. */
	@Test
	void anEmptiedSaveNameGivesNoUnnamedInspection() throws Exception {
		UiAcquisitionDepartPr screen = record("Empty name");
		assertEquals(EnumAcquisitionState.ESavingAndAnalyzingState, press(screen, "Inspection_EndPopup_Analysis"));
		SaveFileFolderPopup popup = screen.getComponent().getSaveFileFolderPopup();
		await(popup::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = popup.getFtfName();
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b'));
			assertEquals("", field.getText());
			assertFalse(popup.getBtnValider().isEnabled(), "refused: Ok off");
			popup.getBtnAnnuler().doClick();
			assertTrue(screen.getComponent().getUiAcquisitionEndPopup().isShowing(), "back to the end popup");
		});
		File library = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
		assertFalse(new InspectionImpactDataFile(library.getPath(), "").getRootFolder().exists(), "no unnamed inspection");
		press(screen, "Inspection_EndPopup_Home");
		SwingUtilities.invokeAndWait(() -> assertEquals(EnumNavigationMenu.ACCUEIL, InspectionApplications.frame().getUiImpact().getLayeredPane().getCurrentKey()));
	}

	@Test
	void anIndicatorDisplayOpensItsSettingsPopupWhoseOKWritesTheMeasureTheDisplayThenShowsLive() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.live("Indicators");
		UiCaptureMeasurementAcquisitionPopup popup = screen.getComponent().getUiCaptureMeasurementPopup();
		ICaptureMeasGeneralContext<?> indicators = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext();
		UiNavigationSwitcher.IndicatorDisplay display = screen.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(1);
		IndicatorNode indicator = (IndicatorNode) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, 1);
		SwingUtilities.invokeAndWait(() -> {
			screen.getComponent().getUiNavigationAcquisition().getBtnNext().doClick(); // the indicators' page of the bar
			assertTrue(display.isShowing() && SwingUtilities.isDescendingFrom(display, InspectionApplications.frame().getUiImpact().getImpactNavigationPanel()),
					"in the navigation bar of the window");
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
		await(() -> display.getLblValue().getText().matches("-?\\d+[.,]\\d\\d")); // the depth of the echo in the gate (in the factory wedge: negative), live before any recording
		SwingUtilities.invokeAndWait(() -> {
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			APresenter.getUiPresenter(InspectionApplications.frame().getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			assertFalse(popup.isShowing(), "closed when the screen is left");
			assertFalse(indicators.getEditionInProgressNode().getValue());
		});
	}

	/**
	 * The factory application, its laws computed in Settings and a layout made in Configuration: Inspection (entered
	 * as from the inspection files tab of Home) shows the layout's views painting the device's frames, on entry and on
	 * re-entry after the way back to Configuration, and records. The S-scan (shots side by side) has the cursors of its
	 * shot / time axes: a line dragged moves its cursor there, and the cursor bar follows.
	 */
	@Test
	void theFactoryApplicationShowsItsLayoutLiveOnEntryAndReEntryAndRecordsOnceSettingsComputedItsLaws() throws Exception {
		FrameImpact frame = openPlate();
		computeLawsAndConfigure(frame);
		makeLayout(frame, EnumScanType.S_SCAN);
		javax.swing.JComboBox<?> types = frame.getUiReglage().getUiLayouts().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType();
		assertFalse(HomeTest.onEdt(() -> java.util.stream.IntStream.range(0, types.getItemCount()).anyMatch(i -> types.getItemAt(i) == EnumScanType.ECHO_PROFILE)),
				"the layouts editor offers no echo profile (an ATFM salvo's) to the sector salvo");
		for (int entry = 0; entry < 2; entry++) {
			UiAcquisitionDepartPr screen = inspect(frame);
			await(() -> screen.getPaneViewsMap().size() == 2);
			for (ScanEssentials views : screen.getPaneViewsMap().keySet())
				await(() -> {
					try {
						return colouredPixels((JComponent) views.scanPane) > 1000;
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}); // the signals of the frames, not "Not available" or "Loading"
			press(screen, "Inspection_Back");
			SwingUtilities.invokeAndWait(() -> screen.getComponent().getUiAcquisitionEndPopup().getConfigurationButton().getBtn().doClick());
		}
		UiAcquisitionDepartPr screen = inspect(frame);
		ImpactView2D<?, ?> sScan = (ImpactView2D<?, ?>) screen.getViewScanProvider().getLiveViews().stream()
				.filter(v -> v.getViewEssentials() instanceof PatchWorkScanViewEssential).findFirst().get();
		await(() -> sScan.getImageResult() != null && sScan.getCoordContextNode().getValue() != null && sScan.getPanelContainer().isShowing());
		SwingUtilities.invokeAndWait(() -> screen.getComponent().getFunctionSelector().doClick());
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick(); // the cursor bar
			frame.getUiCursorEditionBar().getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
			CursorGrObj first = (CursorGrObj) sScan.getGrObjs().stream().filter(g -> g instanceof CursorGrObj c && c.getIndex() == 1).findFirst().get();
			AffineTransform t = sScan.getCoordContextNode().getValue().getUser2DrawTransform(null);
			Point2D line = t.transform(new Point2D.Double(first.getUserPoint().getX(), sScan.getImageResult().getUserBounds().getCenterY()), null);
			Point2D to = t.transform(new Point2D.Double(first.getUserPoint().getX() - 10, sScan.getImageResult().getUserBounds().getCenterY()), null);
			for (int[] e : new int[][] { { MouseEvent.MOUSE_PRESSED, (int) line.getX() }, { MouseEvent.MOUSE_RELEASED, (int) to.getX() } })
				sScan.getPanelContainer().dispatchEvent(new MouseEvent(sScan.getPanelContainer(), e[0], 0,
						e[0] == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, e[1], (int) line.getY(), 1, false, MouseEvent.BUTTON1));
			assertEquals(to.getX(), t.transform(first.getUserPoint(), null).getX(), 1, "the shot line where it was dropped, ten shots back");
			assertEquals(String.format("1: %.2f", first.getUserPoint().getX()), frame.getUiCursorEditionBar().getLblFirst().getText());
			EventBus.publish("Close_Edition_Bar", null);
		});
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"));
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3);
		CScanGrid cScan = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.C_SCAN);
		await(() -> cScan.isInWindow(2, 0)); // the time scanner's C-scan fills by the device's timer
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
		assertTrue(GekkoUtil.getApplication().getControleAcquisition().acquisitionFileExists(), "the frames were recorded");
	}

	/** A recording from the screen (its C-scan filled; atStop run once stopped), saved as name and opened in the review: its image of the zone, once drawn. */
	private static ImpactView2D<?, ?> recordedImage(FrameImpact frame, UiAcquisitionDepartPr screen, String name, Callable<?> atStop) throws Exception {
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		press(screen, "Inspection_Start");
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 55); // past the review's scan cursor, mid-axis (frame 50)
		CScanGrid cScan = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.C_SCAN);
		TestApplication.waitFor(() -> cScan.getCoverageRate() > 0);
		press(screen, "Inspection_Stop");
		atStop.call();
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.getComponent().getUiAcquisitionEndPopup().getAnalysisButton().isEnabled(), "data recorded: Analysis"));
		press(screen, "Inspection_EndPopup_Analysis");
		fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.saveAs(screen.getComponent().getSaveFileFolderPopup(), name);
		Callable<UiRelecturePr> review = () -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiRelecture(), UiRelecturePr.class);
		assertTrue(TestApplication.waitFor(() -> frame.getUiAcquisition().getUiRelecture().isShowing() && review.call() != null && review.call().isActive()), "the review opens");
		ImpactView2D<?, ?> image = (ImpactView2D<?, ?>) fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view(review.call(), EnumScanType.FTP_SCAN);
		assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> image.getImageResult() != null && image.getImageResult().getImage() != null
				&& image.getImageResult().getImage().getRGB(0, 0) != 0)), "the zone's image drawn, the frame at the cursor read");
		return image;
	}

	/**
	 * The factory application made TFM in Settings (its zone typed, its laws computed, gate A added) with a layout of its
	 * zone's image and a C-scan: Inspection shows the image with its cursors, and its recording counts as data (Analysis)
	 * and opens in the review, its image over the zone centred on the X offset, and its A-scan (a second layout) with its
	 * axis at the zone's depths.
	 */
	@Test
	void aTfmSalvoWithAGateShowsItsImageInInspectionAndItsRecordingOffersAnalysis() throws Exception {
		FrameImpact frame = openPlate();
		UiCalibrationBalayage laws = frame.getUiCalibration().getUiCalibrationBalayage();
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			laws.getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.FTP);
		});
		UiFTP zone = laws.getUiScanConfiguration().getUiFTP();
		HomeTest.typeKeys(zone.getTxtLargeur(), "40");
		HomeTest.typeKeys(zone.getTxtHauteur(), "20");
		HomeTest.typeKeys(zone.getTxtProfondeur(), "5");
		HomeTest.typeKeys(zone.getTxtOffsetX(), "10");
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(laws, UiCalibrationBalayagePr.class).computeLaws(); // behind the TFM licence check
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant().doClick(); // no gate yet
		});
		await(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing());
		makeLayout(frame, EnumScanType.FTP_SCAN);
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		SwingUtilities.invokeAndWait(() -> { // a second layout: an A-scan and a B-scan
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(1).doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.A_SCAN);
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboViewType().setSelectedItem(EnumScanType.B_SCAN);
			layouts.getBtnValider().doClick();
		});
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection", null)); // Configuration's Inspection, behind the multi-salvo check
		UiAcquisitionDepartPr screen = APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		await(screen::isActive);
		// without a gate, the live C-scan and A-scan on the image's soft gate 0 are shown, not the "No signal" pane
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.getViewFromId("Layout0_Scan1") != null && screen.getViewFromId("Layout1_Scan0") != null,
				"no gate: the live C-scan and A-scan on gate 0 shown"));
		press(screen, "Inspection_Back");
		SwingUtilities.invokeAndWait(() -> { // then gate A added: Settings, its gates, Next, Inspection
			screen.getComponent().getUiAcquisitionEndPopup().getSettingsButton().getBtn().doClick();
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierPorte().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			InspectionApplications.shownGates(frame).getBtnAdd().doClick();
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant().doClick();
		});
		await(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing());
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection", null));
		await(screen::isActive);
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.getViewFromId("Layout0_Scan0") != null, "the zone's image shown"));
		SwingUtilities.invokeAndWait(() -> { // Mode > Cursor, Depth, on the zone's image
			screen.getComponent().getFunctionSelector().doClick();
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick();
			frame.getUiCursorEditionBar().getCursorTypeSelector().setSelectedItem(EnumDimension.Depth);
		});
		String[] first = new String[1];
		// the bar reads the image's first depth cursor inside the zone typed (Depth 5 to Depth + Height 25)
		TestApplication.waitFor(() -> (first[0] = HomeTest.onEdt(() -> frame.getUiCursorEditionBar().getLblFirst().getText())).endsWith(" mm"));
		double depth = Double.parseDouble(first[0].replaceAll("1: | mm", "").replace(',', '.'));
		assertTrue(depth >= 5 && depth <= 25, "the image's first depth cursor inside the zone (5..25 mm): " + first[0]);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Close_Edition_Bar", null));
		String[] live = new String[2];
		ImpactView2D<?, ?> image = recordedImage(frame, screen, "Tfm", () -> (live[0] = axisDepths(HomeTest.onEdt(() -> (ImpactView2D<?, ?>) screen.getViewFromId("Layout1_Scan0"))))
				+ (live[1] = axisDepths(HomeTest.onEdt(() -> (ImpactView2D<?, ?>) screen.getViewFromId("Layout1_Scan1")))));
		assertEquals("5.0 - 25.0 mm", live[0], "live, the zone's depths");
		assertEquals("5.0 - 25.0 mm", live[1], "the live B-scan's vertical axis, the zone's depths");
		assertEquals(new Rectangle2D.Double(-10, 5, 40, 20), HomeTest.onEdt(() -> image.getImageResult().getUserBounds()), "centred on the X offset typed");
		ImpactView2D<?, ?> aScan = (ImpactView2D<?, ?>) fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view(
				APresenter.getUiPresenter(frame.getUiAcquisition().getUiRelecture(), UiRelecturePr.class), EnumScanType.A_SCAN);
		assertEquals("5.0 - 25.0 mm", axisDepths(aScan), "the zone's depths, Depth 5 to Depth + Height 25");
	}

	/** The text the pane draws after the label, as the screen paints it (here into an SVG document); null when it draws no such label. */
	private static String drawnTextAfter(JComponent pane, String label) throws Exception {
		org.apache.batik.svggen.SVGGraphics2D g = new org.apache.batik.svggen.SVGGraphics2D(
				org.apache.batik.dom.GenericDOMImplementation.getDOMImplementation().createDocument(null, "svg", null));
		SwingUtilities.invokeAndWait(() -> {
			g.setClip(0, 0, pane.getWidth(), pane.getHeight());
			pane.paint(g);
		});
		org.w3c.dom.NodeList texts = g.getRoot().getElementsByTagName("text");
		for (int i = 0; i + 1 < texts.getLength(); i++)
			if (texts.item(i).getTextContent().trim().equals(label))
				return texts.item(i + 1).getTextContent().trim();
		return null;
	}

	/**
	 * The columns of the echo profile, as the pane paints it, whose colour at the profile's depth (the middle of its row of the
	 * image, through the axis) is not that of the image's row at that depth, with their depths: null when there are none (a
	 * cursor's line may cross two of them).
	 */
	private static String drawnAtProfile(ImpactView2D<?, ?> echoes, float[] profile) throws Exception {
		return HomeTest.onEdt(() -> {
			BufferedImage pane = new BufferedImage(echoes.getPanelContainer().getWidth(), echoes.getPanelContainer().getHeight(), BufferedImage.TYPE_INT_RGB);
			echoes.getPanelContainer().paint(pane.getGraphics());
			BufferedImage image = echoes.getImageResult() == null ? null : echoes.getImageResult().getImage();
			if (image == null || image.getWidth() != profile.length)
				return "no image of the " + profile.length + " columns";
			Rectangle2D bounds = echoes.getImageResult().getUserBounds();
			java.awt.geom.AffineTransform user2Draw = echoes.getCoordContextNode().getValue().getUser2DrawTransform(null);
			StringBuilder off = new StringBuilder();
			int count = 0;
			for (int c = 0; c < profile.length; c++) {
				java.awt.geom.Point2D p = user2Draw.transform(new java.awt.geom.Point2D.Double(bounds.getX() + (c + 0.5) * bounds.getWidth() / profile.length, profile[c]), null);
				int row = (int) ((profile[c] - bounds.getY()) / bounds.getHeight() * image.getHeight());
				if (pane.getRGB((int) p.getX(), (int) p.getY()) != (image.getRGB(c, row) | 0xFF000000)) {
					count++;
					off.append(String.format(java.util.Locale.ROOT, " %d: %.2f mm", c, profile[c]));
				}
			}
			return count <= 2 ? null : count + " columns of " + profile.length + " off their profile:" + off;
		});
	}

	/**
	 * The rows of the live C-scan on gate 30 (the second layout's second view) that its image, as drawn, does not fill in every column of
	 * the profile zone, and the columns of the last frame's row whose value is not the depth of the program's own profile of that frame:
	 * null when there are none.
	 */
	private static String cScanOffProfile(UiAcquisitionDepartPr screen) throws Exception {
		return HomeTest.onEdt(() -> {
			ImpactView2D<?, ?> view = (ImpactView2D<?, ?>) screen.getViewFromId("Layout1_Scan1");
			BufferedImage image = view == null || view.getImageResult() == null ? null : view.getImageResult().getImage();
			float[] profile = screen.getFrameReaderManager().getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getProfilDepth();
			if (image == null)
				return "no image";
			StringBuilder off = new StringBuilder();
			int rows = 0;
			int partial = 0;
			for (int x = 0; x < image.getWidth(); x++) {
				int filled = 0;
				for (int y = 0; y < image.getHeight(); y++)
					if ((image.getRGB(x, y) >>> 24) != 0)
						filled++;
				if (filled > 0)
					rows++;
				if (filled > 0 && filled < profile.length && partial++ < 3)
					off.append(String.format(java.util.Locale.ROOT, " row %d: %d columns;", x, filled));
			}
			CScanGrid grid = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 30, EnumScanType.C_SCAN);
			int last = screen.getFrameReaderManager().getLastFrameId();
			int cells = 0;
			for (int x = 0; x < grid.getRowCount(); x++)
				for (int c = 0; c < grid.getColumnCount(); c++)
					if (grid.getFrameId(x, c) == last) {
						cells++;
						if (Math.abs(grid.getValue(x, c) - profile[c]) > 1e-3)
							off.append(String.format(java.util.Locale.ROOT, " column %d: %.2f, its profile %.2f mm", c, grid.getValue(x, c), profile[c]));
					}
			return rows > 0 && image.getHeight() == profile.length && cells == profile.length && off.length() == 0 ? null
					: rows + " rows drawn over " + image.getHeight() + " columns (the profile's " + profile.length + "), " + partial + " of them not filled, the last frame in "
							+ cells + " columns:" + off;
		});
	}

	/** Whether the profile box's text reads millimetres below the cursor's depth by the profile's depth, of its zone (10 mm) at most and half a millimetre at least. */
	private static boolean profileOffCursor(String box, double cursor) {
		double value = box == null || !box.endsWith(" mm") ? Double.NaN : Double.parseDouble(box.replace(" mm", "").replace(',', '.'));
		return value >= cursor - 10 && value <= cursor - 0.5;
	}

	/** The depths the axis of the A-scan (its horizontal one; a B-scan's vertical one), once drawn, reads at its window's start and end. */
	private static String axisDepths(ImpactView2D<?, ?> aScan) throws Exception {
		assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> aScan.getImageResult() != null)), "the A-scan drawn");
		return HomeTest.onEdt(() -> {
			Rectangle2D window = aScan.getImageResult().getUserBounds();
			fr.pelnenia.common.util.units.IUnit axis = fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools.getUnitNode(0, 0, EnumDimension.Soundpath,
					DefaultContext.getGlobalContext().getCursorNodeManager()).getValue();
			return String.format(java.util.Locale.ROOT, "%.1f - %.1f mm", axis.getDisplayed(aScan.isCurveScan() ? window.getMinX() : window.getMinY()),
					axis.getDisplayed(aScan.isCurveScan() ? window.getMaxX() : window.getMaxY()));
		});
	}

	/**
	 * The depths the axis of the A-scan, once drawn, reads at its window's start and end, and at the peak of its curve as drawn (its highest pixels' middle), or of
	 * the signal when given (its highest sample): the peak NaN when it draws no curve.
	 */
	private static double[] aScanShown(ImpactView2D<?, ?> aScan, fr.m2m.capture.review.data.standard.ISignalData signal) throws Exception {
		axisDepths(aScan);
		return HomeTest.onEdt(() -> {
			Rectangle2D window = aScan.getImageResult().getUserBounds();
			BufferedImage curve = aScan.getImageResult().getImage();
			int top = curve == null ? -1 : java.util.stream.IntStream.range(0, curve.getWidth() * curve.getHeight())
					.filter(i -> (curve.getRGB(i % curve.getWidth(), i / curve.getWidth()) >>> 24) != 0).findFirst().orElse(-1) / curve.getWidth();
			double x = top < 0 ? Double.NaN : java.util.stream.IntStream.range(0, curve.getWidth()).filter(i -> (curve.getRGB(i, top) >>> 24) != 0).average().orElse(Double.NaN);
			double time = signal == null ? window.getMinX() + x / (curve == null ? 1 : curve.getWidth() - 1) * window.getWidth()
					: signal.getSamples().stream().filter(fr.m2m.capture.review.data.standard.ISampleData::isValid)
							.max(java.util.Comparator.comparingDouble(fr.m2m.capture.review.data.standard.ISampleData::getValue)).get().getTime();
			fr.pelnenia.common.util.units.IUnit axis = fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools.getUnitNode(0, 0, EnumDimension.Soundpath,
					DefaultContext.getGlobalContext().getCursorNodeManager()).getValue();
			return new double[] { axis.getDisplayed(window.getMinX()), axis.getDisplayed(window.getMaxX()), axis.getDisplayed(time) };
		});
	}

	/**
	 * The factory application made adaptive TFM in Settings (its zones typed, its laws computed) with a layout of its
	 * inspection zone's image and a C-scan: Recording takes TFM, Inspection opens and records, and the review draws the image over
	 * the inspection zone centred on its X offset and depth; the profile box on the image takes the profile off its cursor, live and
	 * in the review.
	 */
	@Test
	void anAtfmSalvoIsRecordedAndItsReviewDrawsItsImageCentredOnTheZone() throws Exception {
		FrameImpact frame = openPlate();
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			APresenter.getUiPresenter(frame.getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).setATFM(); // behind the ATFM licence check
		});
		fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM zones = frame.getUiCalibration().getUiCalibrationBalayageATFM().getUiATFM();
		String[] typed = { "40", "20", "25", "6", "40", "10", "25", "6" }; // the profile zone over the specimen's surface, under the wedge's 20 mm of water
		JTextField[] fields = { zones.getTxtZoneInspectionWidth(), zones.getTxtZoneInspectionHeight(), zones.getTxtZoneInspectionDepth(), zones.getTxtZoneInspectionXOffset(),
				zones.getTxtZoneProfileWidth(), zones.getTxtZoneProfileHeight(), zones.getTxtZoneProfileDepth(), zones.getTxtZoneProfileXOffset() };
		for (int i = 0; i < typed.length; i++)
			HomeTest.typeKeys(fields[i], typed[i]);
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(frame.getUiCalibration().getUiCalibrationBalayageATFM(), fr.pelnenia.impact.presenter.calibration.calibbalatfm.UiCalibrationBalayageATFMPr.class)
					.computeLaws(); // behind the ATFM licence check
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant().doClick();
		});
		await(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing());
		makeLayout(frame, EnumScanType.FTP_SCAN);
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		SwingUtilities.invokeAndWait(() -> { // a second layout: the echo profile, of the profile zone (30), and a C-scan of the profile zone
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(1).doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.ECHO_PROFILE);
			assertEquals(30, layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboGate().getSelectedItem(), "the echo profile's gate");
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboViewType().setSelectedItem(EnumScanType.C_SCAN);
			javax.swing.JComboBox<Object> gate = layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan2CboGate();
			assertTrue(java.util.stream.IntStream.range(0, gate.getItemCount()).anyMatch(i -> Integer.valueOf(30).equals(gate.getItemAt(i))), "the C-scan offers gate 30");
			gate.setSelectedItem(30);
			layouts.getBtnValider().doClick();
		});
		SwingUtilities.invokeAndWait(() -> { // a third layout, an A-scan (of gate 0, as the editor keeps it)
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_1).doClick();
			layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.A_SCAN);
			layouts.getBtnValider().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
			javax.swing.JComboBox<?> mode = frame.getUiReglage().getUiJobDetails().getUiDataFile().getCbbRecordingMode();
			assertTrue(java.util.stream.IntStream.range(0, mode.getItemCount()).anyMatch(i -> mode.getItemAt(i) == UiDataFile.ERecordingMode.TFM), "Recording offers TFM");
			mode.setSelectedItem(UiDataFile.ERecordingMode.TFM);
			frame.getUiReglage().getUiJobDetails().getBtnValider().doClick();
		});
		UiAcquisitionDepartPr screen = inspect(frame);
		SwingUtilities.invokeAndWait(() -> assertTrue(screen.getViewFromId("Layout0_Scan0") != null, "the inspection zone's image shown"));
		ImpactView2D<?, ?> zone = HomeTest.onEdt(() -> (ImpactView2D<?, ?>) screen.getViewFromId("Layout0_Scan0"));
		SwingUtilities.invokeAndWait(() -> screen.getComponent().getFunctionSelector().doClick());
		SwingUtilities.invokeAndWait(() -> { // Mode > Cursor, one cursor: the image's profile box
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick();
			frame.getUiCursorEditionBar().getCursorCountSelector().setSelectedItem(1);
		});
		double[] cursor = HomeTest.onEdt(() -> new double[] { screen.getCursorNodeManager().getFirstRawCursorNode(0, 29, 0, EnumDimension.Depth).getValue(),
				screen.getCursorNodeManager().getFirstRawCursorNode(0, 29, 0, EnumDimension.Distance).getValue() });
		assertTrue(cursor[0] >= 15 && cursor[0] <= 35 && cursor[1] >= -14 && cursor[1] <= 26, "the zone's first cursor on its image (-14..26 x 15..35 mm): "
				+ cursor[1] + " mm, depth " + cursor[0] + " mm");
		double profileCursor = HomeTest.onEdt(() -> screen.getCursorNodeManager().getFirstCursorNodeProvider(0, 30, 0, EnumDimension.Depth).getValueNode().getValue());
		assertTrue(profileCursor >= 20 && profileCursor <= 30, "the echo profile's first depth cursor on the profile zone typed (20..30 mm): " + profileCursor + " mm");
		String[] box = new String[1];
		// the profile's depth (the surface, below the water height: a time after it) taken off the zone's first cursor's, in its unit
		assertTrue(TestApplication.waitFor(() -> profileOffCursor(box[0] = drawnTextAfter(zone.getPanelContainer(), "True depth"), cursor[0])),
				"the profile box reads: " + box[0] + ", the cursor " + cursor[0] + " mm");
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Close_Edition_Bar", null);
			screen.getComponent().getTabbedCardPanelScans().getButtonForKey(1).doClick(); // the second layout: the echo profile
		});
		ImpactView2D<?, ?> echoes = HomeTest.onEdt(() -> (ImpactView2D<?, ?>) screen.getViewFromId("Layout1_Scan0"));
		long start = System.nanoTime();
		double[] seconds = new double[1];
		String[] drawn = new String[1];
		String[] offProfile = new String[1];
		double[][] liveAScan = new double[1][];
		int[] lastFrame = new int[1];
		ImpactView2D<?, ?> image = recordedImage(frame, screen, "Atfm", () -> {
			seconds[0] = (System.nanoTime() - start) / 1e9;
			// live, the echo profile draws each column's echo at the depth of the program's own profile of the last frame
			TestApplication.waitFor(() -> (drawn[0] = drawnAtProfile(echoes, screen.getFrameReaderManager().getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(0).getProfilDepth())) == null);
			// live, the C-scan on gate 30 fills each frame's row in every column of the profile zone, with the depth of its profile there
			TestApplication.waitFor(() -> (offProfile[0] = cScanOffProfile(screen)) == null);
			SwingUtilities.invokeAndWait(() -> screen.getComponent().getTabbedCardPanelScans().getButtonForKey(2).doClick()); // the third layout: the A-scan
			lastFrame[0] = screen.getFrameReaderManager().getLastFrameId();
			return liveAScan[0] = aScanShown(HomeTest.onEdt(() -> (ImpactView2D<?, ?>) screen.getViewFromId("Layout2_Scan0")), null);
		});
		assertNull(drawn[0], "live, the echo profile drawn at the profile's depths");
		assertNull(offProfile[0], "live, the C-scan on gate 30: each row filled in every column of the profile zone, the last frame's at its profile's depths");
		assertEquals(new Rectangle2D.Double(-14, 15, 40, 20), HomeTest.onEdt(() -> image.getImageResult().getUserBounds()), "centred on the X offset and depth typed");
		// after Stop, the live A-scan on gate 0 draws the last frame's inspection zone over its depths, as the review's A-scan does, its peak as the recorded frame's
		UiRelecturePr review = APresenter.getUiPresenter(frame.getUiAcquisition().getUiRelecture(), UiRelecturePr.class);
		double[] reviewAScan = aScanShown((ImpactView2D<?, ?>) fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view(review, EnumScanType.A_SCAN),
				review.getRelectureViewUtilities().getControl(0).getApplication(0).getDataAccess().getSignalData(lastFrame[0], 0));
		assertArrayEquals(reviewAScan, liveAScan[0], 0.1, "live after Stop, the A-scan on gate 0 (its axis' start and end, its peak, mm): " + Arrays.toString(liveAScan[0])
				+ ", the review's " + Arrays.toString(reviewAScan) + " (its peak of the same frame recorded)");
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view(
				APresenter.getUiPresenter(frame.getUiAcquisition().getUiRelecture(), UiRelecturePr.class), EnumScanType.C_SCAN);
		Callable<Long> filled = () -> HomeTest.onEdt(() -> cScan.getImageResult() == null || cScan.getImageResult().getImage() == null ? 0L
				: java.util.stream.IntStream.range(0, cScan.getImageResult().getImage().getWidth()).filter(x -> cScan.getImageResult().getImage().getRGB(x, 0) != 0).count());
		TestApplication.waitFor(() -> filled.call() > 0);
		assertTrue(filled.call() <= seconds[0] * 10 + 3, "the review's C-scan over the time recorded: " + filled.call() + " tenths of a second filled, " + seconds[0] + " s recorded");
		ImpactView2D<?, ?> profile = (ImpactView2D<?, ?>) fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view(
				APresenter.getUiPresenter(frame.getUiAcquisition().getUiRelecture(), UiRelecturePr.class), EnumScanType.ECHO_PROFILE);
		assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> profile.getImageResult() != null && profile.getImageResult().getUserBounds().getWidth() > 0)),
				"the profile zone's surface drawn, the frame at the cursor read");
		int column = HomeTest.onEdt(() -> fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider.getSingleton().getUtilities().getViewContext(0, 30).getCurseurs()[3].getValue());
		BufferedImage curve = HomeTest.onEdt(() -> profile.getImageResult().getImage());
		int x = (int) Math.round(column / 67.0 * (curve.getWidth() - 1)); // the column cursor's, of the 68 columns
		int row = (int) java.util.stream.IntStream.range(0, curve.getHeight()).filter(y -> (curve.getRGB(x, y) >>> 24) != 0).average().orElse(-1); // the line's middle
		int zoneRow = curve.getHeight() / 17; // a row of the profile zone's 17
		assertTrue(row > zoneRow && row < curve.getHeight() - 1 - zoneRow, "the surface drawn inside the view, not in its first or last row: " + row + " of " + curve.getHeight());
		assertEquals("20.0 - 30.0", HomeTest.onEdt(() -> String.format(java.util.Locale.ROOT, "%.1f - %.1f", profile.getImageResult().getUserBounds().getMinY(),
				profile.getImageResult().getUserBounds().getMaxY())), "over the profile zone's depths, centred on its depth");
		BufferedImage shown = HomeTest.onEdt(() -> { // the view as the screen paints it
			BufferedImage pane = new BufferedImage(profile.getPanelContainer().getWidth(), profile.getPanelContainer().getHeight(), BufferedImage.TYPE_INT_RGB);
			profile.getPanelContainer().paint(pane.getGraphics());
			return pane;
		});
		assertTrue(java.util.stream.IntStream.range(0, shown.getWidth() * shown.getHeight()).anyMatch(i -> shown.getRGB(i % shown.getWidth(), i / shown.getWidth()) == Color.YELLOW.getRGB()),
				"the surface's curve shown on screen");
		SwingUtilities.invokeAndWait(() -> { // the review's Cursor mode, two cursors then one: the profile box on the image with one
			frame.getUiAcquisition().getUiRelecture().getFunctionSelector().doClick();
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick();
			frame.getUiCursorEditionBar().getCursorCountSelector().setSelectedItem(2);
		});
		BufferedImage twoCursors = fr.pelnenia.impact.presenter.controle.relecture.SoftGateAndOffsetTest.onScreen(image);
		SwingUtilities.invokeAndWait(() -> frame.getUiCursorEditionBar().getCursorCountSelector().setSelectedItem(1));
		BufferedImage oneCursor = fr.pelnenia.impact.presenter.controle.relecture.SoftGateAndOffsetTest.onScreen(image);
		int corner = oneCursor.getWidth() / 4; // the bottom right corner, above the axis
		assertTrue(java.util.stream.IntStream.range(0, corner * 50).anyMatch(i -> oneCursor.getRGB(3 * corner + i % corner, oneCursor.getHeight() - 70 + i / corner)
				!= twoCursors.getRGB(3 * corner + i % corner, oneCursor.getHeight() - 70 + i / corner)), "the box shown on screen as the cursor count changes");
		String text = drawnTextAfter(image.getPanelContainer(), "True depth");
		double reviewCursor = HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNodeProvider(0, 29, 0, EnumDimension.Depth).getValueNode().getValue());
		// as live: the recorded profile's depth at the cursors taken off the cursor's
		assertTrue(profileOffCursor(text, reviewCursor), "the box: the profile of the frame at the cursors, " + text + ", the cursor " + reviewCursor + " mm");
		double reviewProfileCursor = HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNodeProvider(0, 30, 0, EnumDimension.Depth).getValueNode().getValue());
		assertTrue(reviewProfileCursor >= 20 && reviewProfileCursor <= 30, "as live, the echo profile's first depth cursor on the profile zone typed (20..30 mm): " + reviewProfileCursor + " mm");
		// the echo profile's palette button (behind its licence check), Max 50 % typed, Ok: the salvo's palette as from its other views
		SwingUtilities.invokeAndWait(() -> EventBus.publish("ScanService_PaletteAmplitude", profile));
		HomeTest.typeKeys(frame.getUiImpact().getPaletteSelectorAmp().getFtfMax(), "50");
		SwingUtilities.invokeAndWait(() -> frame.getUiImpact().getPaletteSelectorAmp().getBtnValider().doClick());
		assertEquals(50.0, HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode().getValue().getMax()), "the echo profile's palette: Max 50 % typed, the salvo's threshold (% of its full scale)");
	}

	/** A click on the live S-scan, a view of the whole signal (its gate records no signal), keeps its gate in the layout, A, current. */
	@Test
	void aClickOnTheLiveSScanKeepsItsGateInTheLayoutTitledAndInTheGateBar() throws Exception {
		FrameImpact frame = configuredPlate();
		UiAcquisitionDepartPr screen = inspect(frame);
		JComponent sScan = screen.getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() instanceof PatchWorkScanViewEssential)
				.findFirst().get().getPanelContainer();
		await(sScan::isShowing);
		SwingUtilities.invokeAndWait(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				sScan.dispatchEvent(new MouseEvent(sScan, id, 0, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, 20, 20, 1, false, MouseEvent.BUTTON1));
			screen.getComponent().getFunctionSelector().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Gate).doClick();
			assertEquals("S1 - A", screen.getComponent().getLblTitle().getText());
			assertEquals(5.0, ((UiGateEditionBar) frame.getCurrentEditionBar()).getFtfStart().getValue(), "gate A's start in the gate bar");
			EventBus.publish("Close_Edition_Bar", null);
		});
	}

	/** The front panel's Mode while recording opens and closes the cursor bar, and gate A stays current, through Stop and Restart. */
	@Test
	void theFrontPanelModeWhileRecordingKeepsTheLayoutsGateTitledAndInTheGateBar() throws Exception {
		FrameImpact frame = configuredPlate();
		UiAcquisitionDepartPr screen = inspect(frame);
		press(screen, "Inspection_Start");
		for (boolean shown : new boolean[] { true, false }) {
			press(screen, "FrontPanel_Mode");
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(shown, frame.getUiCursorEditionBar().isShowing(), "the cursor bar");
				assertEquals("S1 - A", screen.getComponent().getLblTitle().getText());
			});
		}
		press(screen, "Inspection_Stop");
		press(screen, "Inspection_EndPopup_GoAgain");
		SwingUtilities.invokeAndWait(() -> {
			screen.getComponent().getFunctionSelector().doClick();
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Gate).doClick();
			assertEquals("S1 - A", screen.getComponent().getLblTitle().getText());
			assertEquals(5.0, ((UiGateEditionBar) frame.getCurrentEditionBar()).getFtfStart().getValue(), "gate A's start in the gate bar");
		});
		HomeTest.typeKeys(((UiGateEditionBar) frame.getCurrentEditionBar()).getFtfStart(), "8");
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(8.0, DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getGateNode(0).getRangeNode().getSoundpathRangeNode()
					.getStartNode().getValue(), "gate A moved");
			EventBus.publish("Close_Edition_Bar", null);
		});
	}

	/** Before the laws are computed, Settings leads nowhere: its Next, Configuration and Inspection are off, and clicked, the program stays on Settings. */
	@Test
	void beforeTheLawsAreComputedSettingsNextConfigurationAndInspectionAreOff() throws Exception {
		FrameImpact frame = openPlate();
		InspectionApplications.withoutError(() -> {
			SwingUtilities.invokeAndWait(() -> {
				JComponent next = frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant();
				assertFalse(next.isEnabled() || frame.getUiImpact().getBtnReglage().isEnabled() || frame.getUiImpact().getBtnAcquisition().isEnabled());
				frame.getUiCalibration().getUiResumeCalibration().getBtnValiderSuivant().doClick();
				frame.getUiImpact().getBtnReglage().doClick();
				frame.getUiImpact().getBtnAcquisition().doClick();
			});
			return null;
		});
		SwingUtilities.invokeAndWait(() -> assertEquals(EnumNavigationMenu.CALIBRATION, frame.getUiImpact().getLayeredPane().getCurrentKey()));
	}

	/**
	 * A two-axis scanner made on the scanner screen from the time coder of the factory application: its axes count in
	 * quadrature, the screen shows it and offers the device's coder inputs only, the first axis on the last of them; the
	 * motion's trigger is its first axis, and Inspection (and a recording) runs on it once the motion's
	 * scan from 10 mm and index by steps are typed; there the second axis, which the motion leaves, is read out (in the
	 * window, under its name) as the device turns it, and a position typed shows in the indicator and the C-scan with the
	 * start counted once.
	 */
	@Test
	void aScannerMadeInEquipmentHasItsCoderModeAndInspectionFollowsItsAxes() throws Exception {
		FrameImpact frame = openPlate();
		UiAcquisitionDepartPr screen = scannerInInspection(frame, CoderMecaType.TwoAxis, scanner -> {
			assertTrue(scanner.getCbbMode(0).isShowing());
			assertEquals(EnumMode.QUADRATURE, scanner.getCbbMode(0).getSelectedItem());
			List<String> inputs = new ArrayList<>(); // the first axis's input list as shown
			for (int i = 0; i < scanner.getCbbInput(0).getItemCount(); i++)
				inputs.add(((JLabel) scanner.getCbbInput(0).getRenderer().getListCellRendererComponent(new javax.swing.JList<>(), scanner.getCbbInput(0).getItemAt(i), i, false, false)).getText());
			assertEquals(List.of("Input 1", "Input 2", "Input 3"), inputs, "the device's coder inputs, which an axis trigger takes");
			scanner.getCbbInput(0).setSelectedIndex(inputs.size() - 1); // the last offered
		});
		UiCartoPositionIndicatorAcq indicator = screen.getComponent().getUiScannerPositionIndicator();
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StartCoderSimulation", 100)); // turns Input 1: the second axis
		await(() -> indicator.getExtraCoderPanel(0).getAxisValue() != null && indicator.getExtraCoderPanel(0).getAxisValue() > 0);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection_StopCoderSimulation", null));
		ScannerPositionPanel extra = indicator.getExtraCoderPanel(0);
		await(() -> extra.isShowing() && SwingUtilities.convertPoint(extra, 0, extra.getHeight(), frame.getRootPane()).y <= frame.getRootPane().getHeight());
		SwingUtilities.invokeAndWait(() -> assertEquals("Index axis", extra.getLblName().getText(), "in the window, named after the scanner's axis"));
		HomeTest.typeKeys(indicator.getScanningAxisPanel().getValueTextField(), "45");
		CursorGrObj cursor = cScanCursor(screen);
		await(() -> indicator.getScanningAxisPanel().getAxisValue() == 45 && cursor.getUserPoint().getX() == 45);
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"), "a recording starts on the scanner's input");
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
	}

	/**
	 * A roll scan made on the scanner screen, its inputs left as offered: in
	 * Inspection, while recording, the indicator's Step up and Step down move the index axis a step (1 mm) each.
	 */
	@Test
	void aRollScanMadeInEquipmentStepsItsIncAxisInInspectionWhileRecording() throws Exception {
		UiAcquisitionDepartPr screen = scannerInInspection(openPlate(), CoderMecaType.RollScan, scanner -> {});
		UiCartoPositionIndicatorAcq indicator = screen.getComponent().getUiScannerPositionIndicator();
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"));
		for (AbstractButton step : List.of(indicator.getIncrementPlusButton(), indicator.getIncrementMinusButton())) { // Step up: 1 mm, Step down: back to 0
			InspectionApplications.withoutError(() -> {
				SwingUtilities.invokeAndWait(step::doClick);
				return null;
			});
			await(() -> Double.valueOf(step == indicator.getIncrementPlusButton() ? 1 : 0).equals(indicator.getIncrementAxisPanel().getAxisValue()));
		}
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
	}

	/**
	 * The time coder of the factory application made a scanner of the kind on the scanner screen (axes edits the screen
	 * on the event thread; "Wheel", 10 steps a mm on the first axis), the laws computed, the motion's scan from 10 mm and
	 * index by steps typed, a layout of an A-scan made: Inspection, entered without error.
	 */
	private static UiAcquisitionDepartPr scannerInInspection(FrameImpact frame, CoderMecaType type, Consumer<UiCodeur> axes) throws Exception {
		UiCodeur scanner = frame.getUiPrepVerif().getUiCodeur();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Equipement", null);
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierCodeur().doClick();
			assertTrue(scanner.getCbbType().isEnabled(), "a time coder may become a mechanical scanner");
			scanner.getCbbType().setSelectedItem(type);
			axes.accept(scanner);
		});
		HomeTest.type(scanner.getFtfName(), "Wheel");
		HomeTest.type(scanner.getFtfResolution(0), "10");
		SwingUtilities.invokeAndWait(() -> scanner.getBtnValider().doClick());
		assertEquals(EnumMode.QUADRATURE, ((CodeurMeca) DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getCodeur()).getAxe().get(0).getMode());
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Settings", null));
		computeLawsAndConfigure(frame);
		UiDistance motion = frame.getUiReglage().getUiDistance();
		UiAdvancedTrajectoryPopup trajectory = motion.getPositionIndicatorPanel().getAdvancedTrajectoryPopup();
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick();
			motion.getPositionIndicatorPanel().getBtnAdvancedTrajectory().doClick();
			assertEquals(MotionTriggerNode.TriggerType.Axis, trajectory.getFirstAxisPanel().getTriggerTypeSelector().getSelectedItem(), "the scanner's axis triggers");
			trajectory.getBtnAnnuler().doClick();
			motion.getUiTrajectory().getTrajectoryTypePanel().getTrajectoryAutoButton().doClick();
			motion.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().setSelectedItem(TrajectoryAxisInput.Increment);
		});
		HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getEncodedStartField(), "10");
		HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getEncodedEndField(), "100");
		HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getEncodedStepField(), "1");
		HomeTest.type(motion.getUiReferences().getSecondAxisPanel().getIncrementStepField(), "1"); // the index axis: one step
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(motion.getBtnValider().isEnabled(), "the scanning axis on the scanner's input");
			motion.getBtnValider().doClick();
		});
		makeLayout(frame, EnumScanType.A_SCAN);
		AtomicReference<UiAcquisitionDepartPr> screen = new AtomicReference<>();
		InspectionApplications.withoutError(() -> {
			screen.set(inspect(frame));
			return null;
		});
		return screen.get();
	}

	@Test
	void playWarnsOfLayoutsWithoutAScanAxisViewThenOfAMonoSalvoThatRecordsNoSignalAndDoesNotRecord() throws Exception {
		TestApplication.startWithWindow();
		Impact impact = InspectionApplications.singleElement();
		impact.getCalibration().getRafales().getRafale().get(0).getPortes().getPorte().get(0).setEnregistrement(EnumTypeEnregistrement.PIC); // gate 0 records its peak only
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

	/**
	 * Runs the steps with the lines the device writes in its settings log (its logger, at the information level)
	 * gathered in lines.
	 */
	public static void withSettingsLog(List<String> lines, Callable<Void> steps) throws Exception {
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (record.getMessage().startsWith("settings:"))
					lines.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger log = Logger.getLogger(IHAL.class.getName());
		Level level = log.getLevel();
		log.setLevel(Level.INFO);
		log.addHandler(handler);
		try {
			steps.call();
		} finally {
			log.removeHandler(handler);
			log.setLevel(level);
		}
	}

	/** The probe the current salvo fires with. */
	private static Transducer salvoProbe() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue().getTransducerEmission();
	}

	/** Live Inspection of the factory Plate, its laws computed: the UT settings bar opened from the function selector. */
	private static UiUTEditionBar utSettingsBar(String application) throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launchAndInspect(InspectionApplications.phasedArray(), application);
		return InspectionApplications.utSettingsBar(InspectionApplications.frame().getUiAcquisition().getUiAcquisitionDepart().getFunctionSelector(), EditionMode.Scan);
	}

	@Test
	void theVoltageAndFilterChosenInTheUTSettingsBarReachTheDeviceAndAreKeptInTheSalvo() throws Exception {
		List<String> log = new CopyOnWriteArrayList<>();
		withSettingsLog(log, () -> {
			UiUTEditionBar bar = utSettingsBar("UT settings");
			HomeTest.typeKeys(bar.getFtfVoltage(), "150");
			SwingUtilities.invokeAndWait(() -> bar.getFilterSelector().setSelectedItem(EnumUTFilter.LOWPASS));
			await(() -> !log.isEmpty() && log.get(log.size() - 1).contains("pulseTension=150.0") && log.get(log.size() - 1).contains("fir=LOWPASS"));
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(150, salvoProbe().getReglageHardTransducer().getTensionEmetteur());
				assertTrue(salvoProbe().getSonde().isFilterOn());
				assertEquals(EnumFirFilterType.LOWPASS, salvoProbe().getSonde().getFirFilter().getFirParameters().getType());
			});
			return null;
		});
	}

	@Test
	void homeWithTheUTSettingsBarOpenKeepsItsEditsOnCancelAndPutsThemBackOnNo() throws Exception {
		UiUTEditionBar bar = utSettingsBar("UT settings home");
		int voltage = salvoProbe().getReglageHardTransducer().getTensionEmetteur();
		HomeTest.typeKeys(bar.getFtfVoltage(), "150");
		SwingUtilities.invokeAndWait(() -> bar.getFilterSelector().setSelectedItem(EnumUTFilter.HIGHPASS));
		ResumeAccueilPopup popup = InspectionApplications.frame().getUiImpact().getResumeAccueilPopup();
		for (AbstractButton button : new AbstractButton[] { popup.getBtnCancel(), popup.getBtnNo() }) {
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Home", null));
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(popup.isShowing(), "the save popup");
				button.doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				if (button == popup.getBtnCancel()) {
					assertTrue(bar.isShowing(), "Cancel: the bar stays");
					assertEquals(150, salvoProbe().getReglageHardTransducer().getTensionEmetteur(), "with its edits");
					assertTrue(salvoProbe().getSonde().isFilterOn());
				}
			});
		}
		await(() -> InspectionApplications.frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.ACCUEIL);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(voltage, salvoProbe().getReglageHardTransducer().getTensionEmetteur(), "No: the voltage put back");
			assertFalse(salvoProbe().getSonde().isFilterOn(), "and the filter");
		});
	}

	/**
	 * Sector laws live: the shot cursor stepped on in the cursor bar, the A-scan and its gate peak read-out show the shot
	 * the cursor is on (the peak at the time of that shot's echo in the last frame).
	 */
	@Test
	void theLiveAScanAndItsGatePeakShowTheShotOfTheShotCursor() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.phasedArray(), "A-scan shot");
		FrameImpact frame = InspectionApplications.frame();
		SwingUtilities.invokeAndWait(() -> screen.getComponent().getFunctionSelector().doClick());
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Cursor).doClick();
			frame.getUiCursorEditionBar().getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
			for (int i = 0; i < 5; i++) // 30 to 35: an echo later than shot 0's
				frame.getUiCursorEditionBar().getBtnNext().doClick();
		});
		int shot = (int) Double.parseDouble(HomeTest.onEdt(() -> frame.getUiCursorEditionBar().getLblFirst().getText()).substring(3).replace(',', '.'));
		IImmutableModelImpact model = screen.getModelImpact(0).getImmutableModelImpactNode().getValue();
		assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> {
			float[] signal = screen.getFrameReaderManager().getLastFrameSignal(0, 32, shot);
			List<IPeak> peaks = screen.getViewScanProvider().getEchoPeakResult(0, 0).getPeakListNode().getValue();
			int echo = 0;
			for (int i = 0; signal != null && i < signal.length; i++)
				echo = Math.abs(signal[i]) > Math.abs(signal[echo]) ? i : echo;
			return signal != null && !peaks.isEmpty() && Math.abs(peaks.get(0).getTof() - model.getDigitDelay() - echo * model.getSamplingPeriod()) < 1;
		})), "the peak of shot " + shot);
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Close_Edition_Bar", null));
	}

	/**
	 * A time scan typed on the motion screen (0-100 s by 0.1 s), a layout of C-scans only and an amplitude indicator set on
	 * the indicators' page of the bar: live and while recording, past the first 2 s, the indicator shows the gate's peak and the C-scan holds the row
	 * of the time C1 reads.
	 */
	@Test
	void onATimeScanTheIndicatorShowsThePeakAndTheCScanHoldsTheRowOfC1LiveAndRecording() throws Exception {
		FrameImpact frame = openPlate();
		computeLawsAndConfigure(frame);
		UiDistance motion = frame.getUiReglage().getUiDistance();
		SwingUtilities.invokeAndWait(() -> frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick());
		HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getTimeEndField(), "100");
		HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getTimeStepField(), "0.1");
		SwingUtilities.invokeAndWait(() -> motion.getBtnValider().doClick());
		makeLayout(frame, EnumScanType.C_SCAN); // no A-scan nor S-scan: no peak view of theirs
		UiAcquisitionDepartPr screen = inspect(frame);
		UiCaptureMeasurementAcquisitionPopup popup = screen.getComponent().getUiCaptureMeasurementPopup();
		UiNavigationSwitcher.IndicatorDisplay display = screen.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(1);
		SwingUtilities.invokeAndWait(() -> {
			screen.getComponent().getUiNavigationAcquisition().getBtnNext().doClick(); // the indicators' page of the bar
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			UiCaptureMeasurement chooser = popup.getUiCaptureMeasurement();
			for (int i = 0; i < chooser.getCbxIdentite().getItemCount(); i++)
				if (chooser.getCbxIdentite().getItemAt(i).getKey().equals(EnumDataType.AMPLITUDE.name()))
					chooser.getCbxIdentite().setSelectedIndex(i);
			popup.getBtnValider().doClick();
		});
		CScanGrid cScan = (CScanGrid) screen.getFrameReaderManager().getDataAccessorProvider().getGrid(0, 0, EnumScanType.C_SCAN);
		ScannerPositionPanel c1 = screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel();
		for (String topic : new String[] { null, "Inspection_Start" }) { // live, then recording
			if (topic != null)
				press(screen, topic);
			assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> c1.getAxisValue() != null && c1.getAxisValue() > 2.5
					&& cScan.isInWindow((int) Math.round(c1.getAxisValue() / 0.1), 0) && display.getLblValue().getText().matches("\\d+[.,]\\d\\d"))),
					HomeTest.onEdt(() -> screen.getState() + ": C1 " + c1.getAxisValue() + ", indicator " + display.getLblValue().getText()));
		}
		press(screen, "Inspection_Stop");
	}

	/**
	 * The factory time scan typed to end at 2 s: with the trajectory popup's auto stop ticked the recording ends by itself
	 * at 2 s (the end popup); unticked, it goes on past its end.
	 */
	@Test
	void aTimeScanWithAutoStopEndsItsRecordingByItselfAtItsEndAndWithoutGoesOn() throws Exception {
		FrameImpact frame = configuredPlate();
		UiDistance motion = frame.getUiReglage().getUiDistance();
		UiAdvancedTrajectoryPopup trajectory = motion.getPositionIndicatorPanel().getAdvancedTrajectoryPopup();
		for (boolean autoStop : new boolean[] { true, false }) {
			SwingUtilities.invokeAndWait(() -> frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick());
			HomeTest.type(motion.getUiReferences().getFirstAxisPanel().getTimeEndField(), "2");
			SwingUtilities.invokeAndWait(() -> {
				motion.getPositionIndicatorPanel().getBtnAdvancedTrajectory().doClick();
				trajectory.getFirstAxisPanel().getAutoStopChexBox().doClick(); // ticked, then unticked
				trajectory.getBtnValider().doClick();
				motion.getBtnValider().doClick();
			});
			UiAcquisitionDepartPr screen = inspect(frame);
			ScannerPositionPanel c1 = screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel();
			press(screen, "Inspection_Start");
			long end = System.currentTimeMillis() + 4000;
			await(() -> screen.getState() == EnumAcquisitionState.EPreStopRecordState || System.currentTimeMillis() > end);
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(autoStop ? EnumAcquisitionState.EPreStopRecordState : EnumAcquisitionState.ERecordState, screen.getState());
				assertEquals(autoStop, screen.getComponent().getUiAcquisitionEndPopup().isShowing());
				assertTrue(autoStop ? Math.abs(c1.getAxisValue() - 2) < 0.15 : c1.getAxisValue() > 3, "C1 " + c1.getAxisValue());
			});
			for (String topic : autoStop ? new String[] { "Inspection_EndPopup_GoAgain", "Inspection_Back" } : new String[] { "Inspection_Stop" })
				press(screen, topic);
			SwingUtilities.invokeAndWait(() -> screen.getComponent().getUiAcquisitionEndPopup().getConfigurationButton().getBtn().doClick());
		}
	}

	/** On the factory time scan, C1 reads seconds, and an indicator set to a time of flight reads its value in its own unit (µs). */
	@Test
	void onATimeScanC1ReadsSecondsAndATimeOfFlightIndicatorMicroseconds() throws Exception {
		UiAcquisitionDepartPr screen = inspect(configuredPlate());
		UiCaptureMeasurementAcquisitionPopup popup = screen.getComponent().getUiCaptureMeasurementPopup();
		UiNavigationSwitcher.IndicatorDisplay display = screen.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(1);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(EnumUnit.SECONDS, screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel().getLblUnit().getValue());
			screen.getComponent().getUiNavigationAcquisition().getBtnNext().doClick();
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			UiCaptureMeasurement chooser = popup.getUiCaptureMeasurement();
			for (int i = 0; i < chooser.getCbxIdentite().getItemCount(); i++)
				if (chooser.getCbxIdentite().getItemAt(i).getKey().equals(EnumDataType.TIME_OF_FLIGHT.name()))
					chooser.getCbxIdentite().setSelectedIndex(i);
			popup.getBtnValider().doClick();
		});
		await(() -> display.getLblTitle().getText().equals("TIME_OF_FLIGHT (MICROSECONDS)") && display.getLblValue().getText().matches("\\d+[.,]\\d\\d")); // on the S-scan and C-scan layout of the editor, whose S-scan has no peak view
	}

	/** While the factory time scan records, C1 (the device's timer) counts the seconds of the clock: speeds read over it are true. */
	@Test
	void whileATimeScanRecordsC1CountsTheSecondsOfTheClock() throws Exception {
		UiAcquisitionDepartPr screen = inspect(configuredPlate());
		ScannerPositionPanel c1 = screen.getComponent().getUiScannerPositionIndicator().getScanningAxisPanel();
		press(screen, "Inspection_Start");
		Thread.sleep(500);
		double from = c1.getAxisValue();
		long start = System.nanoTime();
		Thread.sleep(6000);
		double counted = c1.getAxisValue() - from;
		double elapsed = (System.nanoTime() - start) / 1e9;
		press(screen, "Inspection_Stop");
		assertEquals(elapsed, counted, 0.2, "s (C1 by steps of 0.1 s)");
	}

	/**
	 * On the single element, DAC points typed on Settings' mono amplitude page (8 µs / 75 dB, 24 µs / 88 dB), DAC
	 * chosen and Apply: the live A-scan draws the DAC curve through them (at 12 µs, a quarter of the way from 100 % to -13 dB).
	 */
	@Test
	void aDacTypedOnTheMonoAmplitudePageIsDrawnOverTheLiveAScan() throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launch(InspectionApplications.singleElement(), "DAC");
		FrameImpact frame = InspectionApplications.frame();
		UiCalibrationAmplitudeMono mono = frame.getUiCalibration().getUiCalibrationAmplitudeMono();
		UiEditPointPopup popup = frame.getUiCalibration().getUiResumeCalibration().getEditPointPopup();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationAmplitude().doClick();
		});
		for (String[] point : new String[][] { { "8", "75" }, { "24", "88" } }) {
			SwingUtilities.invokeAndWait(() -> mono.getBtnAddPoint().doClick());
			HomeTest.typeKeys(popup.getFtfSoundpath(), point[0]);
			HomeTest.typeKeys(popup.getFtfGain(), point[1]);
			SwingUtilities.invokeAndWait(() -> popup.getBtnValider().doClick());
		}
		SwingUtilities.invokeAndWait(() -> {
			mono.getDacTcgSelector().getButtons().get(EnumDisplayDac.DAC).doClick();
			mono.getBtnApply().doClick();
			EventBus.publish("Inspection", null);
		});
		Callable<UiAcquisitionDepartPr> screen = () -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		assertTrue(TestApplication.waitFor(() -> screen.call() != null && screen.call().isActive()), "the acquisition screen is entered");
		InspectionApplications.closeStartPopups();
		ImpactView2D<?, ?> aScan = (ImpactView2D<?, ?>) screen.call().getViewScanProvider().getLiveViews().stream()
				.filter(v -> v instanceof ImpactView2D<?, ?> curve && curve.isCurveScan()).findFirst().get();
		await(() -> aScan.getImageResult() != null && aScan.getPanelContainer().isShowing());
		BufferedImage shown = new BufferedImage(aScan.getPanelContainer().getWidth(), aScan.getPanelContainer().getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> aScan.getPanelContainer().paint(shown.getGraphics()));
		Point2D at = aScan.getCoordContextNode().getValue().getUser2DrawTransform(null).transform(new Point2D.Double(12, 100 - (100 - 100 * Math.pow(10, -13 / 20.0)) / 4), null);
		int curve = 0;
		for (int y = (int) at.getY() - 3; y <= (int) at.getY() + 3; y++)
			curve += shown.getRGB((int) at.getX(), y) == Color.MAGENTA.getRGB() ? 1 : 0;
		assertTrue(curve > 0, "the DAC curve drawn at 12 µs, " + at);
	}

	/** The factory probe made a TRL numbered independently, then Simple again: Inspection receives on the channels it fires, as a probe never made TRL. */
	@Test
	void aProbeSetBackFromAnIndependentTrlReceivesInInspectionOnTheChannelsItFires() throws Exception {
		FrameImpact frame = configuredPlate();
		var page = frame.getUiPrepVerif();
		var configuration = page.getUiSonde().getUiConfigurationSonde();
		var dicing = page.getUiSonde().getUiDecoupage();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Equipement", null);
			page.getUiResumePrepVerif().getBtnModifierSonde().doClick();
			configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTRL);
			dicing.getNumberingButton().doClick();
			dicing.getNumberingPopup().getCbbNumberingMode().setSelectedItem(EnumNumberingDual.INDEPENDANT);
			dicing.getNumberingPopup().getBtnValider().doClick();
			configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeSimple);
			page.getUiSonde().getBtnValider().doClick();
			frame.getUiImpact().getBtnReglage().doClick();
		});
		IImmutableModelImpact model = inspect(frame).getModelImpact(0).getImmutableModelImpactNode().getValue();
		assertEquals(Arrays.toString(model.getListVoiesEmissions(0, 0)), Arrays.toString(model.getListVoiesReceptions(0, 0)), "receives on the channels it fires");
	}

	/**
	 * The factory probe typed on channel 40 and balanced on the probe screen, element 3 off in the channel
	 * status: Inspection gives each channel its own element's gain, leaves element 3 out, and records.
	 */
	@Test
	void aBalancingWithAnElementOffGivesEachChannelOfInspectionItsElementsGainAndLeavesThatElementOut() throws Exception {
		FrameImpact frame = configuredPlate();
		var page = frame.getUiPrepVerif();
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Equipement", null);
			page.getUiResumePrepVerif().getBtnModifierSonde().doClick();
			page.getUiSonde().getTabs().setSelectedComponent(page.getUiSonde().getUiDecoupage());
		});
		HomeTest.typeKeys(page.getUiSonde().getUiDecoupage().getFtfFirstEmissionElement(), "40");
		SwingUtilities.invokeAndWait(() -> page.getUiSonde().getBtnBalancing().doClick());
		var frames = (fr.pelnenia.impact.model.data.frame.FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		await(() -> frames.getLastFrameId() >= 0);
		SwingUtilities.invokeAndWait(() -> {
			page.getUiEquilibrage().getBtnBalance().doClick();
			page.getUiEquilibrage().getBtnAfficher().doClick();
			page.getUiEquilibrage().getPopupInfo().setActivatedElement(2, false);
			page.getUiEquilibrage().getPopupInfo().getBtnValider().doClick();
			page.getUiEquilibrage().getBtnValider().doClick();
			page.getUiSonde().getBtnValider().doClick();
			frame.getUiImpact().getBtnReglage().doClick();
		});
		List<Double> coefficients = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue().getEquilibrage().getAmplicationParVoie();
		IImmutableModelImpact inspection = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, 0).createImmutableModelImpact();
		var sent = (fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric) new fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric()
				.create(new IImmutableModelImpact[] { inspection });
		var calibration = sent.transducerCalibrations.get(0);
		var salvo = (fr.m2m.hal.settings.data.implementations.base.Salvo) sent.salvoes.get(0);
		assertEquals(63, calibration.balancingGains.size(), "64 elements but the third");
		for (int channel : calibration.balancingGains.keySet()) {
			assertEquals(20 * Math.log10(coefficients.get(channel)), calibration.balancingGains.get(channel), 1e-9, "the gain of element " + (channel + 1));
			assertEquals(39 + channel, calibration.channelsMapping.get(channel), "element " + (channel + 1) + " on channel " + (40 + channel) + " (from 1)");
		}
		assertFalse(calibration.channelsMapping.containsValue(41) || salvo.transducerEmission.channelsMapping.containsValue(41), "element 3's channel neither receives nor fires");
		assertEquals(63, salvo.timeslots[0].emissionActiveChannels.size(), "the law fires the others");
		UiAcquisitionDepartPr screen = inspect(frame);
		assertEquals(EnumAcquisitionState.ERecordState, press(screen, "Inspection_Start"));
		await(() -> GekkoUtil.getApplication().getHAL().getAcquisitionEngine().getAcquisitionFrameAccess().getFrameCount() >= 3);
		assertEquals(EnumAcquisitionState.EPreStopRecordState, press(screen, "Inspection_Stop"));
	}
}
