/*
 * Drives the running application's main screen through Swing clicks and event-bus topics, and
 * checks its step buttons, edition bars, mode menu, front-panel Mode key, application saving and
 * screenshots. Before each test, newInspection starts an application window and puts a new Impact,
 * with a time encoder, into the global context's impact node. Every model change and click goes
 * through onEdt, so the events it publishes are handled before the next assertion reads the state.
 * Tests that reach Inspection first launch a prepared application, and home returns to the home
 * screen after any test that leaves the Inspection screen showing.
 */
package fr.pelnenia.impact.presenter.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.typeKeys;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudeStep1Pr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.editionBars.UiViewToolsEditionBarPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.TeeOutputStream;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main screen (UiImpactPr) with an inspection model as a loaded application gives it: the step
 * buttons follow the validity of the step before (A1), opening the Settings page fits the salvos'
 * calibrations to their probes, the wheel OK closes the edition bar of each mode through the mode's
 * close topic (A8), each mode clicked in the mode menu opens its bar, whose Apply works with no recording open and whose
 * close leaves no bar (UT settings through its sub-menu, in which the front panel's Plus and Minus move), and the gate, view
 * tools and acquisition offsets bars edit the inspection's settings (A8, I2), each screenshot writes its image and its thumbnail (A5), and the factory
 * application, once open, is saved as the name typed in the save-as popup, an empty name being
 * refused (A4).
 */
class MainScreenTest {

	/**
	 * Set anew by newInspection before each test and shared by every test and helper; ui is the
	 * frame's main panel, reached through a cast that needs the window started.
	 */
	private ImpactApplication app;
	private UiImpact ui;
	/**
	 * Global context's impact node. newInspection replaces its value, and the helpers change its
	 * child nodes to build the equipment and salvos under test.
	 */
	private ImpactNode impactNode;
	/**
	 * Model factory that builds every model object the tests put into nodes, so the objects match
	 * the ones the application creates.
	 */
	private ObjectFactory factory;

	@BeforeEach
	void newInspection() throws Exception {
		// The cast on the next line needs the frame to be a FrameImpact, so the application must
		// start with its window.
		app = TestApplication.startWithWindow();
		ui = ((FrameImpact) app.getFrame()).getUiImpact();
		impactNode = app.getImpactModelFacade().getGlobalContext().getImpactNode();
		factory = app.getImpactModelFacade().getFactoryModel();
		// The Impact gets a time encoder before it becomes the node's value, so the whole model is
		// in place when the node's listeners run.
		Impact impact = factory.createImpact();
		impact.getPrepVerif().setCodeur(factory.createCodeurTemps());
		onEdt(() -> impactNode.setValue(impact));
	}

	/**
	 * Runs r on the event thread and waits for it. The empty second task is queued behind any
	 * events r posted, so those events have run when this returns. Must not be called on the event
	 * thread, where invokeAndWait throws an Error.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		}); // events published during r are delivered
	}

	/** A mono-element TOFD probe in the equipment (valid) and a valid plate. */
	private Transducer validEquipment() throws Exception {
		// Plate geometry with a thickness of 20 and a material, the parts the plate needs to be
		// valid.
		PieceParametrique piece = factory.createPieceParametrique();
		piece.setIdNom("Plate");
		Parallelepipede plate = factory.createParallelepipede();
		plate.setEpaisseur(20);
		piece.setGeometrie(plate);
		piece.setMateriau(factory.createMateriau());
		Transducer probe = factory.createTransducer();
		// Non-zero centre frequency. eachStepOpensOnlyOnceTheStepBeforeIsValid later sets it to 0
		// to make the probe invalid again.
		probe.getSonde().setFreqCentrale(5);
		probe.getSonde().setDecoupage(factory.createDecMonoCirculaire());
		probe.getSonde().setConfigurationSonde(factory.createConfigSondeTOFD());
		MapTransducerPositionning map = factory.createMapTransducerPositionning(); // as loading places each probe
		map.getTransducerPositionning().add(probe.getTransducerPositionning());
		// The piece, the probe and the positioning map are set in one event-thread task, so the
		// step states are worked out with all three in place.
		onEdt(() -> {
			impactNode.getPrepVerifNode().getPieceNode().setValue(piece);
			impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().add(probe);
			impactNode.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().setValue(map);
		});
		// Returns the same probe object that went into the list, so addSalvo can use it as the
		// salvo's emitter and receiver.
		return probe;
	}

	private RafaleNode addSalvo(Transducer probe, Rafale salvo) throws Exception {
		// The same probe emits and receives, which makes a single-probe salvo.
		salvo.setTransducerEmission(probe);
		salvo.setTransducerReception(probe);
		onEdt(() -> impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().add(salvo));
		// Reads back the salvo node at index 0. This is the salvo just added only while the list
		// held no salvo before, which holds here because each test adds at most one.
		return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
	}

	/**
	 * Checks the enabled state of the Settings button (btnCalibration) and the Configuration
	 * button (btnReglage) on the event thread. The when text names the situation in any failure
	 * message.
	 */
	private void assertSteps(boolean settings, boolean configuration, String when) throws Exception {
		onEdt(() -> {
			assertEquals(settings, ui.getBtnCalibration().isEnabled(), "Settings " + when);
			assertEquals(configuration, ui.getBtnReglage().isEnabled(), "Configuration " + when);
		});
	}

	@Test
	void eachStepOpensOnlyOnceTheStepBeforeIsValid() throws Exception {
		// A fresh model with no probe: both later steps are closed.
		assertSteps(false, false, "with no equipment");
		assertEquals(EnumEtatEtape.ENATTENTE, impactNode.getPrepVerifNode().getTransducersNode().getEtatNode().getValue(), "no probe: pending");
		Transducer probe = validEquipment();
		assertEquals(EnumEtatEtape.VALIDE, impactNode.getPrepVerifNode().getTransducersNode().getEtatNode().getValue(), "a valid probe");
		// A valid probe and plate with no salvo open both steps.
		assertSteps(true, true, "with the equipment valid and no salvo");

		Rafale salvo = factory.createRafale();
		// A TOFD calibration and a gate depth of 50 give a salvo whose only missing part is its
		// calibration.
		salvo.setCalibTirs(factory.createCalibrationTofdConv());
		salvo.getPortes().setProfondeur(50);
		RafaleNode salvoNode = addSalvo(probe, salvo);
		// An uncalibrated TOFD salvo closes Configuration and leaves Settings open.
		assertSteps(true, false, "with a TOFD salvo not calibrated");
		// Setting a value of 40 on the emitter's positioning node is what counts as calibrated for
		// this salvo.
		onEdt(() -> salvoNode.getTransducerEmissionNode().getTransducerPositionningNode().getPcsNode().setValue(40.0));
		assertSteps(true, true, "once the TOFD salvo is calibrated");
		// A depth of 0 leaves the gates no window, so Configuration closes again; resetting it to
		// 50 reopens it.
		onEdt(() -> salvoNode.getPortesNode().getProfondeurNode().setValue(0.0));
		assertSteps(true, false, "with no window for the gates");
		onEdt(() -> salvoNode.getPortesNode().getProfondeurNode().setValue(50.0));
		assertSteps(true, true, "with the gates in their window again");

		// A centre frequency of 0 makes the probe invalid, which closes both steps at once.
		onEdt(() -> ((TransducerNode) impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, 0))
				.getSondeNode().getFreqCentraleNode().setValue(0.0));
		assertSteps(false, false, "with the probe invalid again");
	}

	@Test
	void openingSettingsFitsTheCalibrationOfEachSalvoToItsProbe() throws Exception {
		// The salvo gets no calibration here. Opening Settings has to choose one that fits the
		// probe.
		Rafale salvo = factory.createRafale();
		addSalvo(validEquipment(), salvo);
		// The click runs on the event thread, and the next check shows the layered pane switched
		// to the calibration page.
		onEdt(ui.getBtnCalibration()::doClick);
		onEdt(() -> assertEquals(EnumNavigationMenu.CALIBRATION, ui.getLayeredPane().getCurrentKey()));
		// Reads the salvo object itself rather than its node, so the calibration must be set on
		// the model object.
		assertTrue(salvo.getCalibTirs() instanceof CalibrationTofdConv, "a TOFD probe gets a TOFD calibration before a wizard opens");
	}

	@Test
	void wheelOkClosesTheEditionBarOfEachModeThroughItsTopic() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		// Eleven modes, each taken through a full cycle before the next: the mode is set on the
		// node, the bar shows, Close_Edition_Bar is published, the mode returns to None and no bar
		// is left.
		for (EditionMode mode : Arrays.asList(EditionMode.Gate, EditionMode.Cursor, EditionMode.SoftGate, EditionMode.TofdTools,
				EditionMode.AcquisitionOffsets, EditionMode.AnalysisOffsets, EditionMode.Specimen, EditionMode.AcquisitionArea,
				EditionMode.AnalysisArea, EditionMode.Indication, EditionMode.UTSettings)) {
			// Each step runs in its own onEdt, so the events of a mode change have run before the
			// bar is checked.
			onEdt(() -> DefaultContext.getGlobalContext().getEditionModeNode().setValue(mode));
			onEdt(() -> assertTrue(frame.getCurrentEditionBar().isShowing(), mode + " bar shown"));
			onEdt(() -> EventBus.publish("Close_Edition_Bar", null));
			onEdt(() -> assertEquals(EditionMode.None, DefaultContext.getGlobalContext().getEditionModeNode().getValue(), mode + " closed"));
			onEdt(() -> assertEquals(null, frame.getCurrentEditionBar(), mode + " bar hidden"));
		}
	}

	/**
	 * In Inspection, a click on the function selector, then on the mode in the menu (UT settings: then on Scan in its
	 * sub-menu); the bar shown (null: none).
	 */
	private AEditionBar choose(EditionMode mode) throws Exception {
		// Precondition: the Inspection screen is showing, because the function selector that opens
		// the menu belongs to it.
		UiMenuModePopup menu = ui.getUiMenuModePopup();
		onEdt(() -> ui.getUiAcquisition().getUiAcquisitionDepart().getFunctionSelector().doClick());
		onEdt(() -> {
			assertTrue(menu.isShowing(), "the menu opens");
			// The mode is clicked in the same event-thread task that sees the menu showing.
			menu.getBGModes().getButtonForKey(mode).doClick();
		});
		// UT settings opens a sub-menu instead of a bar, and Scan is chosen there.
		if (mode == EditionMode.UTSettings)
			onEdt(() -> menu.getUiSubMenuModePopup().getBGModes().getButtonForKey(EditionMode.Scan).doClick());
		onEdt(() -> assertFalse(menu.isShowing() || menu.getUiSubMenuModePopup().isShowing(), mode + ": the menu closes"));
		// Returns the frame's current bar after the menus close, or null for None, which opens no
		// bar.
		return ((FrameImpact) app.getFrame()).getCurrentEditionBar();
	}

	@Test
	void utSettingsInTheMenuShowsItsSubMenuWhereTheFrontPanelsPlusAndMinusMove() throws Exception {
		// Each Inspection test first launches the single-element application and opens Inspection
		// on it.
		InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Sub-menu");
		UiMenuModePopup menu = ui.getUiMenuModePopup();
		onEdt(() -> ui.getUiAcquisition().getUiAcquisitionDepart().getFunctionSelector().doClick());
		onEdt(() -> menu.getBGModes().getButtonForKey(EditionMode.UTSettings).doClick());
		onEdt(() -> {
			assertTrue(menu.getUiSubMenuModePopup().isShowing(), "the sub-menu shows");
			// The sub-menu offers Analysis then Scan, with Analysis selected on opening.
			assertEquals(Arrays.asList(EditionMode.Analysis, EditionMode.Scan), menu.getUiSubMenuModePopup().getModes());
			assertEquals(EditionMode.Analysis, menu.getUiSubMenuModePopup().getBGModes().getSelectedItem());
			EventBus.publish("FrontPanel_Plus", null); // as the button box does
		});
		// Plus moved the selection from Analysis to Scan inside the sub-menu, while the main menu
		// stays on UT settings.
		onEdt(() -> {
			assertEquals(EditionMode.Scan, menu.getUiSubMenuModePopup().getBGModes().getSelectedItem(), "Plus moves in the sub-menu");
			assertEquals(EditionMode.UTSettings, menu.getBGModes().getSelectedItem(), "not in the menu");
			EventBus.publish("FrontPanel_Minus", null);
		});
		onEdt(() -> {
			assertEquals(EditionMode.Analysis, menu.getUiSubMenuModePopup().getBGModes().getSelectedItem(), "Minus moves back");
			// Clicking Analysis in the sub-menu picks it, which closes both menus and opens the UT
			// settings bar.
			menu.getUiSubMenuModePopup().getBGModes().getButtonForKey(EditionMode.Analysis).doClick();
		});
		AEditionBar bar = ((FrameImpact) app.getFrame()).getCurrentEditionBar();
		onEdt(() -> {
			assertFalse(menu.isShowing() || menu.getUiSubMenuModePopup().isShowing(), "the menus close");
			assertEquals(EditionMode.UTSettings, bar.getEditionMode(), "the UT settings bar shows");
			// Cancel closes the bar so the test ends with no bar open.
			bar.getCancelButton().doClick();
		});
	}

	/** Back Home after Inspection, as the end popup's Home does. */
	@AfterEach
	void home() throws Exception {
		// Returns home only when the Inspection start screen is still showing. Tests that never
		// reach Inspection, or that leave it themselves, skip this.
		if (ui.getUiAcquisition().getUiAcquisitionDepart().isShowing())
			onEdt(() -> APresenter.getUiPresenter(ui, UiImpactPr.class).resumeAccueil("Home"));
	}

	@Test
	void eachModeClickedInTheMenuOpensItsBarWhoseCloseLeavesNoBar() throws Exception {
		InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Modes");
		// Goes through every mode the menu offers, None included, which must open no bar.
		for (EditionMode mode : ui.getUiMenuModePopup().getModes()) {
			AEditionBar bar = choose(mode);
			if (mode == EditionMode.None) {
				assertEquals(null, bar, "None: no bar");
				continue;
			}
			onEdt(() -> {
				assertTrue(bar.isShowing(), mode + " bar shown");
				assertEquals(mode, bar.getEditionMode());
				// A width above zero guards against a close button that is showing but has no room
				// in the bar's layout.
				assertTrue(bar.getCancelButton().isShowing() && bar.getCancelButton().getWidth() > 0, mode + ": its close button");
				// Apply live, no recording open: nothing recorded to re-place
				if (bar instanceof UiSpecimenEditionBar)
					((UiSpecimenEditionBar) bar).getBtnApply().doClick();
				if (bar instanceof UiSoftGateEditionBar)
					((UiSoftGateEditionBar) bar).getBtnApply().doClick();
				if (bar instanceof UiTofdToolsEditionBar)
					((UiTofdToolsEditionBar) bar).getBtnApply().doClick();
				// Switching the indication bar to assessment brings up its assessment tools, which
				// are measured in the next task once the switch has been handled.
				if (bar instanceof UiIndicationEditionBar)
					((UiIndicationEditionBar) bar).getCbbModeSelector().setSelectedItem(EditionMode.Ind_Assessment);
			});
			onEdt(() -> {
				// Compares screen positions: the bottom of the assessment panel must not pass the
				// bottom of the bar. For a bar at y 900 with height 100, the panel must end at or
				// above 1000.
				if (bar instanceof UiIndicationEditionBar) {
					JComponent tools = ((UiIndicationEditionBar) bar).getAssessmentPanel();
					assertTrue(tools.isShowing() && tools.getLocationOnScreen().y + tools.getHeight() <= bar.getLocationOnScreen().y + bar.getHeight(),
							"the assessment tools within the bar");
				}
				// Cancel is each bar's close; the next task checks that the mode went back to None
				// and the frame holds no bar.
				bar.getCancelButton().doClick();
			});
			onEdt(() -> {
				assertEquals(EditionMode.None, DefaultContext.getGlobalContext().getEditionModeNode().getValue(), mode + " left");
				assertEquals(null, ((FrameImpact) app.getFrame()).getCurrentEditionBar(), mode + " bar hidden");
			});
		}
	}

	@Test
	void theGateViewToolsAndAcquisitionOffsetBarsEditTheInspectionsSettings() throws Exception {
		InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Bars");
		UiGateEditionBar gateBar = (UiGateEditionBar) choose(EditionMode.Gate);
		// The current gate node is read after the gate bar opens, and the typed values must land
		// in this node.
		PorteNode gate = DefaultContext.getGlobalContext().getCurrentPorteNode();
		onEdt(() -> DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(0)); // gate 0 chosen
		// Gate 0's start, as the launched application defines it, is shown as 2.0 before any
		// typing.
		onEdt(() -> assertEquals(2.0, gateBar.getFtfStart().getValue(), "the gate's start shown"));
		typeKeys(gateBar.getFtfStart(), "3");
		typeKeys(gateBar.getFtfEnd(), "12");
		// Threshold 40 is typed as a percentage and stored as the fraction 0.4. The x typed after
		// it is refused and leaves 0.4 in place.
		typeKeys(gateBar.getFtfThreshold(), "40");
		typeKeys(gateBar.getFtfThreshold(), "x");
		onEdt(() -> {
			assertEquals(3.0, gate.getRangeNode().getSoundpathRangeNode().getStartNode().getValue());
			assertEquals(12.0, gate.getRangeNode().getSoundpathRangeNode().getEndNode().getValue());
			assertEquals(0.4, gate.getThresholdNode().getLevelNode().getValue(), 1e-9, "40 %, then a threshold not a number refused");
			gateBar.getCancelButton().doClick();
		});

		UiViewToolsEditionBar viewToolsBar = (UiViewToolsEditionBar) choose(EditionMode.ViewTools);
		// Choosing the envelope form in the bar must reach both the current salvo's node and the
		// view-tools context that the A-scans read.
		onEdt(() -> viewToolsBar.getSignalFormSelector().setSelectedItem(EnumSignalForm.ENVELOPE));
		onEdt(() -> {
			assertEquals(EnumSignalForm.ENVELOPE, DefaultContext.getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode().getValue(), "the salvo's signal form");
			assertEquals(EnumSignalForm.ENVELOPE, UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormRONode().getValue(), "the A-scans'");
			viewToolsBar.getCancelButton().doClick();
		});

		UiAcquisitionOffsetEditionBar offsetBar = (UiAcquisitionOffsetEditionBar) choose(EditionMode.AcquisitionOffsets);
		// The acquisition offsets belong to the configuration's motion references, so the bar must
		// edit these nodes.
		GroupReferenceNode offsets = impactNode.getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode();
		// The scan offset 5 and the index offset -2.5 are stored as typed; a negative value is
		// accepted.
		typeKeys(offsetBar.getFtfScanOffset(), "5");
		typeKeys(offsetBar.getFtfIndexOffset(), "-2.5");
		onEdt(() -> {
			assertEquals(5.0, offsets.getScanOffsetNode().getValue(), "the motion's scan offset");
			assertEquals(-2.5, offsets.getIndexOffsetNode().getValue());
			offsetBar.getCancelButton().doClick();
		});
		// Once the last bar is cancelled, no mode remains.
		onEdt(() -> assertEquals(EditionMode.None, DefaultContext.getGlobalContext().getEditionModeNode().getValue()));
	}

	/** The front panel's Mode key as the button box publishes it; what it leaves shown: the mode menu, the cursor bar. */
	private String modeKey() throws Exception {
		// Publishes the Mode key, then reports the model mode followed by whether the mode menu
		// and the cursor bar show, for example "Calibration_Porte menu false cursors true".
		onEdt(() -> EventBus.publish("FrontPanel_Mode", null));
		// A one-element array lets the event-thread lambda hand the text back, because a lambda
		// cannot assign a local variable.
		String[] shown = new String[1];
		onEdt(() -> shown[0] = DefaultContext.getGlobalContext().getModelModeNode().getValue() + " menu " + ui.getUiMenuModePopup().isShowing()
				+ " cursors " + ((FrameImpact) app.getFrame()).getUiCursorEditionBar().isShowing());
		return shown[0];
	}

	@Test
	void theModeKeyFollowsTheModeOfTheScreenShown() throws Exception {
		// Only launches the application: Inspection is not opened here.
		InspectionApplications.launch(InspectionApplications.phasedArray(), "Mode key");
		onEdt(() -> EventBus.publish("Equipement", null)); // its summary leaves with its page
		onEdt(() -> EventBus.publish("Settings", null));
		// Only the end of the text is checked, because the model mode left from the earlier
		// screens does not matter on the summary.
		assertTrue(modeKey().endsWith("menu false cursors false"), "nothing on the Settings summary, whatever the mode left");
		onEdt(() -> {
			EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
			EventBus.publish("Settings_AmplitudeCalibration_BeamBalancing", null);
		});
		// Pressed twice, Mode opens the cursor bar and then closes it, on the same model mode.
		assertEquals("Calibration_BeamBalancing menu false cursors true", modeKey(), "beam balancing: the cursor bar");
		assertEquals("Calibration_BeamBalancing menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Settings", null));
		assertTrue(modeKey().endsWith("menu false cursors false"), "nothing on the Settings summary");

		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(InspectionApplications.phasedArray(), "Mode key");
		// In Inspection, the first press opens the mode menu instead of the cursor bar, and the
		// second closes it.
		assertEquals("Acquisition_Enregistrement menu true cursors false", modeKey(), "Inspection: the mode menu");
		assertEquals("Acquisition_Enregistrement menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Inspection_Start", null));
		// Waits until the recording has really started before pressing Mode, which then opens the
		// cursor bar.
		TestApplication.waitFor(() -> screen.getRecordStartedNode().getValue());
		assertEquals("Acquisition_Enregistrement menu false cursors true", modeKey(), "recording: the cursor bar");
		assertEquals("Acquisition_Enregistrement menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Inspection_Stop", null));
		// The three end-popup topics are published in this order, each in its own onEdt so each
		// page change settles before the next.
		for (String topic : new String[] { "Inspection_EndPopup_GoAgain", "Inspection_Back", "Inspection_EndPopup_Configuration" })
			onEdt(() -> EventBus.publish(topic, null));
		// Polls isShowing on the event thread through HomeTest.onEdt until the Configuration
		// summary shows.
		assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(((FrameImpact) app.getFrame()).getUiReglage().getUiResumeReglage()::isShowing)), "back on Configuration");
		assertTrue(modeKey().endsWith("menu false cursors false"), "nothing on the Configuration summary, whatever the mode left");
		// Opens the motion page from the Configuration summary, where Mode must show nothing.
		onEdt(((FrameImpact) app.getFrame()).getUiReglage().getUiResumeReglage().getBtnModifierDistance()::doClick);
		assertEquals("Reglage_Deplacement menu false cursors false", modeKey(), "after Inspection, nothing on the motion page");
	}

	/** Mode opens and closes the cursor bar on the Gates page; on the TCG's first step and on the amplitude balancing check it opens the bar on the cursors drawn on their B-scan, whose Next moves the drawn shot cursor (the check's: channel) and its read-out. */
	@Test
	void theModeKeyOnTheSettingsPagesOpensTheCursorBarOnTheCursorsDrawnOnTheirViews() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		InspectionApplications.launch(InspectionApplications.phasedArray(), "Mode key");
		onEdt(() -> {
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_GatesEdit", null);
		});
		// On the Gates page, Mode opens and then closes the cursor bar.
		assertEquals("Calibration_Porte menu false cursors true", modeKey(), "Gates: the cursor bar");
		assertEquals("Calibration_Porte menu false cursors false", modeKey());
		onEdt(() -> {
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
		});
		assertEquals("Calibration_AmplitudeMultiTCG menu false cursors true", modeKey(), "TCG: the cursor bar");
		// The TCG step 1 presenter's B-scan view is the view whose shot cursor the bar must move.
		nextMovesTheCursorDrawnOn((AView) APresenter.getUiPresenter(frame.getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude().getStep1(),
				UiCalibrationAmplitudeStep1Pr.class).getViewFromId("BScan"), EnumDimension.Shot);
		assertEquals("Calibration_AmplitudeMultiTCG menu false cursors false", modeKey());
		onEdt(() -> {
			EventBus.publish("Equipement", null);
			// From the equipment summary, the probe page is opened first, then its balancing,
			// which is only reached through that page.
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
			frame.getUiPrepVerif().getUiSonde().getBtnBalancing().doClick();
		});
		assertEquals("PrepVerif_Equilibrage menu false cursors true", modeKey(), "amplitude balancing: the cursor bar");
		// The balancing's B-scan view, with the cursor kind set to channel.
		nextMovesTheCursorDrawnOn((AView) ((ScanLayeredPane) frame.getUiPrepVerif().getUiEquilibrage().getBScanPane()).getScanView(), EnumDimension.Channel);
		assertEquals("PrepVerif_Equilibrage menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Settings", null));
	}

	/** On the single element's amplitude calibration, an A-scan alone, Mode opens the bar on the A-scan's own cursors, whose Next moves the sound path cursor drawn on it. */
	@Test
	void theModeKeyOnAnAScanAloneOpensTheCursorBarOnItsOwnCursors() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		InspectionApplications.launch(InspectionApplications.singleElement(), "A-scan cursors");
		onEdt(() -> {
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_AmplitudeCalibrationEdit", null);
		});
		assertEquals("Calibration_AmplitudeMono menu false cursors true", modeKey(), "mono amplitude: the cursor bar");
		// On an A-scan alone the bar selects the sound-path kind by itself, before any choice is
		// made.
		assertEquals(EnumDimension.Soundpath, frame.getUiCursorEditionBar().getCursorTypeSelector().getSelectedItem(), "an A-scan's kind");
		// The mono amplitude presenter's A-scan view carries the cursors the bar must move.
		nextMovesTheCursorDrawnOn((AView) APresenter.getUiPresenter(frame.getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class)
				.getViewFromId("AScan"), EnumDimension.Soundpath);
		assertEquals("Calibration_AmplitudeMono menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Settings", null));
	}

	/** The probe's element count typed 16 after its balancing was shown: the balancing and the angle/height check open, their channel cursor drawn and moved, Balance gives the 16 elements their coefficients. On a sector of fewer laws than elements, as the checks fire the elements one by one. */
	@Test
	void aProbeTypedWithFewerElementsOpensItsChecksWithTheirCursors() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		// An angle step of 20 yields a sector of 4 laws.
		assertEquals(4, sectorOfAngleStep(frame, "Fewer elements", "20"), "the step typed gives a sector of 4 laws");
		onEdt(() -> {
			// The balancing is opened and validated once, then the cutting tab is selected so its
			// element-count field is showing for typing.
			frame.getUiPrepVerif().getUiSonde().getBtnBalancing().doClick();
			frame.getUiPrepVerif().getUiEquilibrage().getBtnValider().doClick();
			frame.getUiPrepVerif().getUiSonde().getTabs().setSelectedComponent(frame.getUiPrepVerif().getUiSonde().getUiDecoupage());
		});
		// 16 elements typed after the balancing was already shown, so the balancing must reopen on
		// the new count.
		typeKeys(frame.getUiPrepVerif().getUiSonde().getUiDecoupage().getUiDecoupageMultiLineaire().getFtfNbElmts(), "16");
		onEdt(frame.getUiPrepVerif().getUiSonde().getBtnBalancing()::doClick);
		assertEquals("PrepVerif_Equilibrage menu false cursors true", modeKey(), "the balancing opens: the cursor bar");
		nextMovesTheCursorDrawnOn((AView) ((ScanLayeredPane) frame.getUiPrepVerif().getUiEquilibrage().getBScanPane()).getScanView(), EnumDimension.Channel);
		assertEquals("PrepVerif_Equilibrage menu false cursors false", modeKey());
		// The coefficient count is the size of the current probe's per-channel amplification list.
		Supplier<Integer> coefficients = () -> DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue().getEquilibrage().getAmplicationParVoie().size();
		// Retries Balance up to 100 times, 100 ms apart, about ten seconds at most, and stops as
		// soon as the count reaches 16.
		for (int i = 0; i < 100 && coefficients.get() != 16; i++) {
			Thread.sleep(100);
			onEdt(frame.getUiPrepVerif().getUiEquilibrage().getBtnBalance()::doClick); // as soon as the device gives the 16 elements' frame
		}
		// One coefficient per element is expected: 16.
		assertEquals(16, coefficients.get(), "Balance: a coefficient per element");
		onEdt(() -> {
			frame.getUiPrepVerif().getUiEquilibrage().getBtnValider().doClick();
			// The balancing is validated before the angle/height check opens from the probe page.
			frame.getUiPrepVerif().getUiSonde().getBtnAngleHeight().doClick();
		});
		assertEquals("PrepVerif_VerificationSabotAngleHauteur menu false cursors true", modeKey(), "the angle/height check opens: the cursor bar");
		// The angle/height check's V-scan view carries the channel cursor.
		nextMovesTheCursorDrawnOn((AView) frame.getUiPrepVerif().getUiVerifAngleHeight().getVscan().getScanView(), EnumDimension.Channel);
		assertEquals("PrepVerif_VerificationSabotAngleHauteur menu false cursors false", modeKey());
		onEdt(() -> EventBus.publish("Settings", null));
	}

	/** Inspection live on a 16-law sector, then Back > Material, Equipment opening again on the angle/height check, which fires the 64 elements: no acquisition period fails; Inspection's scans take its frames again after. */
	@Test
	void backFromInspectionOntoACheckFailsNoAcquisitionPeriod() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		// An angle step of 4 yields a sector of 16 laws.
		assertEquals(16, sectorOfAngleStep(frame, "Back to a check", "4"), "a sector of 16 laws");
		onEdt(() -> {
			frame.getUiPrepVerif().getUiSonde().getBtnAngleHeight().doClick();
			// The angle/height check opens before Inspection, so going back later lands on it.
			EventBus.publish("Inspection", null);
		});
		InspectionApplications.closeStartPopups();
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		// True as soon as any C-scan grid has a coverage rate above zero, which marks Inspection
		// as acquiring.
		Callable<Boolean> scansFilled = () -> frames.getDataAccessorProvider().getAllGrids().stream().anyMatch(g -> g instanceof CScanGrid c && c.getCoverageRate() > 0);
		assertTrue(TestApplication.waitFor(scansFilled), "Inspection live");
		PrintStream out = System.out; // the program's log
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The tee writes output to the console as before and also copies it into log, with
		// auto-flush on each line, until System.out is set back.
		System.setOut(new PrintStream(new TeeOutputStream(out, log), true));
		// End, then the end popup's Equipment button, which goes back to the check that fires all
		// the elements.
		onEdt(ui.getUiAcquisition().getUiAcquisitionDepart().getBtnEnd()::doClick);
		onEdt(ui.getUiAcquisition().getUiAcquisitionDepart().getUiAcquisitionEndPopup().getEquipmentButton().getBtn()::doClick);
		TestApplication.waitFor(() -> frames.getLastFrameSignal(0, 32, 63) != null); // the check's frame
		// The original stream is put back before the log is checked, so only the output of the way
		// back is searched.
		System.setOut(out);
		assertFalse(log.toString().contains("Acquisition period failed"), "an acquisition period failed");
		// Going to Inspection again must fill the scans again after the check.
		onEdt(() -> EventBus.publish("Inspection", null));
		assertTrue(TestApplication.waitFor(scansFilled), "Inspection live again");
	}

	/** The phased-array application launched anew, its sector's angle step typed on Focal laws, its laws computed and the probe screen opened: the law count shown. */
	private static Object sectorOfAngleStep(FrameImpact frame, String name, String step) throws Exception {
		// Each call launches the phased-array application anew, so the sector starts from that
		// application's settings.
		InspectionApplications.launch(InspectionApplications.phasedArray(), name);
		onEdt(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
		});
		// The angle step is typed into the sector settings, which sets the law-count field.
		typeKeys(frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getUiBalayageSectoriel().getFtfPasAngulaire(), step);
		// The count is read on the event thread before the laws are computed. It is returned as an
		// Object and compared with a boxed int, so it has to be an Integer of that count.
		Object laws = HomeTest.onEdt(frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getUiBalayageSectoriel().getFtfNbTir()::getValue);
		onEdt(() -> {
			// The laws are computed, then the equipment page and its probe screen are opened,
			// where the callers continue.
			frame.getUiCalibration().getUiCalibrationBalayage().getBtnCalcLois().doClick();
			EventBus.publish("Equipement", null);
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
		});
		return laws;
	}

	/** The first cursor of the kind drawn on the view stands where the bar reads it out (the kind on the view's horizontal axis; a channel within the B-scan's columns), and Next moves it a step. */
	private void nextMovesTheCursorDrawnOn(AView view, EnumDimension kind) throws Exception {
		// The frame's cursor bar, shared by every screen these tests reach.
		UiCursorEditionBar bar = ((FrameImpact) app.getFrame()).getUiCursorEditionBar();
		// The cursor's x before the first Next click and after it.
		double[] positions = new double[2];
		onEdt(() -> bar.getCursorTypeSelector().setSelectedItem(kind));
		// For channels, waits until the view has rendered its image, because the cursor position
		// is checked against the columns shown.
		if (kind == EnumDimension.Channel) TestApplication.waitFor(() -> ((ImpactView2D<?, ?>) view).getImageResult() != null && ((ImpactView2D<?, ?>) view).getImageResult().getImage() != null);
		// Two passes: each reads the cursor, checks it against the bar and clicks Next, so the
		// second reading is taken after one Next.
		for (int i = 0; i < 2; i++) {
			// Copy of i that the lambda can capture, since a lambda needs an effectively final
			// local.
			int at = i;
			onEdt(() -> {
				// The first cursor is the drawn CursorGrObj with index 1. get() throws if the view
				// draws no such cursor.
				CursorGrObj first = (CursorGrObj) view.getGrObjs().stream().filter(g -> g instanceof CursorGrObj c && c.getIndex() == 1).findFirst().get();
				positions[at] = first.getUserPoint().getX();
				// The read-out must begin with the position rounded to two places, so an x of
				// 12.345 must read as "1: 12.35".
				assertTrue(bar.getLblFirst().getText().startsWith(String.format("1: %.2f", positions[at])), kind + " cursor drawn, as read out: " + bar.getLblFirst().getText());
				Rectangle2D shown = ((ImpactView2D<?, ?>) view).getShownUserBounds();
				// Only channel cursors are checked against the shown bounds, with the minimum
				// included and the maximum excluded: for bounds 0 to 64, x from 0 up to just below
				// 64 passes.
				assertTrue(kind != EnumDimension.Channel || shown.getMinX() <= positions[at] && positions[at] < shown.getMaxX(), kind + " cursor at " + positions[at] + " within the columns shown " + shown);
				bar.getBtnNext().doClick();
			});
		}
		// Next must move the cursor strictly forward along the horizontal axis.
		assertTrue(positions[1] > positions[0], "Next moves it");
	}

	@Test
	void applicationIsSavedAsTheTypedNameAndAnEmptyNameIsRefused() throws Exception {
		// The application library is the folder where save-as writes and the folder counted at the
		// end.
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		File plate = new File(library, "Plate.capture_app");
		// Copies the factory application folder, found under the directory named by the
		// GEK_APP_HOME environment variable, into the library.
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + plate.getName()), plate);
		UiAccueilPr home = (UiAccueilPr) ui.getUiAccueil().getPresenter();
		// The application is launched on the event thread, and its Settings button turning
		// selected shows the application is open.
		onEdt(() -> home.launchApplication(new ApplicationImpactDataFile(plate)));
		TestApplication.waitFor(ui.getBtnCalibration()::isSelected);
		SaveFileFolderPopup popup = ui.getSaveFileFolderPopup();
		// Two names and an empty one, each typed into a new save-as popup and then validated.
		for (String name : new String[] { "Weld one", "Weld two", "" }) {
			onEdt(() -> EventBus.publish("Configuration_SaveAs", null));
			onEdt(() -> assertTrue(popup.isShowing(), "save-as popup of the application"));
			// Types the name into the popup's name field.
			HomeTest.type(popup.getFtfName(), name);
			onEdt(() -> popup.getBtnValider().doClick());
		}
		assertTrue(new File(library, "Weld one.capture_app/application.xml").isFile(), "first name");
		assertTrue(new File(library, "Weld two.capture_app/application.xml").isFile(), "second name");
		// The library holds the copied Plate application and the two saved ones, so it has to
		// start with nothing else in it.
		assertEquals(3, library.list().length, "nothing saved under an empty name");
		// Validating an empty name leaves the popup open.
		assertTrue(popup.isShowing(), "an empty name leaves the popup open");
		// Takes the leftover popup off the frame so it does not stay for the next test.
		onEdt(() -> ((FrameImpact) app.getFrame()).removePanel(popup));
	}

	@Test
	void eachScreenshotWritesItsImageAndItsThumbnail() throws Exception {
		// Each image and its thumbnail go into their own library folder, both named after the
		// typed file name.
		File images = new File(app.getAppProperties().getScreenshotLibraryPath());
		File thumbnails = new File(app.getAppProperties().getThumbnailLibraryPath());
		for (String name : new String[] { "weld A", "weld B" }) {
			// Publishing _Screenshot opens the screenshot save-as popup.
			onEdt(() -> EventBus.publish("_Screenshot", null));
			onEdt(() -> {
				assertTrue(ui.getScreenshotSaveAsPopup().isShowing());
				// The name is set directly instead of typed, and the PNG files must carry it.
				ui.getScreenshotSaveAsPopup().setFileName(name);
				ui.getScreenshotSaveAsPopup().getBtnValider().doClick();
			});
			// Validating closes the popup, after which both PNG files must exist.
			onEdt(() -> assertFalse(ui.getScreenshotSaveAsPopup().isShowing()));
			assertTrue(new File(images, name + ".png").isFile(), name + " image");
			assertTrue(new File(thumbnails, name + ".png").isFile(), name + " thumbnail");
		}
	}
}
