/*
 * Each test moves between a review and an application in one run, inside
 * InspectionApplications.withoutError. reviewAtHome opens the shared "Switched" recording from
 * Home, recording it only when its capture folder is missing from the library, so later tests
 * reuse it. Navigation is driven by EventBus topics or button clicks, and ReviewTest.await polls
 * for the page key. Swing calls go through onEdt, and lambdas return null where no value is
 * needed. assertInspection is the shared end check: the screen is active with panes, ACQUISITION
 * is the current page, the model mode is recording, and five live views have essentials.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.tools.APresenter;

/**
 * From a review back to an application and from an application to a review, in one run: each way lands on the page
 * asked for (Inspection live with the application's views, or the review with every pane painting), without error.
 */
class ReviewAndApplicationTest {

	/**
	 * Base name of the shared recording: the capture folder is RECORDED + ".capture_acq", and the
	 * saved analysis is RECORDED + " analysis".
	 */
	private static final String RECORDED = "Switched";

	/** The single-element recording of the class (recorded once), its review opened from Home. */
	private static UiRelecturePr reviewAtHome() throws Exception {
		// The window is started before the library path is read and anything is recorded.
		TestApplication.startWithWindow();
		File recorded = new File(ReviewTest.library(), RECORDED + ".capture_acq");
		// Recorded only once per library; every later call opens the existing file from Home.
		if (!recorded.exists())
			ReviewTest.recordAndAnalyse(InspectionApplications.singleElement(), RECORDED);
		return ReviewTest.openAtHome(recorded);
	}

	/** Inspection live on the application, with its views. */
	private static UiAcquisitionDepartPr assertInspection() throws Exception {
		UiAcquisitionDepartPr screen = APresenter.getUiPresenter(ReviewTest.frame().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		// Polls until the screen is active and its pane map has entries, and only then runs the
		// checks on the event thread.
		ReviewTest.await(() -> screen.isActive() && !screen.getPaneViewsMap().isEmpty());
		onEdt(() -> {
			assertEquals(EnumNavigationMenu.ACQUISITION, ReviewTest.frame().getUiImpact().getLayeredPane().getCurrentKey());
			assertEquals(ModelMode.Acquisition_Enregistrement, DefaultContext.getGlobalContext().getCursorNodeManager().getContext().getModelModeNode().getValue());
			// Only live views whose essentials are set are counted.
			assertEquals(5, screen.getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() != null).count(),
					"A-scan (and its gate peaks), B-scan, C-scan and D-scan views");
			return null;
		});
		return screen;
	}

	@Test
	void aReviewFromHomeEndedToConfigurationGoesToInspectionLive() throws Exception {
		InspectionApplications.withoutError(() -> {
			reviewAtHome();
			ReviewTest.publish("Analysis_End", null);
			ReviewTest.publish("Analysis_EndPopup_Configuration", null);
			// Inspection is published only once the end popup's Configuration has made REGLAGES
			// the current page.
			ReviewTest.await(() -> ReviewTest.frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.REGLAGES);
			ReviewTest.publish("Inspection", null);
			assertInspection();
			return null;
		});
	}

	@Test
	void aReviewEndedAtHomeThenAnotherApplicationStartedGoesToInspectionLive() throws Exception {
		// The single-element application is made ready before the scenario starts.
		InspectionApplications.singleElement();
		InspectionApplications.withoutError(() -> {
			reviewAtHome();
			ReviewTest.publish("Analysis_End", null);
			ReviewTest.publish("Analysis_EndPopup_Home", null);
			// Start on the application with Home still on its inspections tab, as Start does once the licence check passed
			File library = new File(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath());
			onEdt(() -> {
				((UiAccueilPr) ReviewTest.frame().getUiImpact().getUiAccueil().getPresenter()).launchApplication(new ApplicationImpactDataFile(library.getPath(), "Single element"));
				return null;
			});
			// Waits only for Home to be left; the next page is not checked before Inspection is
			// published.
			ReviewTest.await(() -> ReviewTest.frame().getUiImpact().getLayeredPane().getCurrentKey() != EnumNavigationMenu.ACCUEIL);
			ReviewTest.publish("Inspection", null);
			assertInspection();
			return null;
		});
	}

	/** A review left by the Preferences page's Home, not by its End popup, ends there: the next application loads. */
	@Test
	void aReviewLeftForThePreferencesPageThenItsHomeThenTheGatelessFactoryApplicationStartedGoesToSettings() throws Exception {
		InspectionApplications.singleElement();
		InspectionApplications.withoutError(() -> {
			reviewAtHome();
			for (String button : new String[] { "Preferences", "its Home" })
				onEdt(() -> {
					// The label picks the button: the Preferences button first, then its Home,
					// each clicked in its own event-thread task.
					var bar = ReviewTest.frame().getUiImpact().getImpactNavigationPanel();
					(button.equals("Preferences") ? bar.getBtnPrefSystem() : bar.getBtnPrefSystemHome()).doClick();
					return null;
				});
			ReviewTest.await(() -> ReviewTest.frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.ACCUEIL);
			File library = new File(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath());
			onEdt(() -> { // the factory Plate, without gates, started as Start does once the licence check passed
				((UiAccueilPr) ReviewTest.frame().getUiImpact().getUiAccueil().getPresenter()).launchApplication(new ApplicationImpactDataFile(library.getPath(), "Plate"));
				return null;
			});
			// The gateless Plate launch is expected to land on the CALIBRATION page, not on
			// Inspection.
			ReviewTest.await(() -> ReviewTest.frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.CALIBRATION);
			return null;
		});
	}

	@Test
	void aReviewEndedThenTheSpecimenBarAppliedInInspectionLive() throws Exception {
		InspectionApplications.withoutError(() -> {
			reviewAtHome();
			// A fresh inspection of the single-element application is started straight from the
			// review.
			InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Specimen after review");
			UiAcquisitionDepartPr screen = assertInspection();
			UiSpecimenEditionBar bar = onEdt(() -> {
				// The function selector opens the mode menu, where the Specimen key's button
				// switches the edition mode. The edition bar then shown is returned from the event
				// thread.
				screen.getComponent().getFunctionSelector().doClick();
				ReviewTest.frame().getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(EditionMode.Specimen).doClick();
				return (UiSpecimenEditionBar) ReviewTest.frame().getCurrentEditionBar();
			});
			HomeTest.typeKeys(bar.getFtfThickness(), "25"); // another thickness: the views' ray paths are computed again
			onEdt(() -> {
				// Apply first, then Cancel to close the bar. The inspection check that follows
				// shows the views came back after the change.
				bar.getBtnApply().doClick();
				bar.getCancelButton().doClick();
				return null;
			});
			assertInspection();
			return null;
		});
	}

	@Test
	void anApplicationStartedThenASavedAnalysisOpenedFromHomePaintsItsPanes() throws Exception {
		InspectionApplications.withoutError(() -> {
			File saved = new File(ReviewTest.library(), RECORDED + " analysis.capture_acq");
			// The saved analysis is made only once. It is saved from the review with
			// Configuration_SaveAs, then the test waits for both its root and data files.
			if (!saved.exists()) {
				reviewAtHome();
				ReviewTest.publish("Configuration_SaveAs", null);
				ReviewTest.saveAs(ReviewTest.frame().getUiImpact().getSaveFileFolderPopup(), RECORDED + " analysis");
				InspectionImpactDataFile copy = new InspectionImpactDataFile(ReviewTest.library().getPath(), RECORDED + " analysis");
				ReviewTest.await(() -> copy.getRootFile().isFile() && copy.getDataFile().isFile());
			}
			// The application is started before the analysis is opened, which is the order this
			// test checks.
			InspectionApplications.launchAndInspect(InspectionApplications.singleElement(), "Started before analysis");
			assertInspection();
			// Four panes are expected to paint in the saved analysis's layouts.
			ReviewTest.assertViews(ReviewTest.openAtHome(saved), RECORDED + " analysis", 4);
			return null;
		});
	}
}
