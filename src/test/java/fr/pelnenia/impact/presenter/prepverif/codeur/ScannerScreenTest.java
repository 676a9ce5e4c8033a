/*
 * Exercises the scanner screen opened from the equipment summary, and its effect on the model, the
 * report and the scanner library. The first test starts from the shared model of
 * EquipmentSummaryTest. The other two start from a factory application copied from the folder
 * named by the GEK_APP_HOME environment variable and launched through the home screen's presenter;
 * openPlateScanner brings each of them to the scanner screen. Edits are made on the screen's
 * widgets in EDT tasks and checked on the model's coder after Validate, or on the saved file.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import static fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportHTMLBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * The scanner screen (F18) as the summary's Modify opens it: the kind of mechanical scanner and
 * the input, resolution and direction of each of its axes go into the scanner of the model on
 * Validate; a scanner without a name is refused. A new kind keeps the equipment step valid.
 */
class ScannerScreenTest {

	@Test
	void kindAndAxesGoIntoTheModelAndANamelessScannerIsRefused() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		UiPrepVerif page = ((FrameImpact) GekkoUtil.getFrame()).getUiPrepVerif();
		UiCodeur screen = page.getUiCodeur();
		onEdt(() -> {
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(EquipmentSummaryTest.model(app));
			EventBus.publish("Equipement", null);
			return null;
		});
		onEdt(() -> {
			// The scanner screen is opened only after the selector is turned on, so it edits a
			// mechanical coder, which starts as a one-axis scanner.
			page.getUiResumePrepVerif().getBtnOnOff().getGroup().setSelectedItem(true);
			page.getUiResumePrepVerif().getBtnModifierCodeur().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals(CoderMecaType.OneAxis, screen.getCbbType().getSelectedItem(), "the mechanical scanner of the summary");
			assertFalse(screen.getCbbInput(1).isVisible(), "one axis");
			// Switching the kind to two axes shows the second axis row; its widgets are read in a
			// later task, after the change has been handled.
			screen.getCbbType().setSelectedItem(CoderMecaType.TwoAxis);
			return null;
		});
		onEdt(() -> {
			assertTrue(screen.getCbbInput(1).isVisible(), "two axes");
			assertEquals("Second axis", screen.getLblAxis(1).getText());
			screen.getCbbInput(1).setSelectedItem(2);
			screen.getFtfResolution(1).setValue(20.0);
			screen.getChkInverted(1).setSelected(true);
			// Clearing the name disables Validate. That state is read in its own task, after the
			// name change has been processed.
			screen.getFtfName().setValue("");
			return null;
		});
		assertFalse(onEdt(() -> screen.getBtnValider().isEnabled()), "no name: refused");
		onEdt(() -> {
			screen.getFtfName().setValue("XY scanner");
			return null;
		});
		onEdt(() -> {
			screen.getBtnValider().doClick();
			return null;
		});
		Codeur codeur = app.getImpactModelFacade().getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		assertTrue(codeur instanceof TwoAxisCoder, "the kind chosen");
		assertEquals("XY scanner", codeur.getIdNom());
		// Index 1 is the second axis, the one given input 2, resolution 20 and an inverted
		// direction.
		AxeCodeur second = ((TwoAxisCoder) codeur).getAxe().get(1);
		assertEquals(2, second.getInput());
		assertEquals(20, second.getResolution(), 1e-9);
		assertTrue(second.isInverted());
		assertTrue(onEdt(() -> page.getUiResumePrepVerif().isShowing()), "back to the summary");
	}

	/**
	 * The factory application launched as Home's Start does once the licence check passes; its scanner screen opened,
	 * for a mechanical scanner when the summary's selector is turned on first.
	 */
	private static FrameImpact openPlateScanner(boolean mechanical) throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		// The application folder is copied from the factory repository into this application's
		// library under the same name. When GEK_APP_HOME is unset, getenv returns null and File
		// resolves the path from the working directory.
		File folder = new File(app.getAppProperties().getApplicationLibraryPath(), "Plate.capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/" + folder.getName()), folder);
		UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
		// The launch calls the home presenter directly on the EDT instead of going through Home's
		// Start button.
		SwingUtilities.invokeAndWait(() -> home.launchApplication(new ApplicationImpactDataFile(folder)));
		// The Settings button becoming selected marks that the launch has finished.
		TestApplication.waitFor(frame.getUiImpact().getBtnCalibration()::isSelected);
		onEdt(() -> {
			// Selecting the PrepVerif button shows the equipment step; the mechanical selector and
			// Modify are used in the same task.
			frame.getUiImpact().getBtnPrepVerif().setSelected(true);
			if (mechanical) frame.getUiPrepVerif().getUiResumePrepVerif().getBtnOnOff().getGroup().setSelectedItem(true);
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierCodeur().doClick();
			return null;
		});
		return frame;
	}

	@Test
	void aSinusArmChosenOnTheFactoryApplicationOpensSettings() throws Exception {
		FrameImpact frame = openPlateScanner(true);
		UiCodeur screen = frame.getUiPrepVerif().getUiCodeur();
		onEdt(() -> {
			screen.getCbbType().setSelectedItem(CoderMecaType.BrasSinus);
			return null;
		});
		// Captures the three axis labels in the form the report lays them out, each after "Name".
		// They are read before Validate, so they are the labels of the sinus arm.
		String axes = onEdt(() -> "Name " + screen.getLblAxis(0).getText() + " Name " + screen.getLblAxis(1).getText() + " Name " + screen.getLblAxis(2).getText());
		onEdt(() -> {
			screen.getBtnValider().doClick();
			return null;
		});
		// Settings becoming enabled again shows that the new scanner kind leaves the equipment
		// step valid.
		assertTrue(onEdt(() -> frame.getUiImpact().getBtnCalibration().isEnabled()), "the equipment step is valid again: Settings open");
		// the report (as the job details' preview builds it) names each axis as the scanner page does
		Rapport report = UiGenerationRapportPr.buildDefaultRapport(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getImpactNode().getValue(), "", null, true, null, false);
		// Tags become spaces and runs of whitespace collapse to one space, so the labels captured
		// earlier can be matched as plain text followed by " Ultrasound"; a failure prints the
		// text from "Scanning" onwards.
		String text = ImpactRapportHTMLBuilder.buildSynchronHTMLReport(report, ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css"), null)
				.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(text.contains(axes + " Ultrasound"), text.substring(text.indexOf("Scanning")));
	}

	/** F19: the factory application's scanner (a time coder without a name), once named, goes into the scanner library under that name. */
	@Test
	void aScannerNamedOnTheFactoryApplicationIsSavedToTheLibrary() throws Exception {
		// Passing false leaves the summary's selector off, so the factory application's time coder
		// is the one edited.
		FrameImpact frame = openPlateScanner(false);
		File saved = new File(GekkoUtil.getApplication().getAppProperties().getCoderLibraryPath(), "Time coder.xml");
		SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
		try {
			// typeKeys enters the name as key strokes into the name field, not by setting its
			// value.
			HomeTest.typeKeys(frame.getUiPrepVerif().getUiCodeur().getFtfName(), "Time coder");
			onEdt(() -> {
				frame.getUiPrepVerif().getUiCodeur().getBtnSave().doClick();
				return null;
			});
			// The popup must be showing and prefilled with the typed name; otherwise null is
			// returned, which fails the equality.
			assertEquals("Time coder", onEdt(() -> popup.isShowing() ? popup.getFtfName().getText() : null), "the save popup proposes the name typed");
			onEdt(() -> {
				popup.getBtnValider().doClick();
				return null;
			});
			// The file name is the proposed name plus ".xml", and the coder read back keeps that
			// name.
			assertEquals("Time coder", ModelImpactFileHelper.getSingleton().load(Codeur.class, saved).getIdNom(), "the scanner is in the scanner library");
		} finally {
			saved.delete();
		}
	}
}
