package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxis;
import fr.pelnenia.impact.gui.tools.AModelImpactPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.*;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * Applications of the inspection tests, saved in the user library as the program saves them, opened as Home's
 * Start opens them once the licence check passed, then Inspection entered.
 */
public final class InspectionApplications {

	private InspectionApplications() {
	}

	/** The applications made on the screens, by kind (single element or not), made once. */
	private static final Map<Boolean, File> MADE = new HashMap<>();

	/**
	 * Single element, made on the program's screens from the factory application (see made): its probe a 6 mm
	 * single element, its scanner a one-axis wheel (10 steps a mm) scanning from 0 to 100 mm by 1 mm; gate 0 over
	 * 2-15 µs recording its signal; inspections named Weld_1 by default; two layouts: A-scan and B-scan, C-scan and
	 * D-scan of gate 0. As saved.
	 */
	public static Impact singleElement() throws Exception {
		return ModelImpactFileHelper.getSingleton().load(Impact.class, made(true));
	}

	/** The factory phased-array application made on the program's screens (see made), its laws computed in Settings. As saved. */
	public static Impact phasedArray() throws Exception {
		return ModelImpactFileHelper.getSingleton().load(Impact.class, made(false));
	}

	/** The gates wizard of Settings shown (on the event thread), null while none is. */
	public static UiPortes shownGates(FrameImpact frame) {
		for (Component c : frame.getUiCalibration().getComponents())
			for (Component k : ((Container) c).getComponents())
				if (k instanceof UiPortes && k.isShowing())
					return (UiPortes) k;
		return null;
	}

	/**
	 * The root file of the application made once from the factory application "Plate" as a user makes it: opened from
	 * the user library as Home's Start does; the single element gets its scanner on the scanner screen and its probe on
	 * the probe screen, the phased array its laws computed in Settings; gate 0 typed over 2-15 µs in the gates wizard,
	 * recording its signal; the single element's scan typed on the motion screen and its inspection name on the
	 * recording screen; two layouts made in the layouts editor (A-scan and B-scan, the phased array's S-scan; C-scan and
	 * D-scan); then saved from Configuration.
	 */
	private static File made(boolean singleElement) throws Exception {
		if (MADE.containsKey(singleElement))
			return MADE.get(singleElement);
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = frame();
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		File plate = new File(library, "Plate.capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + plate.getName()), plate);
		open(new ApplicationImpactDataFile(plate));
		closeStartPopups();
		if (singleElement) {
			UiSonde probe = frame.getUiPrepVerif().getUiSonde();
			wheel();
			onEdt(() -> {
				frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
				probe.getUiDecoupage().getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMonoCirculaire);
				return null;
			});
			HomeTest.typeKeys(probe.getUiDecoupage().getUiDecoupageMonoCirculaire().getFtfDiameter(), "6");
			onEdt(() -> {
				probe.getUiDecoupage().getUiDecoupageMonoCirculaire().getConnectorSelector().setSelectedItem(EnumConnector.UT_LEMO_CHANNELS);
				probe.getBtnValider().doClick();
				EventBus.publish("Settings", null);
				return null;
			});
		} else {
			onEdt(() -> {
				EventBus.publish("Settings", null);
				EventBus.publish("Settings_SweepCalibrationEdit", null);
				EventBus.publish("Settings_FocalLaws_ComputeLaws", null);
				frame.getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.Resume, true);
				return null;
			});
		}
		UiPortes gates = onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null);
			EventBus.publish("Settings_Gates_Add", null);
			return shownGates(frame);
		});
		HomeTest.typeKeys(gates.getFtfStart(), "2");
		HomeTest.typeKeys(gates.getFtfEnd(), "15");
		onEdt(() -> {
			gates.getCbxEnregistrement().setSelectedItem(EnumTypeEnregistrement.SIGNAL);
			EventBus.publish("Configuration", null);
			return null;
		});
		if (singleElement) {
			UiAreaFirstAxis scan = frame.getUiReglage().getUiDistance().getUiReferences().getFirstAxisPanel();
			UiAreaSecondAxis index = frame.getUiReglage().getUiDistance().getUiReferences().getSecondAxisPanel();
			onEdt(() -> {
				frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick();
				return null;
			});
			HomeTest.typeKeys(scan.getEncodedEndField(), "100");
			HomeTest.typeKeys(scan.getEncodedStepField(), "1");
			HomeTest.typeKeys(index.getIncrementStepField(), "1"); // OK refuses an index step of 0
			onEdt(() -> {
				frame.getUiReglage().getUiDistance().getBtnValider().doClick();
				frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
				return null;
			});
			HomeTest.type(frame.getUiReglage().getUiJobDetails().getUiDataFile().getFtfInspectionFileName(), "Weld");
			onEdt(() -> {
				frame.getUiReglage().getUiJobDetails().getBtnValider().doClick();
				return null;
			});
		}
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		ALayoutsFrameLeftDefaultCard slots = layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard();
		ALayoutsFrameRightLayoutCard card = layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard();
		EnumScanType[] types = { EnumScanType.A_SCAN, singleElement ? EnumScanType.B_SCAN : EnumScanType.S_SCAN, EnumScanType.C_SCAN, EnumScanType.D_SCAN };
		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			for (int l = 0; l < 2; l++) {
				slots.getLayoutGroup().getButtonForKey(l).doClick();
				slots.getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
				card.getScan1CboViewType().setSelectedItem(types[2 * l]);
				card.getScan2CboViewType().setSelectedItem(types[2 * l + 1]);
			}
			layouts.getBtnValider().doClick();
			EventBus.publish("Configuration_SaveAs", null);
			return null;
		});
		String name = singleElement ? "Single element" : "Phased array";
		HomeTest.type(frame.getUiImpact().getSaveFileFolderPopup().getFtfName(), name);
		onEdt(() -> {
			frame.getUiImpact().getSaveFileFolderPopup().getBtnValider().doClick();
			return null;
		});
		File saved = new ApplicationImpactDataFile(library.getAbsolutePath(), name).getRootFile();
		MADE.put(singleElement, saved);
		return saved;
	}

	/** On the Equipment screen, the scanner made a one-axis wheel "Wheel" of 10 steps a mm. */
	public static void wheel() throws Exception {
		UiCodeur scanner = frame().getUiPrepVerif().getUiCodeur();
		onEdt(() -> {
			EventBus.publish("Equipement", null);
			frame().getUiPrepVerif().getUiResumePrepVerif().getBtnModifierCodeur().doClick();
			scanner.getCbbType().setSelectedItem(CoderMecaType.OneAxis);
			return null;
		});
		HomeTest.typeKeys(scanner.getFtfName(), "Wheel");
		HomeTest.typeKeys(scanner.getFtfResolution(0), "10");
		onEdt(() -> {
			scanner.getBtnValider().doClick();
			return null;
		});
	}

	/** The laws of the open application switched to the scan type on Settings' laws page and computed (Compute), then the Settings page. */
	public static void computeLaws(EnumTypeBalayage type) throws Exception {
		UiCalibrationBalayage laws = frame().getUiCalibration().getUiCalibrationBalayage();
		onEdt(() -> {
			frame().getUiImpact().getBtnCalibration().doClick();
			EventBus.publish("Settings", null);
			frame().getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			laws.getUiScanConfiguration().getCbxScanType().setSelectedItem(type);
			return null;
		});
		onEdt(() -> {
			laws.getBtnCalcLois().doClick();
			return null;
		});
		onEdt(() -> {
			EventBus.publish("Settings", null);
			return null;
		});
	}

	/** Runs the steps, gathering the errors of the event thread: there must be none (the program stays). */
	public static void withoutError(Callable<Void> steps) throws Exception {
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			steps.call();
			SwingUtilities.invokeAndWait(() -> { });
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), errors);
	}

	/**
	 * The UT settings bar opened as a user opens it: the screen's function selector clicked opens the mode menu, UT settings
	 * clicked there its sub-menu, in which the mode is clicked.
	 */
	public static UiUTEditionBar utSettingsBar(AbstractButton functionSelector, EditionMode mode) throws Exception {
		UiMenuModePopup menu = frame().getUiImpact().getUiMenuModePopup();
		onEdt(() -> {
			functionSelector.doClick();
			return null;
		});
		onEdt(() -> {
			menu.getBGModes().getButtonForKey(EditionMode.UTSettings).doClick();
			return null;
		});
		onEdt(() -> {
			menu.getUiSubMenuModePopup().getBGModes().getButtonForKey(mode).doClick();
			return null;
		});
		return onEdt(() -> (UiUTEditionBar) frame().getCurrentEditionBar());
	}

	private static <T> T onEdt(Callable<T> c) throws Exception {
		T result = HomeTest.onEdt(c);
		HomeTest.onEdt(() -> null);
		return result;
	}

	public static FrameImpact frame() {
		return (FrameImpact) GekkoUtil.getFrame();
	}

	/**
	 * Saves the application in the user library, goes back Home (as the end popup's Home does) and opens it from the
	 * application tab as Start does once the licence check passed, then enters Inspection; fails when the screen is
	 * not entered within TestApplication.WAIT (frozen).
	 */
	public static UiAcquisitionDepartPr launchAndInspect(Impact impact, String name) throws Exception {
		launch(impact, name);
		FutureTask<UiAcquisitionDepartPr> inspection = new FutureTask<>(() -> {
			EventBus.publish("Inspection", null);
			return APresenter.getUiPresenter(frame().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		});
		SwingUtilities.invokeLater(inspection);
		UiAcquisitionDepartPr screen = inspection.get(TestApplication.WAIT, TimeUnit.MILLISECONDS);
		closeStartPopups();
		return screen;
	}

	/** The acquisition screen entered last on the unmodified single element (see live), and the application it was opened from. */
	private static UiAcquisitionDepartPr live;
	private static ApplicationImpactDataFile liveApplication;

	/**
	 * Inspection live on the single-element application (singleElement, unmodified): the screen a test before left live on
	 * it, or at its end popup (whose Go again discards the recording), is used again, as entering Inspection takes long;
	 * else the application is saved under the name, opened and Inspection entered (launchAndInspect).
	 */
	public static UiAcquisitionDepartPr live(String name) throws Exception {
		TestApplication.startWithWindow();
		Callable<Boolean> entered = () -> live != null && live.isActive() && liveApplication == DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
		if (onEdt(() -> entered.call() && live.getState() == EnumAcquisitionState.EPreStopRecordState))
			onEdt(() -> {
				EventBus.publish("Inspection_EndPopup_GoAgain", null);
				return null;
			});
		if (!onEdt(() -> entered.call() && live.getState() == EnumAcquisitionState.ETimerPlayState)) {
			live = launchAndInspect(singleElement(), name);
			liveApplication = onEdt(() -> DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue());
		}
		return live;
	}

	/** Saves the application in the user library, goes back Home and opens it as Start does once the licence check passed. */
	public static void launch(Impact impact, String name) throws Exception {
		File library = new File(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL"), "application files");
		ApplicationImpactDataFile application = new ApplicationImpactDataFile(library.getAbsolutePath(), name);
		application.save();
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, application.getRootFile());
		open(application);
	}

	/** Goes back Home (as the end popup's Home does) and opens the application as Start does once the licence check passed. */
	private static void open(ApplicationImpactDataFile application) throws Exception {
		if (onEdt(() -> frame().getUiAcquisition().getUiRelecture().isShowing())) // a review ends at Home
			for (String topic : new String[] { "Analysis_End", "Analysis_EndPopup_Home" })
				onEdt(() -> {
					EventBus.publish(topic, null);
					return null;
				});
		if (onEdt(() -> frame().getUiAcquisition().getUiRelecture().getUiRelectureSaveOptionPopup().isShowing())) // the review's changes not saved
			onEdt(() -> {
				EventBus.publish("Analysis_EndPopup_SaveOption_No", null);
				return null;
			});
		// a load begun before (a test's launch not waited for) ends first, as its load effect holds a user: a launch during it is dropped
		TestApplication.waitFor(() -> !TaskLoadSupport.getSingleton().isLoading());
		Object before = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue());
		SwingUtilities.invokeAndWait(() -> {
			APresenter.getUiPresenter(frame().getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			frame().getUiImpact().getUiAccueil().getTabbedCardPanel().setSelectedItem(UiHome.EnumHomeTab.APPLICATION);
			DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
			((UiAccueilPr) frame().getUiImpact().getUiAccueil().getPresenter()).launchApplication(application);
		});
		// loaded (its model in place of the one before), its load over and its menu shown
		TestApplication.waitFor(() -> DefaultContext.getGlobalContext().getImpactNode().getValue() != before && !TaskLoadSupport.getSingleton().isLoading()
				&& frame().getUiImpact().getLayeredPane().getCurrentKey() != EnumNavigationMenu.ACCUEIL);
	}

	/** Closes the popups of the program's start (licence failure, platform selection) that stay over the screens. */
	public static void closeStartPopups() throws Exception {
		for (int quiet = 0; quiet < 5; quiet++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Component popup : frame().getLayeredPane().getComponents())
					if (popup instanceof AModelImpactPopup)
						frame().removePanel((JComponent) popup);
			});
		}
	}
}
