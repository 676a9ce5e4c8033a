/*
 * Runs the whole Swing application in one process and drives its Settings wizards the way a user
 * would. Each test first opens the factory application, copied into the user library, with its
 * first probe changed, and enters Settings. It then publishes EventBus topics, clicks buttons and
 * types into fields across the amplitude, TCG, gates, TOFD, focal-law, beam-balancing and Bart
 * bench screens. Assertions read model nodes, the settings built for the device, files written and
 * widget state. Every widget access goes through onEdt, and waitFor polls the Swing event thread
 * for results that arrive later, such as device frames. The fields set by openApplication are
 * shared by the helpers, and the after-each hook returns to the summary screen.
 */
package fr.pelnenia.impact.presenter.calibration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.Timeslot;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.privenex.impact.bart.table.CaptureBartTableManager;
import fr.privenex.impact.table.ICaptureTableModel;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup;
import fr.pelnenia.impact.gui.editionBars.UiBartOperationPopup;
import fr.pelnenia.impact.gui.calibration.bart.UiTestExRy;
import fr.pelnenia.impact.gui.calibration.bart.UiTestPA;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMonoNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitudeStep1;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitudeStep2;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiCalibrationTofdConv;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMonoCirculaire;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionScreenTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.calibration.portes.APortesPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Settings wizards from the program's start: the factory application opened behind the licence
 * check (its probe made single-element or TOFD where the wizard needs it), Settings, then the
 * wizard the summary's Modify opens: amplitude points detected on the emulated device's frames and
 * entered by hand, the TCG saved under a typed name and loaded back through the TCG chooser, gates
 * and the TOFD calibration edited through their fields.
 */
class CalibrationWizardsTest {

	/**
	 * Set by openApplication in every test; tests read its library, TCG and Bart export paths, its
	 * device layer and its model for a given ModelMode from it.
	 */
	private ImpactApplication app;
	/**
	 * The main window, cast from the application's frame; every screen, popup and button the tests
	 * touch is reached through it, including in the after-each hook.
	 */
	private FrameImpact frame;
	/**
	 * Root of the model tree, read only once the application has opened; salvo() and calibration()
	 * walk down from it on each call.
	 */
	private ImpactNode impactNode;

	/**
	 * Runs the callable on the Swing event thread and hands its result back to the test thread; it
	 * must be called from a thread other than the event thread, because invokeAndWait refuses to
	 * run there.
	 */
	private static <T> T onEdt(Callable<T> c) throws Exception {
		// One-element arrays let the lambda pass its result and any checked exception out, since a
		// Runnable can neither return a value nor throw one.
		Object[] r = new Object[1];
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Assertion failures thrown inside the callable are Errors, not Exceptions, so
				// they are not caught here; invokeAndWait instead throws them wrapped in an
				// InvocationTargetException, and the test still fails.
				r[0] = c.call();
			} catch (Exception ex) {
				e[0] = ex;
			}
		});
		// The empty second pass joins the back of the event queue, so anything the callable queued
		// with invokeLater (repaints, handlers posted by listeners) runs before the caller reads
		// state. Without it, assertions straight after a click could see the old values.
		SwingUtilities.invokeAndWait(() -> {
		});
		// A checked exception is rethrown on the test thread after the flush, so the test fails
		// with the original cause and not with a wrapper.
		if (e[0] != null) throw e[0];
		// Unchecked cast: T comes from the caller's target type, so a wrong type only shows up as
		// a ClassCastException at the call site.
		return (T) r[0];
	}

	/**
	 * Publishes the topic with a null payload, as the application's buttons do, on the event
	 * thread; because it goes through onEdt, the subscribers and anything they queue have run by
	 * the time it returns.
	 */
	private static void publish(String topic) throws Exception {
		onEdt(() -> {
			EventBus.publish(topic, null);
			return null;
		});
	}

	private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		// Each poll evaluates the condition on the event thread, so it reads widgets safely; if
		// TestApplication.waitFor gives up, the assertion fails with the text in what.
		assertTrue(TestApplication.waitFor(() -> onEdt(condition)), what);
	}

	/** The factory application, opened from the user library, its probe changed (averaging X1); Settings shown (calibrations fitted to the probe as entering Settings does). */
	private void openApplication(Consumer<TransducerNode> probeChange) throws Exception {
		// Starts a fresh application with its main window; app and frame are replaced in every
		// test, so no screen object is reused from an earlier test.
		app = TestApplication.startWithWindow();
		frame = (FrameImpact) app.getFrame();
		File folder = new File(app.getAppProperties().getApplicationLibraryPath(), "Plate.capture_app");
		// Copies the factory application from the repository named by an environment variable over
		// the library copy, so every test opens the same files whatever an earlier run saved
		// there.
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app"), folder);
		UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
		onEdt(() -> {
			// Home is selected before the launch so that the wait below cannot pass too early: it
			// passes only once opening the application has moved the selection off Home.
			frame.getUiImpact().getBtnAccueil().setSelected(true);
			home.launchApplication(new ApplicationImpactDataFile(folder));
			return null;
		});
		waitFor(() -> !frame.getUiImpact().getBtnAccueil().isSelected(), "application opened");
		// Read only after the wait, once the opened application's model is in the facade.
		impactNode = ((ImpactModelFacade) app.getImpactModelFacade()).getImpactNode();
		onEdt(() -> {
			// The first transducer of the equipment tree; the tests below treat this probe as the
			// one the first salvo uses.
			TransducerNode probe = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0);
			// Averaging is forced to X1 before the caller's change, so both edits land in one
			// event-thread call, before Settings is entered.
			probe.getReglageHardTransducerNode().getMoyennageNode().setValue(EnumMoyennage.X1);
			probeChange.accept(probe);
			return null;
		});
		// Entering Settings only after the probe edits lets the calibrations be fitted to the
		// changed probe, for example a mono amplitude calibration for a single-element probe.
		publish("Settings");
		// Tests must not touch the Settings screens until construction has finished; the later
		// widget look-ups assume the panels exist.
		waitFor(() -> frame.getUiImpact().getUiCalibration().isConstructionAchieved(), "Settings built");
	}

	private static void singleElement(TransducerNode probe) {
		// A circular single-element cut, 10 in diameter, replaces the probe's element layout; the
		// tests that use it expect the amplitude calibration to become mono and the mono screen to
		// open.
		DecMonoCirculaire mono = new DecMonoCirculaire();
		mono.setDiametre(10);
		probe.getSondeNode().getDecoupageNode().setValue(mono);
	}

	private RafaleNode salvo() {
		// Always the first salvo, re-read on each call, so nodes replaced by a wizard action are
		// seen and not a stale copy.
		return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
	}

	private CalibrationAmplitudeNode calibration() {
		// The first salvo's amplitude calibration node, fetched afresh each time, so its value
		// after Apply, Reset or Load is the current one.
		return ((RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0)).getCalibrationAmplitudeNode();
	}

	private Curve curve() {
		// First curve of the DAC; it throws if no DAC is held, so tests call it only while a curve
		// exists and check Reset through getDacNode directly.
		return calibration().getDacNode().getValue().getCurve().get(0);
	}

	/** The mono amplitude screen, opened as Modify does (over the salvo's 0-30 µs window). */
	private UiCalibrationAmplitudeMono openMonoScreen() throws Exception {
		// Opens the application with a single-element probe, so the Modify topic for amplitude
		// shows the mono screen and not the multi-element amplitude home.
		openApplication(CalibrationWizardsTest::singleElement);
		publish("Settings_AmplitudeCalibrationEdit");
		return frame.getUiCalibration().getUiCalibrationAmplitudeMono();
	}

	/**
	 * Also called inside tests to return to the summary between wizards; as an after-each hook it
	 * leaves the calibration panel on the summary, whatever wizard the test ended in.
	 */
	@AfterEach
	void backToSummary() throws Exception {
		onEdt(() -> {
			// Shows the summary process by direct call and not through a topic, so no wizard
			// action such as a save prompt runs on the way out.
			frame.getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.Resume, true);
			return null;
		});
	}

	/**
	 * A detected point and typed points on the mono amplitude screen, their time-window and
	 * duplicate checks, then Apply and Reset.
	 */
	@Test
	void monoCurveFromTheDeviceFramesAndByHand() throws Exception {
		UiCalibrationAmplitudeMono screen = openMonoScreen();
		assertTrue(calibration().getValue() instanceof CalibrationAmplitudeMono, "single-element probe: mono calibration");
		assertTrue(onEdt(screen::isShowing), "Modify opens the mono screen");
		CalibrationAmplitudeMonoNode mono = calibration().getCalibrationAmplitudeMonoNode();
		// Start 0 µs, depth 30 µs and PRF 500 copied from the salvo's acquisition into the mono
		// calibration when the screen opened.
		assertEquals(Arrays.asList(0.0, 30.0, 500.0), Arrays.asList(mono.getDepartNode().getValue(), mono.getProfondeurNode().getValue(), mono.getPRFNode().getValue()),
				"the window and PRF of the salvo's acquisition");
		assertEquals(salvo().getRafaleParamAcqNode().getGainNode().getValue().getGainAnaElementaire(), mono.getGainNode().getValue().getGainAnaElementaire(), "and its gain");
		// Detect stays disabled until Play has started the acquisition, because detection reads
		// the frames being played.
		assertFalse(onEdt(() -> screen.getBtnDetect().isEnabled()), "no detection before Play");

		publish("Settings_AmplitudeMono_Play");
		// A last frame id of 0 or more means at least one frame has been read from the emulated
		// device, so Detect has data to work on.
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "frames of the emulated device");
		// Detect adds one point, read back below as the curve's only time and gain, which the list
		// at this stage shows as a single entry.
		publish("Settings_AmplitudeMono_Detect");
		double tof = curve().getTofs().get(0);
		double gain = curve().getGains().get(0);
		double seuil = ((ImpactModelFacade) app.getImpactModelFacade()).getPreferencesNode().getSeuilGainNode().getValue();
		assertTrue(tof > 0 && tof < 30, "the echo's time in the window: " + tof);
		// The expected gain is the preference threshold plus 20·log10(100/81) ≈ 1.83 dB, the rise
		// that takes an 81 % echo to full scale. For a threshold of 60 that is about 61.8, allowed
		// within 0.5 dB.
		assertEquals(seuil + 20 * Math.log10(100 / 81.0), gain, 0.5, "gain bringing the ~80 % echo to the threshold");
		assertEquals(1, onEdt(() -> screen.getList().getModel().getSize()));
		publish("Settings_AmplitudeMono_Stop");
		// Checked right after the publish: the flush in onEdt has already run the Stop handlers.
		assertFalse(APresenter.getControleAcquisition().isStarted(), "Stop ends the acquisition");

		// a point typed in the popup: outside the window refused, inside added in time order
		UiEditPointPopup popup = frame.getUiCalibration().getUiResumeCalibration().getEditPointPopup();
		publish("Settings_AmplitudeMono_AddPoint");
		onEdt(() -> {
			popup.getFtfSoundpath().setValue(50.0);
			popup.getFtfGain().setValue(70.0);
			return null;
		});
		// The Validate button gates the edit: a soundpath outside start-to-depth, here 50 against
		// 30, keeps it disabled, so the point cannot be added.
		assertFalse(onEdt(() -> popup.getBtnValider().isEnabled()), "50 µs lies outside the 0-30 µs window");
		onEdt(() -> {
			// Half the detected time lies inside the window and before the detected point, which
			// tests both acceptance and ordering.
			popup.getFtfSoundpath().setValue(tof / 2);
			return null;
		});
		assertTrue(onEdt(() -> popup.getBtnValider().isEnabled()));
		publish("Settings_AmplitudeCalibration_EditPointPopup_Validate");
		// The typed point at tof/2 comes before the detected one, so the curve is kept sorted by
		// time and not in the order points were added.
		assertEquals(Arrays.asList(tof / 2, tof), curve().getTofs(), "points in time order");
		// Index 0 now holds the typed point, so its gain is the 70 typed, not the detected gain.
		assertEquals(70.0, curve().getGains().get(0));

		// the second point edited to the time of the first: refused
		onEdt(() -> {
			// Index 1 is the detected point after the sort; editing it to tof/2 would give two
			// points at the same time.
			screen.getList().setSelectedIndex(1);
			return null;
		});
		publish("Settings_AmplitudeMono_EditPoint");
		onEdt(() -> {
			popup.getFtfSoundpath().setValue(tof / 2);
			return null;
		});
		assertFalse(onEdt(() -> popup.getBtnValider().isEnabled()), "two points at one time");
		// Cancel closes the popup without touching the curve, so the two points stay as they were.
		publish("Settings_AmplitudeCalibration_EditPointPopup_Cancel");

		// Apply switches the calibration on with the curve held; ResetDac then both switches it
		// off and drops the DAC, as the two asserts check.
		publish("Settings_AmplitudeMono_Apply");
		assertTrue(calibration().getOnNode().getValue(), "Apply puts the curve in use");
		publish("Settings_AmplitudeMono_ResetDac");
		assertFalse(calibration().getOnNode().getValue());
		assertEquals(null, calibration().getDacNode().getValue(), "Reset drops the curve");
	}

	/** Settings left for Equipment, the probe made single-element on the probe screen, Settings again: DAC/TCG opens the mono screen with the salvo's window, gain and PRF. */
	@Test
	void aProbeMadeSingleElementAfterSettingsOpensTheMonoScreenWithItsValues() throws Exception {
		// No probe change: the probe is made single-element through the probe screen itself, not
		// through the model.
		openApplication(probe -> {
		});
		UiSonde probeScreen = frame.getUiPrepVerif().getUiSonde();
		UiDecoupageMonoCirculaire circular = probeScreen.getUiDecoupage().getUiDecoupageMonoCirculaire();
		onEdt(() -> {
			// Equipment, then Modify probe: the same path a user takes to reach the probe screen
			// after leaving Settings.
			frame.getUiImpact().getBtnPrepVerif().doClick();
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
			probeScreen.getUiDecoupage().getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMonoCirculaire);
			return null;
		});
		// The diameter is typed into the field, not set as a value, so the field's own commit is
		// exercised.
		HomeTest.type(circular.getFtfDiameter(), "10");
		onEdt(() -> {
			circular.getConnectorSelector().setSelectedItem(EnumConnector.UT_LEMO_CHANNELS);
			// Validating the probe and then pressing Calibration and the amplitude Modify in the
			// same event-thread call must still refit the calibration to the new single-element
			// probe.
			probeScreen.getBtnValider().doClick();
			frame.getUiImpact().getBtnCalibration().doClick();
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationAmplitude().doClick();
			return null;
		});
		UiCalibrationAmplitudeMono screen = frame.getUiCalibration().getUiCalibrationAmplitudeMono();
		assertTrue(onEdt(screen::isShowing), "DAC/TCG opens the mono screen");
		// The side panel's texts are compared, not the model: start 0, depth 30, gain 0 and PRF
		// 500 as shown to the user.
		assertEquals(Arrays.asList("0", "30", "0", "500"), onEdt(() -> Arrays.asList(screen.getPanelNavigation().getStart().getMainComponent().getText(),
				screen.getPanelNavigation().getDepth().getMainComponent().getText(), screen.getPanelNavigation().getGain().getMainComponent().getText(),
				screen.getPanelNavigation().getPrf().getMainComponent().getText())), "start, depth, gain and PRF of the salvo");
	}

	/**
	 * Saving a mono TCG under a typed name, without and with a curve, and loading it back through
	 * the TCG chooser.
	 */
	@Test
	void tcgSavedUnderATypedNameLoadsBackThroughTheChooser() throws Exception {
		openMonoScreen();
		File tcg = new File(app.getAppProperties().getTcgLibraryPath(), "weld TCG.xml");
		File noCurve = new File(app.getAppProperties().getTcgLibraryPath(), "no curve.xml");
		// Files left by an earlier run are removed first, so the isFile checks below prove this
		// run wrote them.
		FileUtils.deleteQuietly(tcg);
		FileUtils.deleteQuietly(noCurve);
		SaveFileFolderPopup save = frame.getUiImpact().getSaveFileFolderPopup();
		// With no point yet, SaveTcg still opens the save popup and writes a file under the typed
		// name.
		publish("Settings_AmplitudeMono_SaveTcg");
		HomeTest.type(save.getFtfName(), "no curve");
		publish("_SaveFilePopup_Validate");
		assertTrue(noCurve.isFile(), "a TCG never computed is saved too");
		UiEditPointPopup popup = frame.getUiCalibration().getUiResumeCalibration().getEditPointPopup();
		// A point at 12 µs with gain 75 is typed so the second file holds exactly one point to
		// compare after loading.
		publish("Settings_AmplitudeMono_AddPoint");
		HomeTest.type(popup.getFtfSoundpath(), "12");
		HomeTest.type(popup.getFtfGain(), "75");
		publish("Settings_AmplitudeCalibration_EditPointPopup_Validate");

		publish("Settings_AmplitudeMono_SaveTcg");
		// The save popup serves several file kinds; it must be in TCG mode here so the file goes
		// to the TCG library.
		assertEquals(SaveFileFolderPopup.EnumSaveFileMode.TCG, save.getSaveFileMode());
		HomeTest.type(save.getFtfName(), "weld TCG");
		publish("_SaveFilePopup_Validate");
		assertTrue(tcg.isFile(), "the TCG takes the name typed");

		// Reset drops the curve before loading, so the curve found afterwards can only have come
		// from the file.
		publish("Settings_AmplitudeMono_ResetDac");
		publish("Settings_AmplitudeMono_LoadTcg");
		UiChoixTcg chooser = frame.getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup();
		assertTrue(onEdt(chooser::isShowing), "Load opens the TCG chooser");
		select(chooser.getImpactTree(), noCurve);
		// The chooser's summary is filled after selection, hence the wait; the file without curves
		// is summed up with no point listed.
		waitFor(() -> chooser.getEditorPane().getText().contains("Mode tcg mono"), "the TCG without curves summed up");
		assertFalse(onEdt(() -> chooser.getEditorPane().getText()).contains("Point 1"), "without a point");
		select(chooser.getImpactTree(), tcg);
		// Validate is enabled only for a TCG the salvo can take; the mono file saved from this
		// salvo qualifies.
		waitFor(() -> chooser.getBtnValider().isEnabled(), "a TCG of the same kind of salvo may be loaded");
		String summary = onEdt(() -> chooser.getEditorPane().getText());
		assertTrue(summary.contains("75"), "the summary shows the TCG's points");
		publish("Settings_LoadTcgPopup_Validate");
		assertNotNull(calibration().getDacNode().getValue(), "the TCG's curve is back in the salvo");
		List<Double> tofs = curve().getTofs();
		// The loaded curve has just the 12 µs point typed before saving.
		assertEquals(Arrays.asList(12.0), tofs);
		assertFalse(onEdt(chooser::isShowing));
		// The two files are deleted so the TCG library is left as it was found.
		FileUtils.deleteQuietly(tcg);
		FileUtils.deleteQuietly(noCurve);
	}

	/** The file chosen in the tree of a chooser. */
	private static void select(ImpactTree tree, File file) throws Exception {
		// Only rows currently shown in the tree are scanned; every row whose node holds the file
		// is selected in turn, so the last match wins and a file not shown leaves the selection
		// unchanged.
		onEdt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (file.equals(((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile())) tree.setSelectionRow(i);
			return null;
		});
	}

	/**
	 * Gates added, edited through the fields and validated against the salvo's window; a gate
	 * ending beyond it makes the salvo and the Settings step invalid until it is deleted.
	 */
	@Test
	void gatesTypedIntoTheGatesWizardAndOneOutsideTheWindowRefused() throws Exception {
		openApplication(probe -> {
		});
		// The focal laws are computed, and the summary shown again, before the gates wizard opens.
		publish("Settings_SweepCalibrationEdit");
		publish("Settings_FocalLaws_ComputeLaws");
		backToSummary();
		publish("Settings_GatesEdit");
		// The visible gates panel is found by walking the calibration panel and not through a
		// getter, because the test has to know which gates screen is showing.
		UiPortes screen = onEdt(this::visiblePortes);
		assertNotNull(screen, "Modify opens the gates wizard (multi-element probe)");
		PortesNode portes = salvo().getPortesNode();
		// The wizard shows the acquisition window of 0 to 30 µs, the bounds every gate is checked
		// against.
		assertEquals(Arrays.asList(0.0, 30.0), onEdt(() -> Arrays.asList(screen.getFtfDepart().getValue(), screen.getFtfProfondeur().getValue())),
				"the window of the salvo's acquisition");
		publish("Settings_Gates_Add");
		publish("Settings_Gates_Add");
		// Two publishes give exactly two gates; a second presenter reacting to the same topic
		// would add more.
		assertEquals(2, portes.getListPorteNode().size(), "one gate a click (the mono card's presenter stays out)");
		onEdt(() -> {
			// The fields edit the gate added last: the assertions read index 1 for start 10, end
			// 20 and threshold 30.
			screen.getFtfStart().setValue(10.0);
			screen.getFtfEnd().setValue(20.0);
			screen.getFtfThreshold().setValue(30.0);
			return null;
		});
		Porte second = portes.getListPorteNode().get(1);
		assertEquals(10.0, ((SoundpathRange) second.getRange()).getStart());
		assertEquals(20.0, ((SoundpathRange) second.getRange()).getEnd());
		// The threshold is typed in percent and stored as a fraction: 30 becomes 0.3.
		assertEquals(0.3, second.getThreshold().getLevel(), 1e-9, "threshold typed in %");
		// Gate ids follow their place in the list, 0 then 1.
		assertEquals(Arrays.asList(0, 1), onEdt(() -> Arrays.asList(portes.getListPorteNode().get(0).getId(), second.getId())));
		assertTrue(onEdt(() -> screen.getEditorPane().getText()).contains("Gate B"), "the gates summary lists the gates");
		// The selected synchronisation item is drawn through the combo's own renderer onto a
		// throwaway JList, so the label text is what a user sees and not the enum's name.
		assertEquals("None", onEdt(() -> ((javax.swing.JLabel) screen.getCbxSynchro().getRenderer()
				.getListCellRendererComponent(new javax.swing.JList<>(), screen.getCbxSynchro().getItemAt(screen.getCbxSynchro().getSelectedIndex()), -1, false, false)).getText()), "the gate's mode in words");
		// The validator combines the salvo with the gates' start and depth nodes, and its value
		// follows every gate edit made below.
		IMultiValidatorNode gatesValid = APortesPr.getValidatorNode(salvo(), portes.getDepartNode(), portes.getProfondeurNode());
		assertTrue(gatesValid.getValue());
		assertSettingsStep(true, "gates in the window");

		// Typing 50 ends the gate after the 30 µs window: the range takes the value, but the
		// validator, the gates' state and the whole Settings step turn invalid.
		HomeTest.type(screen.getFtfEnd(), "50");
		assertEquals(50.0, ((SoundpathRange) second.getRange()).getEnd());
		assertFalse(gatesValid.getValue(), "a gate ending after the 30 µs window is refused");
		assertEquals(EnumEtatEtape.NONVALIDE, portes.getEtatNode().getValue());
		assertSettingsStep(false, "a gate outside the window");
		// Delete removes the gate being edited, the out-of-window one, so one gate remains and
		// validity comes back.
		publish("Settings_Gates_Delete");
		assertEquals(1, portes.getListPorteNode().size());
		assertTrue(gatesValid.getValue());
		// Home while gates are edited opens the save prompt; by then the Settings step is valid
		// again.
		publish("Settings_BartEdit"); // the Bart bench visited, then left for Home: its settings dropped before the save Home asks for
		publish("Home");
		assertTrue(onEdt(() -> frame.getUiImpact().getResumeAccueilPopup().isShowing()), "Home asks to save");
		assertSettingsStep(true, "the gate outside deleted");
	}

	/**
	 * The TFM options of the factory application's focal laws in manual grid: pixel size, aperture and
	 * first element keep the width to be read and typed; with the no-licence notice shown, every
	 * control lies within the panel and each text is shown whole.
	 */
	@Test
	void tfmOptionsFieldsKeepTheirWidthAndEveryControlFitsThePanel() throws Exception {
		// No probe change: the factory multi-element probe keeps its focal-law options.
		openApplication(probe -> {
		});
		publish("Settings_SweepCalibrationEdit");
		UiCalibrationBalayage wizard = frame.getUiCalibration().getUiCalibrationBalayage();
		UiFTPOptions options = wizard.getUiFTPOptions();
		onEdt(() -> {
			// FTP scan type, the FTP options popup, then the manual grid resolution: the pixel
			// size, aperture and first-element fields then appear.
			wizard.getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.FTP);
			wizard.getBtnFTPOptions().doClick();
			options.getBtnGridResolution().getGroup().getButtonForKey(EnumFTPSizeMode.MANUAL).doClick();
			return null;
		});
		assertEquals(EnumFTPSizeMode.MANUAL, options.getBtnGridResolution().getSelectedItem());
		for (JComponent field : new JComponent[] { options.getFtfStep(), options.getFtfAperture(), options.getFtfFirstElement() })
			waitFor(() -> field.isShowing() && field.getWidth() >= field.getPreferredSize().width, "a field at its width, not a sliver");
		assertTrue(onEdt(options.getLblApertureNoLicense()::isShowing), "the licence stand-in refuses: the notice is shown");
		onEdt(() -> {
			// Every visible sibling of the no-licence notice is checked in the options panel's own
			// coordinates: its width is positive and it lies inside the panel horizontally.
			for (Component c : options.getLblApertureNoLicense().getParent().getComponents()) {
				if (!c.isVisible()) continue;
				Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), options);
				assertTrue(r.width > 0 && r.x >= 0 && r.x + r.width <= options.getWidth(), c + " within the panel");
				// Labels must also get their preferred width, or their text would be cut short.
				if (c instanceof JLabel) assertTrue(r.width >= c.getPreferredSize().width, ((JLabel) c).getText() + " shown whole");
			}
			return null;
		});
	}

	private UiPortes visiblePortes() {
		// Looks two levels deep: the calibration panel's children, then each child's children,
		// cast to Container; it returns the first visible gates screen, or null when none shows.
		for (java.awt.Component c : frame.getUiCalibration().getComponents())
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				if (k instanceof UiPortes && k.isVisible()) return (UiPortes) k;
		return null;
	}

	/**
	 * The TOFD wizard for a single-element TOFD probe: a PCS of 0 keeps it and the Settings step
	 * invalid, while a PCS of 40 with TD 1.5 makes them valid.
	 */
	@Test
	void tofdSettingsTypedIntoTheTofdWizardAndAZeroPcsRefused() throws Exception {
		openApplication(probe -> {
			singleElement(probe);
			// The TOFD configuration is set after the single-element cut, in the same call, so
			// Settings fits a TOFD calibration to the probe.
			probe.getSondeNode().getConfigurationSondeNode().setValue(new ConfigSondeTOFD());
		});
		publish("Settings_TOFDSettingsEdit");
		// The TOFD screen is found the same way as the gates screen: the first visible one, two
		// levels down.
		UiCalibrationTofdConv screen = (UiCalibrationTofdConv) onEdt(() -> {
			for (java.awt.Component c : frame.getUiCalibration().getComponents())
				for (java.awt.Component k : ((java.awt.Container) c).getComponents())
					if (k instanceof UiCalibrationTofdConv && k.isVisible()) return k;
			return null;
		});
		assertNotNull(screen, "Modify opens the TOFD wizard");
		CalibrationTofdConvNode tofd = salvo().getCalibrationTirsNode().getCalibrationTofdConvNode();
		assertTrue(tofd.getValue() instanceof CalibrationTofdConv, "TOFD probe: TOFD calibration");
		// Opened with its PCS still at 0, the TOFD step is already invalid.
		assertEquals(EnumEtatEtape.NONVALIDE, tofd.getEtatNode().getValue(), "PCS 0 refused");
		assertSettingsStep(false, "PCS 0");
		onEdt(() -> {
			salvo().getPortesNode().getProfondeurNode().setValue(40.0); // the gates' window
			// The PCS typed on the screen is also the emission transducer's positioning value, as
			// the assert below reads it there.
			screen.getFtfPcs().setValue(40.0);
			screen.getFtfTd().setValue(1.5);
			return null;
		});
		assertEquals(40.0, salvo().getTransducerEmissionNode().getTransducerPositionningNode().getPcsNode().getValue(), "the PCS the device is sent");
		assertEquals(1.5, tofd.getTDNode().getValue());
		assertEquals(EnumEtatEtape.VALIDE, tofd.getEtatNode().getValue());
		assertSettingsStep(true, "PCS 40");
		// The summary formats the PCS with two decimals and a unit, so it shows 40.00 mm; it is
		// filled later, hence the wait.
		waitFor(() -> screen.getEditorPane().getText().contains("40.00 mm"), "the TOFD summary shows the PCS typed");
		onEdt(() -> {
			// Setting the PCS back to 0 makes the step invalid again, so the check runs in both
			// directions.
			screen.getFtfPcs().setValue(0.0);
			return null;
		});
		assertEquals(EnumEtatEtape.NONVALIDE, tofd.getEtatNode().getValue());
		assertSettingsStep(false, "PCS 0 again");
	}

	/** The Bart test bench from the summary: IIR filter, conventional test type and channel, a view layout validated then one cancelled, ExRy channels switched and delayed through the popups. */
	@Test
	void bartTestBenchLayoutsAndExRyChannels() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_BartEdit");
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		CalibrationBartNode bart = impactNode.getCalibrationNode().getCalibrationBartNode();
		CaptureBartTableManager table = CaptureBartTableManager.getInstance();
		TestExRy exRy = bart.getValue().getTestExRy();
		// The channel count comes from the ExRy test's probe; more than two elements are needed
		// because three channels are read below.
		int elements = bart.getTestExRyNode().getTransducerNode().getSondeNode().getDecoupageNode().getNbElements();
		assertTrue(elements > 2);
		// The Bart table and the ExRy emission list each have one entry per probe element.
		assertEquals(elements, table.getChannels().size(), "one row per element of the probe");
		assertEquals(elements, exRy.getChannelEmission().size());
		onEdt(() -> {
			// IIR filter off, then Layouts, which opens the PA view popup checked a few steps
			// further on.
			screen.getBtnIirFilterOff().doClick();
			screen.getBtnLayouts().doClick();
			return null;
		});
		assertTrue(bart.getValue().isIirFilterOff());
		onEdt(() -> {
			screen.getUiTestConv().getBgTypeTest().getButtonForKey(EnumTypeTestConv.E_X_R_ONE).doClick();
			screen.getUiTestConv().getCbbChannelEmission().setSelectedItem(EnumEmissionChannelConv.Three);
			return null;
		});
		assertEquals(EnumTypeTestConv.E_X_R_ONE, bart.getValue().getTestConv().getEnumTypeTestConv());
		assertEquals(EnumEmissionChannelConv.Three, bart.getValue().getTestConv().getEnumEmissionChannelConv());
		UiBartLayoutPaPopup layout = screen.getUiBartLayoutPaPopup();
		assertTrue(onEdt(layout::isShowing), "Layouts opens the PA view popup");
		onEdt(() -> {
			// Top view FFT validated; the popup is opened again, the bottom view set to A-scan and
			// then cancelled, so only the validated change stays and the bottom view remains
			// B-scan.
			layout.getCboViewTypeTop().setSelectedItem(EnumScanType.FFT_SCAN);
			layout.getBtnValider().doClick();
			screen.getBtnLayouts().doClick();
			layout.getCboViewTypeBottom().setSelectedItem(EnumScanType.A_SCAN);
			layout.getBtnAnnuler().doClick();
			return null;
		});
		assertFalse(onEdt(layout::isShowing));
		assertEquals(EnumScanType.FFT_SCAN, bart.getValue().getTestPA().getTopView());
		assertEquals(EnumScanType.B_SCAN, bart.getValue().getTestPA().getBottomView(), "cancelled");
		UiTestExRy exRyScreen = screen.getUiTestExRy();
		onEdt(() -> {
			// Channels 1 and 2 are selected in the table context directly, without mouse clicks,
			// before the popups act on the selection.
			table.getContext().getTableSelectionContext().selectMultiLines(Arrays.asList(table.getChannels().get(0), table.getChannels().get(1)));
			EventBus.publish("Settings_Bart_Table_Action_Emission", null);
			// The activation popup with its state unticked switches the selected channels off,
			// leaving channel 3 on.
			exRyScreen.getActivationPopup().getCbState().setSelected(false);
			exRyScreen.getActivationPopup().getBtnValider().doClick();
			EventBus.publish("Settings_Bart_Table_Operation_Reception", null);
			// In the operation popup, "No selection" applies to the rows not selected: +50 delays
			// channel 3 onward, while channels 1 and 2 keep 0.
			exRyScreen.getOperationPopup().getRdbSelectionNo().doClick();
			exRyScreen.getOperationPopup().getNumberTxtField().setValue(50.0);
			exRyScreen.getOperationPopup().getTBPLus().doClick();
			exRyScreen.getOperationPopup().getBtnValider().doClick();
			return null;
		});
		assertEquals(Arrays.asList(false, false, true), exRy.getChannelEmission().subList(0, 3), "the selected channels switched off");
		assertEquals(Arrays.asList(0, 0, 50), exRy.getDelayReception().subList(0, 3), "the others delayed");
		publish("Settings_Bart_Table_Action_Emission_Plus");
		// The Plus action on emission switches on every channel, including the two switched off
		// above.
		assertTrue(exRy.getChannelEmission().stream().allMatch(e -> e), "+ switches every channel on");
	}

	/** The salvo, the Settings step and the Configuration button follow the validity of the salvo's settings. */
	private void assertSettingsStep(boolean valid, String when) throws Exception {
		// All three must agree with valid: the salvo's state, the Settings step's state, and
		// whether the Configuration button can be pressed.
		assertEquals(valid, salvo().getEtatNode().getValue() == EnumEtatEtape.VALIDE, "salvo, " + when);
		assertEquals(valid, impactNode.getCalibrationNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE, "Settings step, " + when);
		assertEquals(valid, onEdt(() -> frame.getUiImpact().getBtnReglage().isEnabled()), "Configuration, " + when);
	}

	/** The amplitude page of the factory application (multi-element), its focal laws computed first. */
	private UiCalibAmpHome openAmplitudeHome() throws Exception {
		// The factory multi-element probe is kept; the focal laws are computed before the
		// amplitude page opens.
		openApplication(probe -> {
		});
		publish("Settings_SweepCalibrationEdit");
		publish("Settings_FocalLaws_ComputeLaws");
		backToSummary();
		publish("Settings_AmplitudeCalibrationEdit");
		return frame.getUiCalibration().getUiCalibAmpHome();
	}

	/** The beam balancing page, opened from the amplitude page. */
	private UiBeamBalancing openBeamBalancing() throws Exception {
		openAmplitudeHome();
		// The beam-balancing page is opened from the amplitude page's button.
		publish("Settings_AmplitudeCalibration_BeamBalancing");
		return frame.getUiCalibration().getUiBeamBalancing();
	}

	private void addBeam(UiBeamBalancing screen, int shot) throws Exception {
		// One beam per call: Add opens the popup, the shot is typed as the number the user sees,
		// and Validate adds it or leaves the list unchanged when the shot is refused.
		publish("Settings_AmplitudeCalibration_BeamBalancing_AddBeam");
		HomeTest.type(screen.getEditPointPopup().getTxtShot(), String.valueOf(shot));
		publish("Settings_AmplitudeCalibration_BeamBalancing_EditBeamPopup_Validate");
	}

	/**
	 * Beams added by shot number, their echoes detected on the device frames, and their gains
	 * balanced and interpolated for every shot.
	 */
	@Test
	void beamsBalancedOnTheDeviceFrames() throws Exception {
		UiBeamBalancing screen = openBeamBalancing();
		assertTrue(onEdt(screen::isShowing), "the amplitude page's button opens the beam balancing");
		BeamBalancing bb = calibration().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getValue();
		assertNotNull(bb, "settings made from the salvo's");
		// The beam-balancing settings are created from the salvo's, starting with its depth.
		assertEquals(salvo().getValue().getRafaleParamAcq().getProfondeur(), bb.getProfondeur());
		addBeam(screen, 30);
		addBeam(screen, 5);
		addBeam(screen, 99);
		// Shots are typed from 1 but stored from 0: 5 becomes 4 and 30 becomes 29, kept in order,
		// while 99, beyond the 61 shots, is refused.
		assertEquals(Arrays.asList(4, 29), onEdt(() -> Arrays.asList(bb.getBeam().get(0).getShotId(), bb.getBeam().get(1).getShotId())),
				"shots 5 and 30 in order, 99 beyond the 61 shots refused");

		publish("Settings_AmplitudeCalibration_BeamBalancing_Play");
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "frames of the emulated device");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Detect");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Stop");
		double a5 = bb.getBeam().get(0).getAmplitude(), a30 = bb.getBeam().get(1).getAmplitude();
		// Both beams must have caught an echo above 50 % for the balance below to mean anything.
		assertTrue(a5 > 50 && a30 > 50, "echoes of the frames: " + a5 + " " + a30);
		publish("Settings_AmplitudeCalibration_BeamBalancing_Balance");
		double max = Math.max(a5, a30);
		// The weaker beam is raised to the stronger: with 60 % and 80 %, beam 5 gets
		// 20·log10(80/60) ≈ 2.50 dB and the strongest gets 0 dB.
		assertEquals(20 * Math.log10(max / a5), bb.getBeam().get(0).getGain(), 1e-9, "gain bringing the echo to the highest");
		assertTrue(calibration().getOnNode().getValue(), "the balancing in use");
		double[] gains = app.getModelImpact(ModelMode.Calibration_BeamBalancing, 0).getBeamBalancingGains();
		// Shot 15 is index 14, between the beams at indices 4 and 29, so its gain is g5 + (g30 −
		// g5)·(14 − 4)/(29 − 4), that is 40 % of the way from g5 to g30.
		assertEquals(bb.getBeam().get(0).getGain() + (bb.getBeam().get(1).getGain() - bb.getBeam().get(0).getGain()) * 10 / 25, gains[14], 1e-9,
				"shot 15 interpolated between the beams the device is sent");
		assertTrue(onEdt(() -> screen.getList().getModel().getElementAt(0).getText()).contains("Shot 5"));

		onEdt(() -> {
			// The first beam (shot 5) is deleted and Reset clears the gains and amplitudes,
			// leaving one beam with gain 0.
			screen.getList().setSelectedIndex(0);
			return null;
		});
		publish("Settings_AmplitudeCalibration_BeamBalancing_DeleteBeam");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Reset");
		assertEquals(1, bb.getBeam().size());
		assertEquals(0.0, bb.getBeam().get(0).getGain());
		// Balancing with no echo measured since the reset fails with a popup, which is closed so
		// the after-each hook can move on.
		publish("Settings_AmplitudeCalibration_BeamBalancing_Balance");
		assertTrue(onEdt(() -> screen.getBalancingFailurePopup().isShowing()), "a beam without an echo measured: failure");
		onEdt(() -> {
			screen.getBalancingFailurePopup().getBtnOK().doClick();
			return null;
		});
	}

	/** A linear salvo typed on the focal-law screen (aperture 12, elements 3 to 60, step 3): its 16 aperture positions are the beams, each detected and balanced. */
	@Test
	void beamsOfALinearSalvoAreItsAperturePositions() throws Exception {
		// A linear salvo is typed on the focal-law screen; each of its aperture positions is a
		// beam, detected and balanced, and its gains are sent one per position.
		openApplication(probe -> {
		});
		publish("Settings_SweepCalibrationEdit");
		UiScanConfiguration laws = frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration();
		onEdt(() -> {
			laws.getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE);
			return null;
		});
		UiBalayageElectronique linear = laws.getUiBalayageElectronique();
		HomeTest.type(linear.getFtfOuverture(), "12");
		HomeTest.type(linear.getFtf1erElement(), "3");
		HomeTest.type(linear.getFtfDernierElement(), "60");
		HomeTest.type(linear.getFtfPas(), "3");
		// Apertures of 12 elements starting at 3, 6, … 48 stay within element 60, the last
		// covering 48 to 59: 16 positions, as the shot-count field shows.
		assertEquals("16", onEdt(() -> linear.getFtfNbTir().getText()), "16 aperture positions");
		publish("Settings_FocalLaws_ComputeLaws");
		backToSummary();
		publish("Settings_AmplitudeCalibrationEdit");
		publish("Settings_AmplitudeCalibration_BeamBalancing");
		UiBeamBalancing screen = frame.getUiCalibration().getUiBeamBalancing();
		// Shots 1 to 16 exist, so 17 and 0 are refused, and the accepted beams are listed in shot
		// order whatever order they were typed in.
		for (int shot : new int[] { 16, 1, 8, 2, 17, 0 })
			addBeam(screen, shot);
		assertEquals("Shot 1 Shot 2 Shot 8 Shot 16", onEdt(() -> {
			String shown = "";
			// Each list entry's text is cut at a triple space, keeping only its "Shot n" part, and
			// the parts are joined with spaces.
			for (int i = 0; i < screen.getList().getModel().getSize(); i++) shown += " " + screen.getList().getModel().getElementAt(i).getText().split("   ")[0];
			return shown.trim();
		}), "shots 1, 2, 8 and 16 are beams, 17 and 0 refused");

		onEdt(() -> {
			// The all-beams mode makes detection and balancing cover every aperture position, not
			// only the beams added.
			screen.getBeamModeSelector().getButtons().get(EnumBeamBalancingMode.ALL_BEAMS).doClick();
			return null;
		});
		publish("Settings_AmplitudeCalibration_BeamBalancing_Play");
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "frames of the emulated device");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Detect");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Stop");
		publish("Settings_AmplitudeCalibration_BeamBalancing_Balance");
		assertEquals(16, onEdt(() -> screen.getList().getModel().getSize()), "All beams: every aperture position");
		// The last entry reads "Shot 16", spaces, then an amplitude from 50.0 to 99.9 %.
		assertTrue(onEdt(() -> screen.getList().getModel().getElementAt(15).getText()).matches("Shot 16 +[5-9]\\d\\.\\d %.*"), "the echo of shot 16's frame");
		BeamBalancing bb = calibration().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getValue();
		// The device settings are built from an immutable copy of the beam-balancing model, and
		// the first salvo's gains are read from them, one for each of the 16 positions.
		double[] sent = ((Salvo) ((FullSettingsDataGeneric) new SettingsGeneratorDataProducerGeneric().create(new IImmutableModelImpact[] { app.getModelImpact(ModelMode.Calibration_BeamBalancing, 0).createImmutableModelImpact() })).salvoes.get(0)).beamBalancingGains;
		assertEquals(16, sent.length);
		for (int shot = 0; shot < 16; shot++) assertEquals(bb.getBeam().get(shot).getGain(), sent[shot], 1e-9, "the gain of the beam of aperture position " + (shot + 1) + " sent");
	}

	/**
	 * The multi-element amplitude home: TCG multi step 1 playing, the AVG tab stopping it, manual
	 * TCG points, Apply, save prompt, Reset and instructions.
	 */
	@Test
	void amplitudeHomeOfAMultiElementProbe() throws Exception {
		UiCalibAmpHome home = openAmplitudeHome();
		assertTrue(onEdt(home::isShowing), "Modify opens the amplitude home (multi-element probe)");
		assertTrue(onEdt(() -> home.getPanelButtonTCGMulti().isVisible() && !home.getPanelButtonAVG().isVisible()));

		// TCG multi, step 1: the device played in the window of the amplitude calibration, its B-scan and A-scan
		onEdt(() -> {
			// Depth 40 µs, a default gain and a PRF of 100 are set on the calibration before Play;
			// the manual points below are checked against this 40 µs window.
			calibration().getProfondeurNode().setValue(40.0);
			calibration().getGainNode().setValue(new Gain());
			calibration().getPRFNode().setValue(100.0);
			return null;
		});
		UiCalibrationAmplitudeStep1 step1 = home.getUiCalibrationAmplitude().getStep1();
		publish("Settings_AmplitudeMulti_Play");
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "frames of the emulated device");
		assertTrue(onEdt(() -> step1.getBtnStop().isEnabled() && step1.getUiPanelSscan1Step().getComponentCount() > 0), "playing, B-scan shown");
		onEdt(() -> {
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.AVG);
			return null;
		});
		assertTrue(onEdt(() -> home.getPanelButtonAVG().isVisible() && !home.getPanelButtonTCGMulti().isVisible()), "the buttons of the tab shown");
		// Switching from the TCG multi tab to AVG stops the acquisition step 1 had started.
		assertFalse(APresenter.getControleAcquisition().isStarted(), "leaving the TCG multi tab stops the device");

		// the manual TCG tab: points typed in the point popup, one beyond the window refused
		onEdt(() -> {
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.TCG_MANUAL);
			return null;
		});
		UiEditPointPopup popup = frame.getUiCalibration().getUiResumeCalibration().getEditPointPopup();
		// Times 20, 10 and 50 µs, each with gain 60 + time (80, 70, 110): the 50 µs point is
		// beyond the 40 µs window, so its Validate stays disabled and it is cancelled.
		for (double tof : new double[] { 20, 10, 50 }) {
			publish("Settings_AmplitudeManual_AddPoint");
			onEdt(() -> {
				popup.getFtfSoundpath().setValue(tof);
				popup.getFtfGain().setValue(60 + tof);
				return null;
			});
			if (onEdt(() -> popup.getBtnValider().isEnabled())) publish("Settings_AmplitudeCalibration_EditPointPopup_Validate");
			else publish("Settings_AmplitudeCalibration_EditPointPopup_Cancel");
		}
		assertEquals(Arrays.asList(10.0, 20.0), curve().getTofs(), "points in time order, 50 µs beyond the 40 µs window refused");
		assertEquals(2, onEdt(() -> home.getUiCalibrationAmplitudeManual().getUiCellList().getList().getModel().getSize()));
		publish("Settings_AmplitudeManual_Apply");
		assertTrue(calibration().getOnNode().getValue(), "Apply puts the TCG in use");
		double[][] curves = app.getModelImpact(ModelMode.Calibration_AmplitudeManual, 0).getDacCurves();
		// The last shot's row holds the typed curve, with 70, the gain typed at 10 µs, at index 2:
		// the manual curve is sent for every shot.
		assertEquals(70.0, curves[curves.length - 1][2], 1e-9, "the curve typed is sent for every shot");
		backToSummary();
		// The summary shows the gain of the 20 µs point, 80 dB, once it has refreshed.
		waitFor(() -> frame.getUiCalibration().getUiResumeCalibration().getEditorPaneCalibrationAmplitude().getText().contains("80 dB"), "the summary shows the manual TCG");
		publish("Settings_AmplitudeCalibrationEdit");
		publish("Settings_AmplitudeCalibration_SaveTcg");
		// SaveTcg opens the shared save popup in TCG mode; it is cancelled, so no file is written.
		assertEquals(SaveFileFolderPopup.EnumSaveFileMode.TCG, frame.getUiImpact().getSaveFileFolderPopup().getSaveFileMode());
		assertTrue(onEdt(() -> frame.getUiImpact().getSaveFileFolderPopup().isShowing()));
		publish("_SaveFilePopup_Cancel");
		publish("Settings_AmplitudeCalibration_Reset");
		assertFalse(calibration().getOnNode().getValue());
		assertEquals(null, calibration().getDacNode().getValue(), "Reset drops the curves");
		publish("Settings_AmplitudeCalibration_Instructions");
		assertTrue(onEdt(() -> home.getCalibAmpInstructions().isShowing()));
		onEdt(() -> {
			home.getCalibAmpInstructions().getBtnOK().doClick();
			return null;
		});
	}

	/**
	 * Play on TCG multi step 1 before the focal laws are computed, then the Bart bench of the salvo made TFM without its laws: the compute-laws error each time, the
	 * device not started; its laws computed, its TCG computed on step 2.
	 */
	@Test
	void playWithoutFocalLawsShowsTheComputeError() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_AmplitudeCalibrationEdit");
		// Play on TCG multi step 1 before any focal law has been computed shows the compute error
		// and never starts the device.
		publish("Settings_AmplitudeMulti_Play");
		assertComputeError();
		backToSummary();
		publish("Settings_SweepCalibrationEdit");
		onEdt(() -> {
			// The FTP scan type is selected without computing its laws, so opening the Bart bench
			// hits the same error.
			frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.FTP);
			return null;
		});
		backToSummary();
		publish("Settings_BartEdit");
		assertComputeError();
		// its zone typed and its laws computed, TCG multi step 2 computes its TCG on its zone's image, a curve a column of the device's TCG
		backToSummary();
		publish("Settings_SweepCalibrationEdit");
		UiCalibrationBalayage laws = frame.getUiCalibration().getUiCalibrationBalayage();
		// Zone width 24, height 10 and depth 6 are typed key by key into the TFM fields.
		HomeTest.typeKeys(laws.getUiScanConfiguration().getUiFTP().getTxtLargeur(), "24");
		HomeTest.typeKeys(laws.getUiScanConfiguration().getUiFTP().getTxtHauteur(), "10");
		HomeTest.typeKeys(laws.getUiScanConfiguration().getUiFTP().getTxtProfondeur(), "6");
		onEdt(() -> {
			// The presenter's computeLaws is called directly.
			APresenter.getUiPresenter(laws, UiCalibrationBalayagePr.class).computeLaws(); // behind the TFM licence check
			return null;
		});
		backToSummary();
		publish("Settings_AmplitudeCalibrationEdit");
		UiCalibrationAmplitude tcg = frame.getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude();
		onEdt(() -> {
			// Next step goes to step 2, which starts the device.
			tcg.getStep1().getBtnNextStep().doClick();
			return null;
		});
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "step 2 plays the device");
		publish("Settings_AmplitudeMulti_AddZone");
		publish("Settings_AmplitudeMulti_Compute");
		double[][] sent = app.getModelImpact(ModelMode.Acquisition_Enregistrement, 0).getDacCurves();
		// The step-2 label and the number of curves sent are joined into one string, so a failure
		// shows both; no curves sent counts as 0 and does not throw.
		assertEquals("Computed, 16 curves sent", onEdt(() -> tcg.getStep2().getTcgValue().getText()) + ", " + (sent == null ? 0 : sent.length) + " curves sent", "the TFM salvo's TCG on its zone's image");
		onEdt(() -> {
			tcg.showStep(UiCalibrationAmplitude.Step.STEP1);
			return null;
		});
	}

	/** The compute-laws error shows, the device does not run; Ok closes the error. */
	private void assertComputeError() throws Exception {
		// The error popup belongs to the focal-law wizard even when raised from the amplitude or
		// Bart screens.
		MessagePopupOK error = frame.getUiCalibration().getUiCalibrationBalayage().getComputeErrorMsgPopup();
		assertTrue(onEdt(error::isShowing), "the focal laws' compute error");
		assertFalse(APresenter.getControleAcquisition().isStarted());
		onEdt(() -> {
			error.getBtnOK().doClick();
			return null;
		});
		// OK must close the error, so the next wizard action starts with no popup open.
		assertFalse(onEdt(error::isShowing));
	}

	/** Back to the summary (the Settings button) from TCG multi step 2, which plays the device: the step is left, the device stopped. */
	@Test
	void backToTheSummaryStopsTheDevice() throws Exception {
		UiCalibAmpHome home = openAmplitudeHome();
		onEdt(() -> {
			// Next step plays the device on step 2; the test waits until the acquisition has
			// started before leaving.
			home.getUiCalibrationAmplitude().getStep1().getBtnNextStep().doClick();
			return null;
		});
		waitFor(() -> APresenter.getControleAcquisition().isStarted(), "step 2 plays the device");
		// The Settings topic from step 2 must both show the summary and stop the device.
		publish("Settings");
		assertTrue(onEdt(() -> frame.getUiCalibration().getUiResumeCalibration().isShowing()));
		assertFalse(APresenter.getControleAcquisition().isStarted(), "leaving step 2 stops the device");
		onEdt(() -> {
			// Step 1 is shown again, because the amplitude screen is kept for later visits.
			home.getUiCalibrationAmplitude().showStep(UiCalibrationAmplitude.Step.STEP1);
			return null;
		});
	}

	/** TCG multi step 2: a zone, the TCG computed from the device's frames for every shot, saved under a typed name and loaded back; the AVG tab's 80 % and reference. */
	@Test
	void tcgComputedOnStep2AndAvgReference() throws Exception {
		UiCalibAmpHome home = openAmplitudeHome();
		// The gain the calibration took from the salvo is checked before depth and PRF are set.
		assertNotNull(calibration().getGainNode().getValue(), "a calibration without a gain takes the salvo's");
		onEdt(() -> {
			calibration().getProfondeurNode().setValue(40.0);
			calibration().getPRFNode().setValue(100.0);
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.TCG_MULTI);
			home.getUiCalibrationAmplitude().getStep1().getBtnNextStep().doClick();
			return null;
		});
		UiCalibrationAmplitudeStep2 step2 = home.getUiCalibrationAmplitude().getStep2();
		assertTrue(onEdt(step2::isShowing), "next step shows step 2");
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "step 2 plays the device");
		publish("Settings_AmplitudeMulti_Compute");
		// Compute with no zone leaves the DAC empty.
		assertEquals(null, calibration().getDacNode().getValue(), "no zone: no TCG");
		publish("Settings_AmplitudeMulti_AddZone");
		publish("Settings_AmplitudeMulti_Compute");
		// One curve per shot of the TCG model; the last shot's first gain is the threshold plus
		// 20·log10(100/81) ≈ 1.83 dB, within 0.5 dB.
		int shots = app.getModelImpact(ModelMode.Calibration_AmplitudeMultiTCG, 0).getNbTirs();
		List<Curve> curves = calibration().getDacNode().getValue().getCurve();
		assertEquals(shots, curves.size(), "a curve a shot");
		double seuil = ((ImpactModelFacade) app.getImpactModelFacade()).getPreferencesNode().getSeuilGainNode().getValue();
		assertEquals(seuil + 20 * Math.log10(100 / 81.0), curves.get(shots - 1).getGains().get(0), 0.5, "gain bringing the ~80 % echo to the threshold");
		assertTrue(calibration().getOnNode().getValue() && onEdt(() -> step2.getTcgValue().getText()).equals("Computed"));
		assertEquals(100, ((CalibrationAmplitudeMulti) calibration().getValue()).getTcgPrf(), "the PRF of the TCG's summary");
		// The computed TCG also reaches the recording model: it has as many curves as the
		// calibration has shots.
		assertEquals(shots, app.getModelImpact(ModelMode.Acquisition_Enregistrement, 0).getDacCurves().length, "the TCG reaches the inspection's settings");
		publish("Settings_AmplitudeCalibration_Instructions");
		assertTrue(onEdt(() -> home.getCalibAmpInstructions().isShowing()));
		onEdt(() -> {
			home.getCalibAmpInstructions().getBtnOK().doClick();
			return null;
		});

		File tcg = new File(app.getAppProperties().getTcgLibraryPath(), "multi TCG.xml");
		FileUtils.deleteQuietly(tcg);
		publish("Settings_AmplitudeCalibration_SaveTcg");
		onEdt(() -> {
			// The name is set as a value, not typed, before Validate writes the file into the TCG
			// library.
			frame.getUiImpact().getSaveFileFolderPopup().getFtfName().setValue("multi TCG");
			return null;
		});
		publish("_SaveFilePopup_Validate");
		assertTrue(tcg.isFile(), "the TCG takes the name typed");
		// Reset clears the TCG, so the curves found after loading come from the file.
		publish("Settings_AmplitudeCalibration_Reset");
		publish("Settings_AmplitudeCalibration_LoadTcg");
		UiChoixTcg chooser = frame.getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup();
		select(chooser.getImpactTree(), tcg);
		waitFor(() -> chooser.getBtnValider().isEnabled(), "the multi TCG may be loaded");
		publish("Settings_LoadTcgPopup_Validate");
		assertEquals(shots, calibration().getDacNode().getValue().getCurve().size(), "the TCG is back");
		FileUtils.deleteQuietly(tcg);
		publish("Settings"); // the summary's Off, as a user turns the TCG off
		onEdt(() -> {
			// The summary's Off button leaves the TCG held but switched off.
			frame.getUiCalibration().getUiResumeCalibration().getBtnOnOff().getButtons().get(false).doClick();
			return null;
		});
		publish("Settings_SweepCalibrationEdit");
		publish("Settings_FocalLaws_ComputeLaws");
		// Compute laws with a TCG held, whether on or off, asks before cancelling it; Yes removes
		// the DAC.
		assertTrue(onEdt(frame.getUiCalibration().getUiCalibrationBalayage().getCancelTCGYesNoPopup()::isShowing), "a TCG held, on or off: Compute laws asks whether it is cancelled");
		onEdt(() -> {
			frame.getUiCalibration().getUiCalibrationBalayage().getCancelTCGYesNoPopup().getBtnYes().doClick();
			return null;
		});
		assertEquals(null, calibration().getDacNode().getValue(), "a TCG held, on or off: Compute laws asks whether it is cancelled, Yes cancels it");
		publish("Settings_AmplitudeCalibrationEdit");

		onEdt(() -> {
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.AVG);
			return null;
		});
		publish("Settings_AmplitudeAvg_Play");
		// The AVG tab must both start the acquisition and read a frame before the reference is
		// computed from it.
		waitFor(() -> APresenter.getControleAcquisition().isStarted() && ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "the AVG tab plays the device");
		publish("Settings_AmplitudeCalibration_ComputeRef");
		// ComputeRef switches AVG on and stores a reference; Reset then drops the AVG value.
		assertTrue(calibration().getAVGNode().getOnNode().getValue() && calibration().getAVGNode().getCalibrationAVGRefNode().getValue() != null, "the AVG reference in use");
		publish("Settings_AmplitudeCalibration_Reset");
		assertEquals(null, calibration().getAVGNode().getValue());
		onEdt(() -> {
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.TCG_MULTI);
			// The TCG multi tab is shown again and Previous takes step 2 back to step 1.
			step2.getBtnPreviousStep().doClick();
			return null;
		});
	}

	/** The AVG tab playing, 80 % sets the gain the device receives, at once; the side panel's gain (the adjustment) stays. */
	@Test
	void avgPercentSendsItsGainToTheDevice() throws Exception {
		UiCalibAmpHome home = openAmplitudeHome();
		onEdt(() -> {
			home.getTabbedCardPanel().setSelectedItem(UiCalibAmpHome.EnumTab.AVG);
			home.getUiAVG().getBtnPlay().doClick();
			return null;
		});
		// The device's acquisition engine, whose frames carry the gains it applied.
		var device = app.getHAL().getAcquisitionEngine();
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "the AVG tab plays the device");
		// The gains of the newest frame at indices 0, 0, read before 80 % is pressed.
		double[] before = device.getAcquisitionFrameAccess().getGains(device.getAcquisitionFrameAccess().getFrameCount() - 1, 0, 0);
		String shown = onEdt(() -> home.getPanelNavigation().getGain().getMainComponent().getText());
		onEdt(() -> {
			home.getBtnPercent().doClick();
			return null;
		});
		// A one-element array lets the wait's lambda keep the last gains read for the assert after
		// it.
		double[][] after = { before };
		waitFor(() -> {
			var frames = device.getAcquisitionFrameAccess();
			// With no frame, the old gains are kept so the comparison stays false and the wait
			// goes on.
			after[0] = frames.getFrameCount() > 0 ? frames.getGains(frames.getFrameCount() - 1, 0, 0) : before;
			return !Arrays.equals(before, after[0]);
		}, "the device receives a new gain at once: " + Arrays.toString(before));
		// The first two gain entries together must change by 20·log10(80/81) ≈ −0.11 dB, taking an
		// 81 % echo to 80 %, within 0.2 dB.
		assertEquals(before[0] + before[1] + 20 * Math.log10(80 / 81.0), after[0][0] + after[0][1], 0.2,
				"the device's gain brings its echo (about 81 %) to 80 %: " + Arrays.toString(before) + " -> " + Arrays.toString(after[0]));
		// The side panel's gain text does not change: 80 % alters what the device is sent, not the
		// adjustment shown.
		assertEquals(shown, onEdt(() -> home.getPanelNavigation().getGain().getMainComponent().getText()), "the side panel's gain, the adjustment, stays");
	}

	/** The focal-law wizard's element fields, whole numbers shown in decimal fields, take the digits typed: the linear scan's aperture, the TFM's aperture and first element. */
	@Test
	void focalLawElementFieldsTakeTheDigitsTyped() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_SweepCalibrationEdit");
		UiCalibrationBalayage laws = frame.getUiCalibration().getUiCalibrationBalayage();
		BalayageNode<Balayage> scan = salvo().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		onEdt(() -> {
			laws.getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE);
			return null;
		});
		// Typing 8 into the decimal field gives the integer 8 in the linear scan's aperture node.
		HomeTest.type(laws.getUiScanConfiguration().getUiBalayageElectronique().getFtfOuverture(), "8");
		assertEquals(8, scan.getBalayageElectroniqueNode().getOuvertureNode().getValue());
		onEdt(() -> {
			laws.getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.FTP);
			laws.getBtnFTPOptions().doClick();
			return null;
		});
		// The same holds for the TFM options: 32 and 9 reach the aperture and first-element nodes
		// as integers.
		HomeTest.type(laws.getUiFTPOptions().getFtfAperture(), "32");
		HomeTest.type(laws.getUiFTPOptions().getFtfFirstElement(), "9");
		assertEquals(32, scan.getFTPNode().getApertureNode().getValue());
		assertEquals(9, scan.getFTPNode().getFirstElementNode().getValue());
	}

	/** The Bart test bench's pulser fields reach the test's settings; New CSV under a typed name holds the channel rows, Add to CSV appends them to the Bart file loaded. */
	@Test
	void bartPulserAndCsvFiles() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_BartEdit");
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		HomeTest.type(screen.getUiTestPA().getFtfTension(), "100");
		HomeTest.type(screen.getUiTestPA().getFtfLargeurPulse(), "50");
		// The typed tension and width reach the Bart PA model.
		assertEquals(100.0, app.getModelImpact(ModelMode.Calibration_Bart_PA, 0).getPulseTension());
		assertEquals(50.0, app.getModelImpact(ModelMode.Calibration_Bart_PA, 0).getPulseWidth());

		// Counted before any CSV is written: the file must hold a header plus this many rows.
		int channels = CaptureBartTableManager.getInstance().getChannels().size();
		File csv = new File(app.getAppProperties().getBartExportPath(), "bench.csv");
		// Any earlier file is removed so the row counts start from this run.
		FileUtils.deleteQuietly(csv);
		publish("Settings_Bart_NewCsv");
		HomeTest.type(frame.getUiImpact().getSaveFileFolderPopup().getFtfName(), "bench");
		publish("_SaveFilePopup_Validate");
		List<String> rows = FileUtils.readLines(csv, "UTF-8");
		assertEquals(1 + channels, rows.size(), "a header and a row a channel");
		// The first channel's row, separated by semicolons, exactly as the test settings produce
		// it.
		assertEquals("1;1;1;0.0;0.0", rows.get(1));
		publish("Settings_Bart_AddToCsv");
		onEdt(() -> {
			// Add to CSV loads the file named bench and appends a second set of channel rows to
			// it, giving 1 + 2 × channels lines.
			frame.getUiImpact().getLoadFileFolderPopup().getFtfName().setValue("bench");
			return null;
		});
		publish("_LoadFilePopup_Validate");
		assertEquals(1 + 2 * channels, FileUtils.readLines(csv, "UTF-8").size(), "the rows added to the Bart file loaded");
		FileUtils.deleteQuietly(csv);
	}

	/** On the test playing in each tab, a voltage or pulse width typed (Enter) reaches the device at once, as a second voltage typed later does. */
	@Test
	void bartPulserTypedReachesTheTestPlaying() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_BartEdit");
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		// Thread-safe list, since settings messages may be logged from a thread other than the
		// test's.
		List<String> log = new CopyOnWriteArrayList<>();
		// Each row holds one tab's tension and pulse-width fields, in the same order as the tabs
		// array.
		JTextComponent[][] fields = { { screen.getUiTestConv().getFtfTension(), screen.getUiTestConv().getFtfLargeurPulse() },
				{ screen.getUiTestExRy().getFtfTension(), screen.getUiTestExRy().getFtfLargeurPulse() },
				{ screen.getUiTestPA().getFtfTension(), screen.getUiTestPA().getFtfLargeurPulse() } };
		// the PA tab last, as the bench opens
		UiCalibrationBart.EnumBartTab[] tabs = { UiCalibrationBart.EnumBartTab.TEST_CONV, UiCalibrationBart.EnumBartTab.TEST_EXRY, UiCalibrationBart.EnumBartTab.TEST_PA };
		InspectionScreenTest.withSettingsLog(log, () -> {
			for (int i = 0; i < tabs.length; i++) {
				UiCalibrationBart.EnumBartTab tab = tabs[i];
				// The log size before the tab click; the wait passes once the tab's test has
				// played and logged more.
				int sent = log.size();
				onEdt(() -> {
					screen.getTabbedPanel().getButtonForKey(tab).doClick();
					return null;
				});
				waitFor(() -> log.size() > sent, tab + " played");
				HomeTest.typeKeys(fields[i][0], "150");
				// Each typed value is checked in the newest log entry: 150 V, then 80 ns with 150
				// V kept, then 170 V with 80 ns kept.
				waitFor(() -> log.get(log.size() - 1).contains("pulseTension=150.0"), tab + ": 150 V sent");
				HomeTest.typeKeys(fields[i][1], "80");
				waitFor(() -> log.get(log.size() - 1).contains("pulseTension=150.0 pulseWidth=80.0"), tab + ": 80 ns sent");
				HomeTest.typeKeys(fields[i][0], "170");
				waitFor(() -> log.get(log.size() - 1).contains("pulseTension=170.0 pulseWidth=80.0"), tab + ": 170 V sent");
			}
			return null;
		});
	}

	/** The bench left on the Conv or IO tab and opened again shows the PA tab and plays its test in its panes. */
	@Test
	void bartReopenedPlaysTheTestOfTheTabShown() throws Exception {
		openApplication(probe -> {
		});
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		// The bench is left from the Conv tab and from the IO tab in turn.
		for (UiCalibrationBart.EnumBartTab tab : new UiCalibrationBart.EnumBartTab[] { UiCalibrationBart.EnumBartTab.TEST_CONV, UiCalibrationBart.EnumBartTab.TEST_IO }) {
			publish("Settings_BartEdit");
			onEdt(() -> {
				screen.getTabbedPanel().getButtonForKey(tab).doClick();
				return null;
			});
			publish("Settings");
			publish("Settings_BartEdit");
			// Reopened, the bench always shows the PA tab, sets the model mode to PA and gives the
			// PA panes a view, whatever tab it was left on.
			assertEquals(UiCalibrationBart.EnumBartTab.TEST_PA, onEdt(() -> screen.getTabbedPanel().getSelectedItem()), tab + " left");
			assertEquals(ModelMode.Calibration_Bart_PA, onEdt(() -> DefaultContext.getGlobalContext().getModelModeNode().getValue()), tab + " left");
			assertTrue(onEdt(() -> screen.getUiTestPA().getTopRightScanPane().getScanView() != null), tab + " left: the PA panes show the test");
		}
	}

	/** The bench plays the PA test shown: its panes show the A-scan and B-scan of the frames, an FFT picked in the layout draws the spectrum of the A-scan's signal; its type and emission offset reach the PA test; a TFM salvo's gate measures shown. */
	@Test
	void bartBenchShowsTheFramesInTheViewsOfItsLayout() throws Exception {
		openApplication(probe -> {
		});
		publish("Settings_BartEdit");
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		UiTestPA pa = screen.getUiTestPA();
		// Opening the bench plays the PA test; A-scan and B-scan panes need frames first.
		waitFor(() -> ((FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager()).getLastFrameId() >= 0, "the bench plays the PA test");
		assertTrue(onEdt(() -> pa.getTopRightScanPane().getScanView() != null && pa.getBottomRightScanPane().getScanView() != null), "A-scan and B-scan shown");
		JComboBox<EnumScanType> top = screen.getUiBartLayoutPaPopup().getCboViewTypeTop();
		onEdt(() -> {
			screen.getBtnLayouts().doClick();
			assertTrue(top.isShowing(), "Layouts opens the PA view popup");
			// A press on the combo opens its popup list, as a user's click would.
			top.dispatchEvent(new MouseEvent(top, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)); // its list opened, FFT (third) clicked
			// The popup is reached as the combo UI's first accessible child, a BasicComboPopup, to
			// get its list.
			JList<?> offered = ((BasicComboPopup) top.getUI().getAccessibleChild(top, 0)).getList();
			assertTrue(offered.isShowing(), "the list of views opened");
			// The third cell of the list, clicked near its left edge at mid-height with a press
			// and a release.
			Rectangle r = offered.getCellBounds(2, 2);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				offered.dispatchEvent(new MouseEvent(offered, id, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			screen.getUiBartLayoutPaPopup().getBtnValider().doClick();
			// Test type and emission offset are set in the same call as the layout, and both must
			// reach the PA test.
			pa.getBgTypeTest().getButtonForKey(EnumTypeTest.E_ALL_R_ONE).doClick();
			pa.getFtfEmissionOffset().setValue(12.5);
			return null;
		});
		// The top pane must become a 2D view with FFT essentials and a drawn image, while the
		// bottom pane keeps its B-scan.
		waitFor(() -> pa.getTopRightScanPane().getScanView() instanceof ImpactView2D<?, ?> fft && fft.getViewEssentials() instanceof FFTViewEssential && fft.getImageResult() != null
				&& fft.getImageResult().getImage() != null && pa.getBottomRightScanPane().getScanView() != null, "the FFT pane draws the spectrum, the B-scan kept");
		CalibrationBartNode bart = impactNode.getCalibrationNode().getCalibrationBartNode();
		assertEquals(EnumTypeTest.E_ALL_R_ONE, bart.getValue().getTestPA().getTypeTest());
		assertEquals(12.5, bart.getValue().getTestPA().getEmissionOffset());
		// the salvo made TFM, its laws computed: its gate measures read over its zone's image, as its A-scan draws it
		backToSummary();
		publish("Settings_SweepCalibrationEdit");
		onEdt(() -> {
			frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getCbxScanType().setSelectedItem(UiCalibrationBalayage.EnumTypeBalayage.FTP);
			// The salvo is made TFM and its laws computed directly through the presenter, so the
			// bench shows gate measures.
			APresenter.getUiPresenter(frame.getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).computeLaws(); // behind the TFM licence check
			return null;
		});
		backToSummary();
		publish("Settings_BartEdit");
		waitFor(() -> pa.getInfoGateMeasureEditorPane().getText().contains("Tof"), "the TFM salvo's gate measures shown");
	}

	/** The Bart bench opened from the summary on the tab given. */
	private UiCalibrationBart openBartTab(UiCalibrationBart.EnumBartTab tab) throws Exception {
		publish("Settings_BartEdit");
		UiCalibrationBart screen = frame.getUiCalibration().getUiCalibrationBart();
		onEdt(() -> {
			// The tab is chosen after the bench opens, so the bench has first shown its own tab.
			screen.getTabbedPanel().getButtonForKey(tab).doClick();
			return null;
		});
		return screen;
	}

	/** The first table under the component. */
	private static JTable table(Component c) {
		// Depth-first search: the first table found in component order is kept, later ones are
		// ignored, and a non-container yields nothing.
		if (c instanceof JTable) return (JTable) c;
		JTable found = null;
		for (Component child : c instanceof java.awt.Container ? ((java.awt.Container) c).getComponents() : new Component[0])
			if (found == null) found = table(child);
		return found;
	}

	/** A channel switched off by a click in the ExRy table and delays typed in it are shown and sent at the channels of their rows; after another page the bench is entered again with its settings made anew. */
	@Test
	void bartExRyChannelsSentAsShownAndMadeAnewWhenTheBenchIsEnteredAgain() throws Exception {
		openApplication(probe -> {
		});
		UiCalibrationBart screen = openBartTab(UiCalibrationBart.EnumBartTab.TEST_EXRY);
		JTable table = onEdt(() -> table(screen.getUiTestExRy()));
		ICaptureTableModel model = CaptureBartTableManager.getInstance().getContext().getTableModelToDisplay();
		// Column ids are turned into view indices, so a moved column still maps to the right model
		// column.
		int enable = table.convertColumnIndexToView(model.getColumnId("id_Emission_Enable")), delay = table.convertColumnIndexToView(model.getColumnId("id_Emission_Delay")), reception = table.convertColumnIndexToView(model.getColumnId("id_Reception_Delay"));
		// Cell rectangles are usable only once the table is shown and laid out.
		waitFor(() -> table.isShowing() && table.getCellRect(1, delay, true).width > 0, "the ExRy table shown");
		// Each entry is row, column and click count: one click toggles row 0's emission; two
		// clicks open the editor for row 1's emission delay and row 2's reception delay.
		for (int[] cell : new int[][] { { 0, enable, 1 }, { 1, delay, 2 }, { 2, reception, 2 } }) {
			onEdt(() -> {
				Rectangle r = table.getCellRect(cell[0], cell[1], true);
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, cell[2], false, MouseEvent.BUTTON1));
				return null;
			});
			// The cell editor gets 25 for row 1 and 60 for row 2; row 0 is only a toggle.
			if (cell[0] > 0) HomeTest.typeKeys((JTextComponent) onEdt(table::getEditorComponent), cell[0] == 1 ? "25" : "60");
		}
		assertEquals(Arrays.asList(false, true), onEdt(() -> Arrays.asList(table.getValueAt(0, enable), table.getValueAt(1, enable))), "channel 1 shown off");
		assertEquals(25.0, onEdt(() -> table.getValueAt(1, delay)), "channel 2's delay shown");
		// The device settings built from the ExRy model; its first timeslot holds the delays by
		// channel index.
		Timeslot sent = ((Salvo) ((FullSettingsDataGeneric) new SettingsGeneratorDataProducerGeneric().create(new IImmutableModelImpact[] { app.getModelImpact(ModelMode.Calibration_Bart_ExRy, 0).createImmutableModelImpact() })).salvoes.get(0)).timeslots[0];
		// A channel switched off has no emission delay entry.
		assertFalse(sent.emissionDelays.containsKey(0), "channel 1 (index 0) not sent");
		// Delays typed as 25 and 60 are sent as 0.025 and 0.06 µs, at the channel of their row.
		assertEquals(0.025, sent.emissionDelays.get(1), 1e-6, "channel 2's emission delay sent at channel 2 (µs)");
		assertEquals(0.06, sent.receptionDelays.get(2), 1e-6, "channel 3's reception delay sent at channel 3 (µs)");
		publish("Settings");
		// Re-entering the bench after the summary rebuilds its settings: channel 1 on and no
		// delay.
		openBartTab(UiCalibrationBart.EnumBartTab.TEST_EXRY);
		assertEquals(Arrays.asList(true, 0.0), onEdt(() -> Arrays.asList(table.getValueAt(0, enable), table.getValueAt(1, delay))), "the bench entered again: channel 1 on, no delay");
	}

	/** Rows 2-3 picked with the mouse in the ExRy table take the operation popup's "Yes selection" +25 and stay highlighted; the activation popup's "No selection" then switches the others off, reception too (E = R). */
	@Test
	void bartExRyPopupsActOnTheRowsHighlightedInTheTable() throws Exception {
		openApplication(probe -> {
		});
		UiTestExRy exRy = openBartTab(UiCalibrationBart.EnumBartTab.TEST_EXRY).getUiTestExRy();
		JTable table = onEdt(() -> table(exRy));
		ICaptureTableModel model = CaptureBartTableManager.getInstance().getContext().getTableModelToDisplay();
		// Channel, emission-enable, emission-delay and reception-enable columns, each mapped to
		// its view index.
		int channel = table.convertColumnIndexToView(model.getColumnId("id_Num_Voies")), enable = table.convertColumnIndexToView(model.getColumnId("id_Emission_Enable")), delay = table.convertColumnIndexToView(model.getColumnId("id_Emission_Delay")), reception = table.convertColumnIndexToView(model.getColumnId("id_Reception_Enable"));
		waitFor(() -> table.isShowing() && table.getCellRect(3, delay, true).width > 0, "the ExRy table shown");
		// Row 1 clicked, row 2 shift-clicked to extend the selection to rows 1-2, then a press on
		// the delay header (row −1).
		for (int[] press : new int[][] { { 1, channel, 0 }, { 2, channel, InputEvent.SHIFT_DOWN_MASK }, { -1, delay, 0 } })
			onEdt(() -> {
				// A negative row means the header is pressed instead of a cell.
				Component c = press[0] < 0 ? table.getTableHeader() : table;
				Rectangle r = press[0] < 0 ? table.getTableHeader().getHeaderRect(press[1]) : table.getCellRect(press[0], press[1], true);
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), press[2], r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				return null;
			});
		UiBartOperationPopup operation = exRy.getOperationPopup();
		assertTrue(onEdt(operation::isShowing), "the delay header opens the operation popup");
		onEdt(() -> {
			// "Yes selection" with plus applies +25 only to the highlighted rows.
			operation.getRdbSelectionYes().doClick();
			operation.getTBPLus().doClick();
			return null;
		});
		HomeTest.typeKeys(operation.getNumberTxtField(), "25");
		onEdt(() -> {
			operation.getBtnValider().doClick();
			// A press on the enable header opens the activation popup.
			Rectangle r = table.getTableHeader().getHeaderRect(enable);
			table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(Arrays.asList(0.0, 25.0, 25.0, 0.0), onEdt(() -> Arrays.asList(table.getValueAt(0, delay), table.getValueAt(1, delay), table.getValueAt(2, delay), table.getValueAt(3, delay))), "channels 2-3 delayed");
		// The highlight survives the operation, so the activation popup acts on the same rows.
		assertEquals("[1, 2]", onEdt(() -> Arrays.toString(table.getSelectedRows())), "rows 2-3 still highlighted");
		UiBartActivationPopup activation = exRy.getActivationPopup();
		onEdt(() -> {
			// "No selection" unticked switches off the rows not highlighted.
			activation.getRdbSelectionNo().doClick();
			activation.getCbState().setSelected(false);
			activation.getBtnValider().doClick();
			return null;
		});
		assertEquals(Arrays.asList(false, true, true, false), onEdt(() -> Arrays.asList(table.getValueAt(0, enable), table.getValueAt(1, enable), table.getValueAt(2, enable), table.getValueAt(3, enable))), "the channels not highlighted switched off");
		// Emission and reception are tied, so the reception column changes with the emission
		// switch.
		assertEquals(Arrays.asList(false, true, true, false), onEdt(() -> Arrays.asList(table.getValueAt(0, reception), table.getValueAt(1, reception), table.getValueAt(2, reception), table.getValueAt(3, reception))), "E = R: their reception too, as a cell click does");
	}

	/** The Conv reception list offers the device's conventional channels; the one picked is the test's reception channel. */
	@Test
	void bartConvReceptionListOffersTheDeviceChannels() throws Exception {
		openApplication(probe -> {
		});
		JComboBox<Integer> reception = openBartTab(UiCalibrationBart.EnumBartTab.TEST_CONV).getUiTestConv().getCbbChannelReception();
		// The reception list offers exactly the device's two conventional channels, 1 and 2.
		assertEquals(Arrays.asList(1, 2), onEdt(() -> {
			List<Integer> offered = new ArrayList<>();
			for (int i = 0; i < reception.getItemCount(); i++)
				offered.add(reception.getItemAt(i));
			return offered;
		}), "the device's two conventional channels");
		TestConv test = impactNode.getCalibrationNode().getCalibrationBartNode().getValue().getTestConv();
		assertEquals(onEdt(reception::getSelectedItem), test.getReceptionChannel(), "the channel shown is the test's");
		onEdt(() -> {
			// Index 1 picks channel 2, which becomes the test's reception channel.
			reception.setSelectedIndex(1);
			return null;
		});
		assertEquals(2, test.getReceptionChannel(), "the channel picked is the test's");
	}

	/** Apply without a curve makes the mono calibration invalid, Reset valid: Configuration follows, each time. */
	@Test
	void configurationFollowsTheValidityOfTheAmplitudeCalibration() throws Exception {
		openMonoScreen();
		onEdt(() -> {
			// The gates' depth is set to 40 first, so the step is valid while the calibration is
			// off.
			salvo().getPortesNode().getProfondeurNode().setValue(40.0); // the gates' window
			return null;
		});
		assertSettingsStep(true, "calibration off");
		// Apply with no curve, then Reset, done twice, to check the validity follows each change
		// and not only the first.
		for (int i = 0; i < 2; i++) {
			publish("Settings_AmplitudeMono_Apply");
			assertSettingsStep(false, "calibration on without a curve");
			publish("Settings_AmplitudeMono_ResetDac");
			assertSettingsStep(true, "calibration off again");
		}
	}
}
