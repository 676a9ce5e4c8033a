/*
 * Each test starts the whole application with a window through TestApplication. It acts on the
 * event thread by calling presenters, clicking buttons and publishing EventBus topics, then waits
 * for a navigation button of the main window to become selected before reading model nodes.
 * startAndWaitFor and newApplicationFromWizard chain the steps that open an application.
 * assertFactoryEquipment checks the equipment shared by the factory application and by
 * applications made from the factory wizard. Tests that must see no error swap the default
 * uncaught-exception handler for one that collects exceptions, and restore it afterwards; folders
 * the tests create are deleted in finally blocks.
 */
package fr.pelnenia.impact.presenter.accueil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.node.model.CodeurNode.CoderType;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Rafale;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

/**
 * Starting from the factory files (Q1): the factory application, in a user library filled from the
 * factory repository, is listed by Home and opens, its equipment (specimen, probe and time scanner)
 * being valid, on Settings as the optimized workflow of the factory preferences does; its job fields
 * are named in the language; the factory wizard is listed and, named in the save
 * popup Home's Start opens once the licence check passed, becomes a new application of the library
 * that opens on Equipment, and is inspected after a review; a new model of the program's factory loads.
 */
class FactoryStartTest {

	/**
	 * Name of the factory application folder and of the wizard file, the wizard reference name,
	 * and the specimen id expected in the model.
	 */
	private static final String NAME = "Plate";

	/** Runs start on the event thread, then waits until the main window shows the step of the button. */
	private static void startAndWaitFor(FrameImpact frame, BoutonNavigation step, Runnable start) throws Exception {
		// Home is selected before start runs, and the wait below then looks for the step button
		// being selected after that switch to Home.
		SwingUtilities.invokeAndWait(() -> frame.getUiImpact().getBtnAccueil().setSelected(true));
		// invokeAndWait returns once start itself has run; waitFor then covers what start sets off
		// afterwards.
		SwingUtilities.invokeAndWait(start);
		assertTrue(TestApplication.waitFor(step::isSelected), step.getText() + " shown");
	}

	/** The save popup Home's Start opens on the wizard once the licence check passed, named and validated: the new application opens on Equipment. */
	private static void newApplicationFromWizard(FrameImpact frame, File wizard, String name) throws Exception {
		SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
		SwingUtilities.invokeAndWait(() -> {
			// Wizard mode, the wizard file and its reference name set the popup up; the typed name
			// becomes the new application's folder name and its inspection file name.
			popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WIZARD);
			popup.getWizardRefFileNode().setValue(wizard);
			popup.getWizardRefNameNode().setValue(NAME);
			frame.putPanel(popup);
			popup.getFtfName().setValue(name);
		});
		// Validation goes through the popup's EventBus topic, and success is the PrepVerif button
		// becoming selected.
		startAndWaitFor(frame, frame.getUiImpact().getBtnPrepVerif(), () -> EventBus.publish("_SaveFilePopup_Validate", null));
	}

	private static void assertFactoryEquipment(ImpactNode impactNode) {
		// The specimen id, exactly one transducer, the time coder and a true validator make up the
		// valid equipment checked here.
		assertEquals(NAME, impactNode.getPrepVerifNode().getPieceNode().getValue().getIdNom());
		assertEquals(1, impactNode.getPrepVerifNode().getTransducersNode().getValue().getTransducer().size());
		assertEquals(CoderType.Time, impactNode.getPrepVerifNode().getCodeurNode().getTypeNode().getValue());
		assertTrue(impactNode.getPrepVerifNode().getEtatNode().getValidatorNode().getValue(), "valid equipment");
		// The first salvo is read by index from the calibration's salvo list and cast to
		// RafaleNode to reach its emission transducer.
		RafaleNode salvo = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
		assertNotNull(salvo.getTransducerEmissionNode().getTransducerPositionningNode().getOffsetNode().getValue(), "the probe placed in the calibration (ray tracing, acquisition)");
	}

	@Test
	void factoryApplicationIsListedAndOpensOnSettings() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		File folder = new File(library, NAME + ".capture_app");
		// The factory application is copied into the library from FactoryRepository under
		// GEK_APP_HOME before Home's tree is read.
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + folder.getName()), folder);
		List<String> listed = new ApplicationImpactTreeNode(library.getPath()).getChildren().stream().map(AImpactTreeNode::getName).collect(Collectors.toList());
		assertTrue(listed.contains(NAME), "Home lists " + listed);

		UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
		// Launching through Home's presenter must end with the Calibration button selected.
		startAndWaitFor(frame, frame.getUiImpact().getBtnCalibration(), () -> home.launchApplication(new ApplicationImpactDataFile(folder)));
		ImpactNode impactNode = ((ImpactModelFacade) app.getImpactModelFacade()).getImpactNode();
		assertFactoryEquipment(impactNode);
		// findFirst().get() throws NoSuchElementException when no field has the serial-number
		// type, which fails the test.
		JobField serial = impactNode.getValue().getReglage().getJobDetails().getJobFields().getFields().stream()
				.filter(f -> f.getFieldType() == EnumJobFieldType.SYSTEM_SERIAL_NUMBER).findFirst().get();
		assertEquals("System serial number", serial.getLocalizedName());
	}

	@Test
	void factoryWizardBecomesANewApplicationOpenOnEquipment() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File wizard = new File(app.getAppProperties().getWizardLibraryPath(), NAME + ".capture_wiz");
		AImpactTreeNode wizards = (AImpactTreeNode) frame.getUiImpact().getUiAccueil().getWizardTree().getImpactTreeModel().getRoot();
		assertTrue(wizards.getChildren().stream().anyMatch(n -> n.getName().equals(NAME)), "Home lists the factory wizard");
		File created = new File(app.getAppProperties().getApplicationLibraryPath(), "From wizard.capture_app");
		// Any folder left at that path is removed first, so the checks see only what this run
		// writes.
		FileUtils.deleteQuietly(created);
		try {
			newApplicationFromWizard(frame, wizard, "From wizard");
			ImpactModelFacade facade = (ImpactModelFacade) app.getImpactModelFacade();
			// Canonical files are compared so that different spellings of the same path match.
			assertEquals(created.getCanonicalFile(), facade.getGlobalContext().getApplicationImpactDataFileNode().getValue().getRootFolder().getCanonicalFile());
			assertTrue(new File(created, "application.xml").isFile(), "model written in the new application");
			assertNotNull(facade.getImpactNode().getValue().getCreationDate(), "creation date of the new application");
			// The name typed in the popup is also the inspection file name.
			assertEquals("From wizard", facade.getImpactNode().getValue().getReglage().getJobDetails().getJobRecording().getInspectionFileName());
			assertFactoryEquipment(facade.getImpactNode());
		} finally {
			FileUtils.deleteQuietly(created);
		}
	}

	/** A recorded inspection reviewed, then Home's wizard tab: the new application of the wizard, its laws computed, is inspected (no cursor error). */
	@Test
	void aNewApplicationOfTheWizardIsInspectedAfterAReview() throws Exception {
		HomeTest.start();
		// A recorded inspection is opened in review through HomeTest before the application with a
		// window starts.
		HomeTest.openInReview("Reviewed", 0, 1, 2);
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File created = new File(app.getAppProperties().getApplicationLibraryPath(), "Inspected.capture_app");
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected, so the final check can require that
		// there are none; the previous handler is put back in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.getUiImpact().getBtnAccueil().doClick();
				EventBus.publish("Home_WizardsTab", null);
			});
			newApplicationFromWizard(frame, new File(app.getAppProperties().getWizardLibraryPath(), NAME + ".capture_wiz"), "Inspected");
			SwingUtilities.invokeAndWait(() -> {
				EventBus.publish("Settings", null);
				// Only the getter is called here, with its result unused, before the laws are
				// computed.
				frame.getUiCalibration().getUiCalibrationBalayage();
				EventBus.publish("Settings_FocalLaws_ComputeLaws", null);
				EventBus.publish("Configuration", null);
			});
			// The result of this wait is not asserted; the acquisition screen check below decides.
			TestApplication.waitFor(frame.getUiReglage().getUiResumeReglage()::isShowing);
			SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection", null));
			UiAcquisitionDepartPr screen = APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
			TestApplication.waitFor(screen::isActive);
			// An empty task lets the events queued so far run before the checks.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(screen.isActive(), "the acquisition screen is entered");
			// Comparing with List.of() prints any collected exception when it fails.
			assertEquals(List.of(), errors);
			SwingUtilities.invokeAndWait(() -> APresenter.getUiPresenter(frame.getUiImpact(), UiImpactPr.class).resumeAccueil("Home"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			FileUtils.deleteQuietly(created);
		}
	}

	/** The zero calibration left open on a single-element application of the wizard, Home, Start on the factory Plate (64 elements): Equipment opens on its summary, no exception. */
	@Test
	void equipmentOfAnotherApplicationStartedOpensOnItsSummary() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) app.getFrame();
		File library = new File(app.getAppProperties().getApplicationLibraryPath());
		// Single is made from the wizard and deleted afterwards; the Plate folder is copied from
		// the factory repository.
		File created = new File(library, "Single.capture_app"), plate = new File(library, NAME + ".capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + plate.getName()), plate);
		UiSonde probe = frame.getUiPrepVerif().getUiSonde();
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			newApplicationFromWizard(frame, new File(app.getAppProperties().getWizardLibraryPath(), NAME + ".capture_wiz"), "Single");
			SwingUtilities.invokeAndWait(() -> {
				frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
				// The probe's cut is switched to DecMonoCirculaire, and it is given a diameter of
				// 10 below.
				probe.getUiDecoupage().getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMonoCirculaire);
			});
			HomeTest.type(probe.getUiDecoupage().getUiDecoupageMonoCirculaire().getFtfDiameter(), "10");
			SwingUtilities.invokeAndWait(() -> {
				// The zero calibration is started, then Home is requested and the save-application
				// popup is answered No.
				probe.getBtnZeroCalibration().doClick();
				EventBus.publish("Home", null);
				EventBus.publish("_SaveApplicationPopup_No", null);
			});
			UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
			// Plate is launched from Home and must end with the Calibration button selected.
			startAndWaitFor(frame, frame.getUiImpact().getBtnCalibration(), () -> home.launchApplication(new ApplicationImpactDataFile(plate)));
			SwingUtilities.invokeAndWait(() -> frame.getUiImpact().getBtnPrepVerif().doClick());
			// The empty task lets the events queued by the click run before isShowing is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(frame.getUiPrepVerif().getUiResumePrepVerif().isShowing(), "the summary of the Plate's equipment, not " + frame.getUiPrepVerif().getCardPanel().getSelectedItem());
			assertEquals(List.of(), errors);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			FileUtils.deleteQuietly(created);
		}
	}

	@Test
	void newModelOfTheFactoryLoads() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		ImpactModelFacade facade = (ImpactModelFacade) app.getImpactModelFacade();
		// A temporary folder outside the library, deleted in finally.
		File folder = Files.createTempDirectory("New").toFile();
		try {
			// A model from the factory is saved as the root file of the new folder, then loaded on
			// the event thread.
			Impact impact = facade.getFactoryModel().createImpact();
			facade.save(new ApplicationImpactDataFile(folder).getRootFile(), impact, Impact.class);
			SwingUtilities.invokeAndWait(() -> facade.loadApplication(folder, false));
			// The loaded equipment uses the time coder, as the factory application does.
			assertEquals(CoderType.Time, facade.getImpactNode().getPrepVerifNode().getCodeurNode().getTypeNode().getValue());
		} finally {
			FileUtils.deleteQuietly(folder);
		}
	}
}
