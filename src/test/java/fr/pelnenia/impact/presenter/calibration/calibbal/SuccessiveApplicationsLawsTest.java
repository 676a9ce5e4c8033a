/*
 * Runs the whole application in a window and opens several applications one after another in the
 * same run. It checks how the scan laws, the Configuration and Inspection buttons and recording
 * follow each one. open copies the factory plate application under a new name and launches it from
 * Home, answering No when asked to keep the one already open. openAndCompute then computes its
 * laws and adds a gate, so Configuration turns on. The tests then edit a law parameter, build a
 * TFM layout and recording, or switch between linear and sector laws before Inspection, reading
 * the results from the global context on the event thread.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.TeeOutputStream;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.calibration.UiCalibration.CalibrationWizardType;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile.ERecordingMode;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * Applications opened one after another in one run (G2): a law parameter typed on any of them drops its laws, and
 * Configuration and Inspection are off until Compute.
 */
class SuccessiveApplicationsLawsTest {

	/** The factory application copied under the name, opened from Home (the open one not saved) as Start opens it once the licence check passed. */
	private static void open(String name) throws Exception {
		// Each name gets its own copy of the factory plate application in the library, which is
		// then opened as a separate application.
		FrameImpact frame = InspectionApplications.frame();
		File application = new File(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath(), name + ".capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app"), application);
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiImpact().getBtnAccueil().doClick();
			if (frame.getUiImpact().getResumeAccueilPopup().isShowing()) // an application open: not saved
				frame.getUiImpact().getResumeAccueilPopup().getBtnNo().doClick();
			((UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter()).launchApplication(new ApplicationImpactDataFile(application));
		});
		// Launching goes on after this task; the wait polls on the event thread until the
		// Calibration button is selected, taken as the sign that the application is open.
		TestApplication.waitFor(() -> HomeTest.onEdt(() -> frame.getUiImpact().getBtnCalibration().isSelected()));
		InspectionApplications.closeStartPopups();
	}

	/** The application opened (open), then its laws computed and a gate typed in Settings. */
	private static void openAndCompute(String name) throws Exception {
		FrameImpact frame = InspectionApplications.frame();
		open(name);
		// Resume, edit the scan laws and compute them with the button, then go to Settings and the
		// gates, and add a gate whose limits are typed next.
		SwingUtilities.invokeAndWait(() -> {
			frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
			frame.getUiCalibration().getUiCalibrationBalayage().getBtnCalcLois().doClick();
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierPorte().doClick();
			InspectionApplications.shownGates(frame).getBtnAdd().doClick();
		});
		UiPortes gates = HomeTest.onEdt(() -> InspectionApplications.shownGates(frame));
		// The gate runs from 5 to 25; the keys are typed outside the invokeAndWait blocks, between
		// the steps that open and leave the gate panel.
		HomeTest.typeKeys(gates.getFtfStart(), "5");
		HomeTest.typeKeys(gates.getFtfEnd(), "25");
		// Going back to Settings and then to the scan-law panel leaves the application where the
		// tests edit it; the laws must still be valid and Configuration on.
		SwingUtilities.invokeAndWait(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
		});
		assertTrue(HomeTest.onEdt(() -> lawsValid()), name + ": laws computed");
		assertTrue(HomeTest.onEdt(() -> frame.getUiImpact().getBtnReglage().isEnabled()), name + ": Configuration on");
	}

	/**
	 * Reads the global context's impact, so it runs on the event thread; every call here goes
	 * through HomeTest.onEdt.
	 */
	private static boolean lawsValid() {
		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
		return ((CalibrationBalayage) impact.getCalibration().getRafales().getRafale().get(0).getCalibTirs()).getBalayage().isLawsValidity();
	}

	/** The first application's laws computed and left as they are, the same laws of the next one edited. */
	@Test
	void anAngleStepTypedOnTheNextApplicationsOfARunDropsTheirLaws() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = InspectionApplications.frame();
		// The first application keeps its computed laws; only the later ones are edited.
		openAndCompute("First");
		for (String name : new String[] { "Second", "Third" }) {
			openAndCompute(name);
			// An angle step of 2 typed in the sector field is a change of law parameter, which
			// must drop the laws.
			HomeTest.typeKeys(frame.getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getUiBalayageSectoriel().getFtfPasAngulaire(), "2");
			// The empty task runs after anything the typing queued, so the check below sees its
			// effect.
			SwingUtilities.invokeAndWait(() -> { });
			// One check covers all three conditions: the laws are not valid, and neither
			// Configuration nor Inspection is enabled.
			assertFalse(HomeTest.onEdt(() -> lawsValid() || frame.getUiImpact().getBtnReglage().isEnabled() || frame.getUiImpact().getBtnAcquisition().isEnabled()),
					name + ": the laws are dropped, Configuration and Inspection off");
		}
	}

	/** A TFM application opened again in the run (its zone typed, its laws computed, a layout made) records as the first: Recording's Ok writes Tfm, Inspection on. */
	@Test
	void aTfmApplicationOpenedAgainRecordsTfmAsTheFirst() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = InspectionApplications.frame();
		// The same scan-law panel serves every application opened in the run.
		UiCalibrationBalayage laws = frame.getUiCalibration().getUiCalibrationBalayage();
		for (String name : new String[] { "Tfm1", "Tfm2" }) {
			open(name);
			SwingUtilities.invokeAndWait(() -> {
				frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true);
				frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
				laws.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.FTP);
			});
			// A 40 x 20 mm TFM zone is typed as keys, then the laws are computed through the
			// presenter.
			HomeTest.typeKeys(laws.getUiScanConfiguration().getUiFTP().getTxtLargeur(), "40");
			HomeTest.typeKeys(laws.getUiScanConfiguration().getUiFTP().getTxtHauteur(), "20");
			SwingUtilities.invokeAndWait(() -> {
				APresenter.getUiPresenter(laws, UiCalibrationBalayagePr.class).computeLaws(); // behind the TFM licence check
				// Publishing Configuration opens Settings; the wait below lasts until Settings is
				// fully built and its summary is shown.
				EventBus.publish("Configuration", null);
			});
			TestApplication.waitFor(() -> HomeTest.onEdt(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing()));
			SwingUtilities.invokeAndWait(() -> {
				// A layout is made from the first default layout with an A-scan view and
				// validated, then Recording is opened.
				frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
				frame.getUiReglage().getUiLayouts().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(0).doClick();
				frame.getUiReglage().getUiLayouts().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.A_SCAN);
				frame.getUiReglage().getUiLayouts().getBtnValider().doClick();
				frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
			});
			// Recording must show TFM, and its Ok must write TFM into the job recording of the
			// model, for the second application as for the first.
			assertEquals(ERecordingMode.TFM, HomeTest.onEdt(() -> frame.getUiReglage().getUiJobDetails().getUiDataFile().getCbbRecordingMode().getSelectedItem()), name + ": Recording shows Tfm");
			SwingUtilities.invokeAndWait(() -> frame.getUiReglage().getUiJobDetails().getBtnValider().doClick());
			assertEquals(EnumRecordingMode.TFM, HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue().getReglage().getJobDetails().getJobRecording().getRecordingMode()), name + ": Ok writes it");
			assertTrue(HomeTest.onEdt(() -> frame.getUiImpact().getBtnAcquisition().isEnabled()), name + ": Inspection on");
		}
	}

	/**
	 * G1, I1: a linear application (its gate's signal recorded, a C-scan layout) saved and opened again, its laws switched to Sector then back to
	 * Linear: Inspection runs with the laws of the moment, its live scans taking the frames of these laws only (no acquisition period fails).
	 */
	@Test
	void inspectionRunsWithTheLawsSwitchedBetweenLinearAndSector() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = InspectionApplications.frame();
		// The phased-array application is launched as Lin with linear laws computed, then launched
		// again from the current model under the same name, so it is saved and opened again.
		InspectionApplications.launch(InspectionApplications.phasedArray(), "Lin");
		InspectionApplications.computeLaws(EnumTypeBalayage.ELECTRONIQUE);
		InspectionApplications.launch(HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "Lin");
		InspectionApplications.closeStartPopups();
		// System.out is teed into a buffer during the loop so the program's log can be searched
		// afterwards; autoflush puts each line in both.
		PrintStream out = System.out; // the program's log
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new TeeOutputStream(out, log), true));
		// Sector then Linear, each computed just before Inspection, so the second pass inspects
		// with the laws switched back.
		for (EnumTypeBalayage type : new EnumTypeBalayage[] { EnumTypeBalayage.SECTORIEL, EnumTypeBalayage.ELECTRONIQUE }) {
			InspectionApplications.computeLaws(type);
			assertTrue(HomeTest.onEdt(() -> lawsValid()), type + ": laws computed");
			InspectionApplications.withoutError(() -> {
				SwingUtilities.invokeAndWait(() -> EventBus.publish("Inspection", null));
				assertTrue(TestApplication.waitFor(() -> HomeTest.onEdt(() -> frame.getUiAcquisition().getUiAcquisitionDepart().isShowing())), type + ": Inspection");
				return null;
			});
			// The shot count read from the acquisition information is checked against the number
			// expected for each scan type, showing that Inspection took the laws of the moment.
			assertEquals(type == EnumTypeBalayage.SECTORIEL ? 61 : 49, HomeTest.onEdt(() -> DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue().getShotCount()), type + ": its shots");
		}
		// Restored before the final check, so later output is not captured.
		System.setOut(out);
		// The captured log must not contain the message written when an acquisition period fails.
		assertFalse(log.toString().contains("Acquisition period failed"), "an acquisition period failed");
	}
}
