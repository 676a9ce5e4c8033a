/*
 * Drives the Settings screen of a running application window from end to end. Each test starts
 * from the state built in openSettings, clicks buttons and sets fields on the event thread through
 * onEdt, then checks the model held by the global context, the texts the info tools write and the
 * acquisition device. The model is one salvo with a 32-element probe taken from
 * CalibrationRulesTest, so the counts of elements, laws and shots below follow from that probe and
 * from the angles typed. Where a result arrives later, helpers poll with short sleeps: text for
 * pane contents, tof for gate measures, and inline loops for the device stopping or for measures
 * appearing.
 */
package fr.pelnenia.impact.presenter.calibration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.constant.CivaLawImportStatus;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
import fr.pelnenia.impact.gui.calibration.calibbal.ChooseInspectionFacePopup;
import fr.pelnenia.impact.gui.calibration.calibbal.UiApertureCustomPopup;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationParametersPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.presenter.calibration.calibbalatfm.UiCalibrationBalayageATFMPr;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiCustomSectorialTFMPopup;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportCivaLawBrowsePopupPr;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.gui.calibration.UiCalibration.CalibrationWizardType;
import fr.pelnenia.impact.gui.calibration.UiResumeCalibration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;

import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Settings summary as the program shows it (navigation "Settings" in the main window, over an
 * application holding one phased-array salvo): its bar adds, selects and deletes salvos, its
 * summaries follow the current salvo through the info tools, each "modify" opens its wizard, and
 * the laws computed there are shown on the summary and fired by the acquisition.
 */
class CalibrationSummaryScreenTest {
	/**
	 * The main window the application opens; the wizards and popups are reached through its
	 * UiCalibration.
	 */
	private FrameImpact frame;
	/**
	 * The Settings summary page, taken after showProcess has shown it, so every test starts on it.
	 */
	private UiResumeCalibration summary;

	/**
	 * Runs before each test, so each test finds a window showing the summary of a one-salvo model.
	 */
	@BeforeEach
	void openSettings() throws Exception {
		TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		ObjectFactory factory = GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel();
		// A 32-element model whose PrepVerif and Calibration are moved into an Impact made by the
		// application's own factory; the rest of that Impact keeps the factory's defaults.
		Impact model = CalibrationRulesTest.impact(32);
		Impact impact = factory.createImpact();
		impact.setPrepVerif(model.getPrepVerif());
		// The PrepVerif gets a CodeurTemps from the factory in place of the encoder the model
		// held.
		impact.getPrepVerif().setCodeur(factory.createCodeurTemps());
		impact.setCalibration(model.getCalibration());
		// Averaging X1 on the hardware settings of the first transducer; index 0 requires the
		// model to hold at least one transducer.
		ReglageHardTransducer hardware = factory.createReglageHardTransducer();
		hardware.setMoyennage(EnumMoyennage.X1);
		impact.getPrepVerif().getTransducers().getTransducer().get(0).setReglageHardTransducer(hardware);
		// The model must be in the global context before the Settings navigation below, so the
		// summary and the bar read this salvo.
		onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().setValue(impact));
		onEdt(() -> EventBus.publish("Settings", null));
		// Resume selects the summary page among the calibration wizards; its UiResumeCalibration
		// is read only after this has run on the event thread.
		onEdt(() -> frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true));
		summary = frame.getUiCalibration().getUiResumeCalibration();
	}

	/**
	 * Runs r on the event thread and waits for it. The second, empty invokeAndWait joins the back
	 * of the event queue, so anything r queued with invokeLater, repaints included, has run when
	 * onEdt returns. It cannot be called from the event thread itself.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** The text an info tool writes in the pane, laid out (it writes nothing at width 0), once it holds expected (5 s at most). */
	private static String text(javax.swing.JEditorPane pane, String expected) throws Exception {
		onEdt(() -> pane.setSize(400, 400));
		// A one-cell array, so the lambda run on the event thread can hand the text back; starting
		// empty makes the first pass of the loop read at once.
		String[] text = { "" };
		// the text read once a loop, on the event thread: the info tool may write the pane again between two reads
		for (int i = 0; i < 50 && !text[0].contains(expected); i++) {
			// There is no sleep before the first read and 100 ms between later reads, so 50 reads
			// wait about 5 s at most.
			if (i > 0) Thread.sleep(100);
			// Tags become spaces and runs of whitespace collapse to one, so "<b>Shots</b>\n16"
			// becomes " Shots 16" and a caller can match "Shots 16" across markup and line breaks.
			onEdt(() -> text[0] = pane.getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
		}
		// The last read is returned even if it never held expected, so the caller's assertion
		// fails with the text actually shown in its message.
		return text[0];
	}

	/**
	 * The live salvo list of the model in the global context; tests add and clear gates through it
	 * directly, without the wizards.
	 */
	private static List<Rafale> salvos() {
		return DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
	}

	/**
	 * Zero-based index of the current salvo, the one the summaries and wizards edit.
	 */
	private static int current() {
		return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
	}

	@Test
	void salvosAreAddedSelectedAndDeletedFromTheBar() throws Exception {
		assertTrue(summary.getResumePanelCalibrationBalayage().isShowing(), "a phased-array salvo shows its focal laws");
		assertTrue(summary.getResumePanelCalibrationRayTracing().isShowing());
		assertFalse(summary.getResumePanelCalibrationTofdConv().isVisible(), "and no TOFD calibration");
		// Selector buttons exist for keys past the salvo count but stay hidden; key 1 would be the
		// second salvo.
		assertFalse(summary.getSelectableRafales().getGroup().getButtonForKey(1).isVisible(), "one salvo, one selector button");
		// Delete is disabled while one salvo is left, so the model keeps at least one salvo.
		assertFalse(summary.getBtnDeleteSalvo().isEnabled(), "the last salvo stays");

		// Each click adds a salvo and makes it current.
		onEdt(() -> summary.getBtnAddRafale().doClick());
		onEdt(() -> summary.getBtnAddRafale().doClick());
		// Two clicks from one salvo give three salvos; the current index 2 is the last, counting
		// from zero.
		assertEquals(3, salvos().size());
		assertEquals(2, current(), "the new salvo is current");
		assertTrue(summary.getSelectableRafales().getGroup().getButtonForKey(2).isVisible());
		assertTrue(salvos().get(2).getCalibTirs() instanceof CalibrationBalayage, "its calibrations are made for its phased-array probe");
		assertTrue(salvos().get(2).getCalibAmplitude() instanceof CalibrationAmplitudeMulti);
		// The three layout lists (signal forms, soft gains, dynamics) each hold one entry per
		// salvo.
		assertEquals(List.of(3, 3, 3), layoutSettingsCounts(), "the layouts have the display settings of each salvo");

		// Key 1 selects the second salvo; deleting it leaves the former indexes 0 and 2,
		// renumbered 0 and 1.
		onEdt(() -> summary.getSelectableRafales().getGroup().getButtonForKey(1).doClick());
		assertEquals(1, current(), "selected from the bar");
		onEdt(() -> summary.getBtnDeleteSalvo().doClick());
		assertTrue(summary.getDeleteRafalePopup().isShowing(), "deletion asks first");
		// Validating the popup is what deletes; without it the counts below would stay at 3.
		onEdt(() -> summary.getDeleteRafalePopup().getBtnValider().doClick());
		assertEquals(2, salvos().size());
		assertEquals(0, current(), "the salvo before the deleted one becomes current");
		assertFalse(summary.getSelectableRafales().getGroup().getButtonForKey(2).isVisible());
		assertEquals(List.of(2, 2, 2), layoutSettingsCounts(), "and lose those of the salvo deleted");
	}

	/** Counts of the signal forms, soft gains and dynamics of the layouts. */
	private static List<Integer> layoutSettingsCounts() {
		LayoutAcquisition layouts = DefaultContext.getGlobalContext().getImpactNode().getValue().getApplication().getFamilleApp().getLayoutAcquisition();
		return List.of(layouts.getSignalForm().size(), layouts.getGainSoft().size(), layouts.getDynamic().size());
	}

	/**
	 * Changes the sector scan from the ray-tracing Modify button, then follows the computed laws
	 * from the wizard to the summary and into the settings data built for the device.
	 */
	@Test
	void modifyOpensTheWizardWhoseLawsTheSummaryShowsAndTheAcquisitionFires() throws Exception {
		// The ray-tracing summary starts with the 5 mm probe offset of the model built in
		// openSettings.
		assertTrue(text(summary.getEditorPaneCalibrationRayTracing(), "5 mm").contains("5 mm"), "ray tracing: the probe offset");
		onEdt(() -> summary.getBtnModifierCalibrationRayTracing().doClick());
		UiCalibrationBalayage wizard = frame.getUiCalibration().getUiCalibrationBalayage();
		assertTrue(APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).isPresenterShowing(), "the probe is placed in the focal-law wizard");

		UiBalayageSectoriel sector = wizard.getUiScanConfiguration().getUiBalayageSectoriel();
		// Offset 12 mm, then 40° to 70° by 2°: (70 - 40) / 2 + 1 = 16 laws, the count checked on
		// the summary and in the timeslots below.
		onEdt(() -> {
			sector.getFtfOffset().setValue(12.0);
			sector.getFtfAngleDebut().setValue(40.0);
			sector.getFtfAngleFin().setValue(70.0);
			sector.getFtfPasAngulaire().setValue(2.0);
		});
		// Compute writes the laws into the salvo's Reglages, which is read back below.
		onEdt(() -> wizard.getBtnCalcLois().doClick());
		onEdt(() -> EventBus.publish("Settings", null)); // the bar's Settings (gated off here: this Equipment is not complete)
		assertTrue(summary.isShowing(), "Settings in the bar goes back to the summary");
		// Polled for "Shots 16" because the info tool rewrites the pane after the laws change.
		String text = text(summary.getEditorPaneCalibrationBalayage(), "Shots 16");
		assertTrue(text.contains("Shots 16"), "16 laws shown: " + text);
		// The 12 mm offset typed in the wizard reaches the ray-tracing summary.
		assertTrue(text(summary.getEditorPaneCalibrationRayTracing(), "12 mm").contains("12 mm"));

		Reglages laws = (Reglages) ((CalibrationBalayage) salvos().get(0).getCalibTirs()).getBalayage().getReglages();
		// An immutable copy of the acquisition model at index 0, the form that
		// SettingsGeneratorDataProducerGeneric takes to build what the device fires.
		IImmutableModelImpact acquisition = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, 0).createImmutableModelImpact();
		// Only the first salvo is checked; the casts assume the producer builds a
		// FullSettingsDataGeneric holding Salvo entries.
		Salvo fired = (Salvo) ((FullSettingsDataGeneric) new SettingsGeneratorDataProducerGeneric().create(new IImmutableModelImpact[] { acquisition })).salvoes.get(0);
		assertEquals(16, fired.timeslots.length, "one timeslot per law");
		// Channel of the 32nd emitting element of law 0; emissionDelays is looked up by channel,
		// not by position in the law.
		int channel = laws.getListVoiesEmissions(0, 0)[31];
		// Law 15 is the last of the 16; its delay on that channel must reach the device within
		// 1e-6.
		assertEquals(laws.getListRetardsEmission(0, 0, 15)[31], fired.timeslots[15].emissionDelays.get(channel), 1e-6, "the device fires the computed delays");
	}

	@Test
	void nextGoesOnUnlessTheGatesExceedTheCScans() throws Exception {
		// The loop runs from 0 to the maximum inclusive, so salvo 0 gets one gate more than the
		// C-scans allow.
		for (int i = 0; i <= fr.pelnenia.impact.core.HardwarePropertiesManager.getCountOfCScanMax(); i++)
			salvos().get(0).getPortes().getPorte().add(new Porte());
		// the button's topic: the button itself is enabled only while the settings are valid (laws computed, gates in the window)
		onEdt(() -> EventBus.publish("Settings_Resume_ValidateNext", APresenter.getUiPresenter(summary, UiResumeCalibrationPr.class)));
		// The topic's handler checks the gate count against the C-scans and shows this popup
		// instead of going on.
		assertTrue(summary.getGateLimitReachedPopup().isShowing(), "too many gates for the C-scans");
		onEdt(() -> summary.getGateLimitReachedPopup().getBtnValider().doClick());
		assertFalse(summary.getGateLimitReachedPopup().isShowing());
		// Empties the gate list of salvo 0 again, including anything it held before the loop.
		salvos().get(0).getPortes().getPorte().clear();
	}

	@Test
	void theGatesWizardChoosesWhatTheGateSelectedRecords() throws Exception {
		// Opens the gates wizard; the add topic is then published directly, as the wizard's Add
		// button would.
		onEdt(() -> summary.getBtnModifierPorte().doClick());
		onEdt(() -> EventBus.publish("Settings_Gates_Add", null));
		UiPortes gates = null;
		// Searches two levels down under UiCalibration for the UiPortes that is showing. The cast
		// assumes each direct child is a Container, and gates stays null, failing the next line,
		// if no UiPortes is showing.
		for (java.awt.Component c : frame.getUiCalibration().getComponents())
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				if (k instanceof UiPortes && k.isShowing()) gates = (UiPortes) k;
		JComboBox<EnumTypeEnregistrement> recording = gates.getCbxEnregistrement();
		assertEquals(EnumTypeEnregistrement.PIC, recording.getSelectedItem(), "a new gate records its peak");
		// Selecting in the combo box writes through to the model's first gate of salvo 0, with no
		// Valid step.
		onEdt(() -> recording.setSelectedItem(EnumTypeEnregistrement.SIGNAL));
		assertEquals(EnumTypeEnregistrement.SIGNAL, salvos().get(0).getPortes().getPorte().get(0).getEnregistrement(), "or its signal, chosen");
	}

	/** The focal-law wizard opened from the summary, its scan type set. */
	private UiCalibrationBalayage openWizard(UiCalibrationBalayage.EnumTypeBalayage type) throws Exception {
		// The scan type is set after the wizard opens, on the current salvo's CalibrationBalayage.
		onEdt(() -> summary.getBtnModifierCalibrationBalayage().doClick());
		UiCalibrationBalayage wizard = frame.getUiCalibration().getUiCalibrationBalayage();
		onEdt(() -> wizard.getUiScanConfiguration().getCbxScanType().setSelectedItem(type));
		return wizard;
	}

	/**
	 * Always reads salvo 0, not the current one; the cast fails if its CalibTirs is not a
	 * CalibrationBalayage.
	 */
	private static Balayage scan() {
		return ((CalibrationBalayage) salvos().get(0).getCalibTirs()).getBalayage();
	}

	@Test
	void theGainOfANewSalvoIsTypedInTheWizardAndAdjustBringsItsEchoTo80Percent() throws Exception {
		// The new salvo becomes current at index 1, so the wizard opened next edits salvo 1, whose
		// window is read below.
		onEdt(() -> summary.getBtnAddRafale().doClick());
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
		CalibrationBalayage window = (CalibrationBalayage) salvos().get(1).getCalibTirs();
		// Keys are typed rather than a value set, so the field's own edit path writes the model.
		fr.pelnenia.impact.presenter.accueil.HomeTest.typeKeys(wizard.getPanelNavigation().getGain().getMainComponent(), "3");
		assertEquals(3, window.getGain().getGainNumAjustement(), 1e-9, "the gain field edits the gain of the new salvo");
		onEdt(() -> wizard.getBtnCalcLois().doClick());
		onEdt(() -> wizard.getBtnAdjustGain().doClick());
		// Adjust starts the device; up to 100 polls of 100 ms, 10 s in all, wait for it to stop.
		for (int i = 0; i < 100 && APresenter.getControleAcquisition().isStarted(); i++) Thread.sleep(100);
		assertFalse(APresenter.getControleAcquisition().isStarted(), "the device stops once adjusted on a frame");
		assertEquals(3, window.getGain().getGainNumAjustement(), 1e-9, "the gain typed, an adjustment the device is not sent here, stays");
		// The gain sent is the analogue elementary gain plus the numeric sum; it stays within 0.5
		// dB of 0 because an echo already near 80 % needs almost no change.
		assertEquals(0, window.getGain().getGainAnaElementaire() + window.getGain().getGainNumSomme(), 0.5, "the highest echo of the emulated device (about 80 %) brought to 80 % by the gain sent");
		assertNotEquals(0, window.getGain().getGainAnaElementaire() + window.getGain().getGainNumSomme(), "the gain sent changed: the echo of this one-sample window (77-79 %) raised");
	}

	@Test
	void fastTfmFiresPlaneWavesAtTheAnglesOfTheCustomSectorialPopup() throws Exception {
		UiFTPOptions options = openWizard(UiCalibrationBalayage.EnumTypeBalayage.FTP).getUiFTPOptions();
		// In standard mode the options button is off and each of the 32 elements fires once,
		// giving 32 shots.
		assertFalse(options.getOptionBtn().isEnabled(), "standard mode: every element fires");
		assertEquals(32, ImpactTools.computeNbShotEmission(((FTP) scan())));
		onEdt(() -> options.getBtnTfmMode().setSelectedItem(Boolean.TRUE));
		assertTrue(ImpactTools.isPWI(((FTP) scan())), "fast mode: plane waves");
		// Plane waves at the sector's 40° to 70° by 1°: 70 - 40 + 1 = 31 shots.
		assertEquals(31, ImpactTools.computeNbShotEmission(((FTP) scan())), "at the 40-70° of the probe's sector scan");
		UiCustomSectorialTFMPopup popup = options.getCustomSectorialTFMPopup();
		onEdt(() -> options.getOptionBtn().doClick());
		assertTrue(popup.getAutoAngleCheckbox().isSelected());
		assertFalse(popup.getFtfAngleDebut().isEnabled(), "automatic angles");
		// Unchecking automatic angles enables the start angle; 60° to 70° by 1° then gives 70 - 60
		// + 1 = 11 shots in the popup.
		onEdt(() -> popup.getAutoAngleCheckbox().doClick());
		onEdt(() -> popup.getFtfAngleDebut().setValue(60.0));
		assertEquals(11, ((Number) popup.getFtfNbTir().getValue()).intValue(), "60-70° by 1°");
		// Cancel drops the popup's edits, so the scan keeps its 31 shots.
		onEdt(() -> popup.getBtnAnnuler().doClick());
		assertEquals(31, ImpactTools.computeNbShotEmission(((FTP) scan())), "cancel puts the angles back");
		onEdt(() -> options.getOptionBtn().doClick());
		// Reopened, the automatic angles are unchecked again before the step is typed.
		onEdt(() -> popup.getAutoAngleCheckbox().doClick());
		// 40° to 70° by 5°: (70 - 40) / 5 + 1 = 7 shots, applied only once Valid is clicked.
		onEdt(() -> popup.getFtfPasAngulaire().setValue(5.0));
		onEdt(() -> popup.getBtnValider().doClick());
		assertFalse(popup.isShowing());
		assertEquals(7, ImpactTools.computeNbShotEmission(((FTP) scan())), "40-70° by 5°");
	}

	@Test
	void aCustomApertureAndTheInspectionFaceAreChosenInTheirPopups() throws Exception {
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL);
		UiBalayageSectoriel sector = wizard.getUiScanConfiguration().getUiBalayageSectoriel();
		// The filter button stays disabled until the Custom aperture type is chosen.
		assertFalse(sector.getConfigFilterBtn().isEnabled(), "standard aperture");
		onEdt(() -> sector.getCustomConfigEnableSelector().getGroup().getButtonForKey(ApertureNode.ApertureType.Custom).doClick());
		onEdt(() -> sector.getConfigFilterBtn().doClick());
		UiApertureCustomPopup aperture = sector.getUiApertureCustomPopup();
		assertTrue(aperture.isShowing());
		onEdt(() -> {
			// First element 30 with 8 elements asks for elements 30 to 37, past the 32 of the
			// probe, so Valid leaves the custom aperture with no emission elements.
			aperture.getTxtFirstElement().setValue(30);
			aperture.getTxtElementCount().setValue(8);
		});
		onEdt(() -> aperture.getBtnValider().doClick());
		assertTrue(((CustomAperture) ((BalayageSectoriel) scan()).getAperture()).getEmissionElements().isEmpty(), "elements 30-37: not on the 32-element probe");
		onEdt(() -> sector.getConfigFilterBtn().doClick());
		onEdt(() -> {
			// Elements 5 to 12, all on the probe.
			aperture.getTxtFirstElement().setValue(5);
			aperture.getTxtElementCount().setValue(8);
		});
		onEdt(() -> aperture.getBtnValider().doClick());
		onEdt(() -> {
			// A sector of 40° to 70° by 2°, 16 laws, each firing the 8 chosen elements.
			sector.getFtfAngleDebut().setValue(40.0);
			sector.getFtfAngleFin().setValue(70.0);
			sector.getFtfPasAngulaire().setValue(2.0);
		});
		onEdt(() -> wizard.getBtnCalcLois().doClick());
		Reglages laws = (Reglages) scan().getReglages();
		assertEquals(8, laws.getListRetardsEmission(0, 0, 0).length, "the laws fire the 8 elements chosen");
		// Element numbers count from 1, so the 5th element sits at index 4 of the first row of the
		// salvo's emission element numbers; it must be the first channel of law 0.
		assertEquals(ImpactTools.computeEmissionElementNumbers(salvos().get(0).getTransducerEmission())[0][4], laws.getListVoiesEmissions(0, 0)[0], "from the 5th");

		onEdt(() -> sector.getBtnChooseInspectionFace().doClick());
		ChooseInspectionFacePopup face = wizard.getChooseInspectionFacePopup();
		assertTrue(face.isShowing());
		// On Valid, the chosen face is written to the current salvo's transducer positioning node.
		onEdt(() -> face.getGroup().getButtonForKey(EnumInspectionFace.P_1_B).doClick());
		onEdt(() -> face.getBtnValider().doClick());
		assertEquals(EnumInspectionFace.P_1_B, DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().getEnumInspectionFaceNode().getValue());
		assertFalse(face.isShowing());
	}

	@Test
	void theGridOfAComputedTfmZoneIsVerifiedOnItsOwnPage() throws Exception {
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.FTP);
		assertTrue(wizard.getPnlGridVerification().isVisible(), "a TFM zone");
		assertFalse(wizard.getBtnGridVerification().isEnabled(), "no laws yet");
		onEdt(() -> APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).computeLaws()); // behind the TFM licence check
		((CalibrationBalayage) salvos().get(0).getCalibTirs()).getGain().setGainAnaElementaire(10); // a gain sent above 0 dB (no field types it: the side panel's is the adjustment), which the page takes and 80 % lowers
		// The page takes the 10 dB gain sent set just above; its Percent button later lowers it.
		onEdt(() -> wizard.getBtnGridVerification().doClick());
		UiGridVerification page = frame.getUiCalibration().getUiGridVerification();
		assertTrue(page.isShowing());
		GridVerification gv = ((FTP) scan()).getGridVerification();
		// The grid verification covers the salvo's window depth, the CalibrationBalayage's
		// Profondeur.
		assertEquals(((CalibrationBalayage) salvos().get(0).getCalibTirs()).getProfondeur(), gv.getProfondeur(), 1e-9, "over the window of the salvo");
		onEdt(() -> page.getBtnInstructions().doClick());
		assertTrue(page.getUiPopUpInstructions().isShowing());
		onEdt(() -> page.getUiPopUpInstructions().getBtnOK().doClick());

		UiGridVerificationParametersPopup popup = page.getParametersPopup();
		onEdt(() -> page.getOptionBtn().doClick());
		onEdt(() -> popup.getFtfAmplitudeTolerance().setValue(1.5));
		// Cancel restores the tolerance, which stays at 3.
		onEdt(() -> popup.getBtnAnnuler().doClick());
		assertEquals(3, ((FTP) scan()).getGridVerification().getTolerance(), 1e-9, "cancel puts the tolerance back");
		onEdt(() -> page.getOptionBtn().doClick());
		onEdt(() -> popup.getFtfAmplitudeTolerance().setValue(1.5));
		onEdt(() -> popup.getCbbIncrementDirection().setSelectedItem(EnumIncrementDirection.VERTICAL));
		// In automatic mode the increment count is disabled; switching to MANUAL enables it so 2
		// can be set.
		assertFalse(popup.getFtfNbIncrement().isEnabled(), "automatic: one increment of the grid step");
		onEdt(() -> popup.getAutoManualBtn().getGroup().getButtonForKey(EnumAutoManualMode.MANUAL).doClick());
		onEdt(() -> popup.getFtfNbIncrement().setValue(2));
		// Valid stores the parameters and starts measuring on the device; the info pane then shows
		// the 1.5 dB and the vertical direction.
		onEdt(() -> popup.getBtnValider().doClick());
		String text = text(page.getParametersInfoPane(), "1.5 dB");
		assertTrue(text.contains("1.5 dB") && text.contains("Vertical direction"), text);

		// validated, the parameters are measured on the device's TFM frames: a row per increment
		for (int i = 0; i < 100 && ((FTP) scan()).getGridVerification().getMeasures().isEmpty(); i++) Thread.sleep(100);
		// With 2 increments the first measure holds 3 rows: the start position plus one row per
		// increment.
		GridVerificationMeasure measure = ((FTP) scan()).getGridVerification().getMeasures().get(0);
		assertEquals(3, measure.getRows().size(), "the first position and two increments");
		// One SDH is found, and the second row holds one amplitude for it.
		assertTrue(measure.getNbSDH() == 1 && measure.getRows().get(1).getAmplitudes().size() == 1, "the echo of the emulated device");
		text = text(page.getPopupInfo().getParametersInfoPane(), "Completed");
		// The popup shows "Completed 1" once the measure falls within the 1.5 dB tolerance.
		assertTrue(page.getPopupInfo().isShowing() && text.contains("Completed 1"), "within 1.5 dB: " + text);
		onEdt(() -> page.getPopupInfo().getBtnOK().doClick());
		onEdt(() -> page.getBtnTable().doClick());
		assertTrue(page.getUiMeasureTablePopupInfo().isShowing());
		text = text(page.getUiMeasureTablePopupInfo().getParametersInfoPane(), "Completed");
		assertTrue(text.contains("Completed 1"), text);
		onEdt(() -> page.getUiMeasureTablePopupInfo().getBtnOK().doClick());
		// The list fills later, so it is polled for up to 5 s until its single zone appears.
		for (int i = 0; i < 50 && page.getList().getModel().getSize() == 0; i++) Thread.sleep(100);
		assertEquals(1, page.getList().getModel().getSize(), "the zone measured");
		// The adjustment and the gain sent are read before Percent, to check which of them it
		// changes.
		double adjustment = ((FTP) scan()).getGridVerification().getGain().getGainNumAjustement();
		double general = ((FTP) scan()).getGridVerification().getGain().getGainAnaElementaire() + ((FTP) scan()).getGridVerification().getGain().getGainNumSomme();
		onEdt(() -> page.getBtnPercent().doClick());
		var gain = ((FTP) scan()).getGridVerification().getGain();
		// Percent scales the gain sent by 20·log10(80/81), about -0.108 dB, for an echo read at 81
		// %. From 10 dB this gives about 9.89 dB; Math.max keeps the expected value at 0 dB or
		// above, and the tolerance is 0.2 dB.
		assertEquals(Math.max(0, general + 20 * Math.log10(80 / 81.0)), gain.getGainAnaElementaire() + gain.getGainNumSomme(), 0.2,
				"the gain sent, the echo (80 % and a noise of 2 % at most) brought to 80 %");
		assertTrue(gain.getGainAnaElementaire() + gain.getGainNumSomme() < general, "the gain sent lowered from " + general);
		assertEquals(adjustment, gain.getGainNumAjustement(), "the adjustment stays");

		// Leaving the page for the summary stops the acquisition.
		onEdt(() -> EventBus.publish("Settings", null));
		assertFalse(APresenter.getControleAcquisition().isStarted(), "the device stops with the page");
		onEdt(() -> summary.getBtnModifierCalibrationBalayage().doClick());
		// The grid-verification button stays selected while a measure is kept.
		assertTrue(wizard.getBtnGridVerification().isSelected(), "verified");
		RafaleNode salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode();
		EnumSignalForm form = salvo.getEnumSignalFormNode().getValue();
		// getButtons is keyed by a boolean; the key form != ENVELOPE picks the button whose click
		// changes the current form, so the question appears whichever form the salvo starts with.
		javax.swing.AbstractButton envelope = wizard.getBtnEnvelope().getButtons().get(form != EnumSignalForm.ENVELOPE);
		onEdt(() -> envelope.doClick());
		// No closes the question and leaves both the form and the measure unchanged.
		onEdt(() -> question().getBtnNo().doClick());
		assertEquals(form, salvo.getEnumSignalFormNode().getValue(), "No keeps the signal form and the measure");
		onEdt(() -> envelope.doClick());
		// Yes changes the form, clears the measures and unselects the verification button.
		onEdt(() -> question().getBtnYes().doClick());
		assertNotEquals(form, salvo.getEnumSignalFormNode().getValue());
		assertTrue(((FTP) scan()).getGridVerification().getMeasures().isEmpty(), "Yes drops the measure");
		assertFalse(wizard.getBtnGridVerification().isSelected());
	}

	@Test
	void theGridVerificationPanesShowTheEchodynamicCurveAndTheImageOfTheRunningTfmSalvo() throws Exception {
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.FTP);
		// An X offset of 3 mm, typed before Compute, so the zone image is centred on it.
		fr.pelnenia.impact.presenter.accueil.HomeTest.typeKeys(wizard.getUiScanConfiguration().getUiFTP().getTxtOffsetX(), "3");
		onEdt(() -> APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).computeLaws()); // behind the TFM licence check
		onEdt(() -> wizard.getBtnGridVerification().doClick());
		UiGridVerification page = frame.getUiCalibration().getUiGridVerification();
		// Both panes are polled, up to 5 s each, until their view holds an image; each must then
		// show bounds other than the unit rectangle at the origin.
		for (ScanLayeredPane pane : List.of(page.getEchodynLayerPane(), page.getTScanLayerPane())) {
			ImpactView2D<?, ?> view = (ImpactView2D<?, ?>) pane.getScanView();
			for (int i = 0; i < 50 && (view.getImageResult() == null || view.getImageResult().getImage() == null); i++) Thread.sleep(100);
			assertNotEquals(new Rectangle2D.Double(0, 0, 1, 1), view.getShownUserBounds(), view.getViewEssentials().getViewType() + ": the device's frames shown");
		}
		assertTrue(ImpactView2DTools.isEchodyn(page.getEchodynLayerPane().getScanView().getViewEssentials().getViewType().toViewType()), "an echodynamic curve");
		assertEquals(ViewType.FTPScan2D, page.getTScanLayerPane().getScanView().getViewEssentials().getViewType().toViewType(), "the zone's image, as Inspection's");
		FTP zone = (FTP) scan();
		Rectangle2D image = ((ImpactView2D<?, ?>) page.getTScanLayerPane().getScanView()).getShownUserBounds();
		// For a zone width w the left edge is 3 - w/2; a 50 mm zone, for example, starts at -22.
		assertEquals(3 - zone.getLargeur() / 2, image.getX(), 1e-9, "its columns in mm, centred on the X offset typed");
		assertEquals(zone.getLargeur(), image.getWidth(), 1e-9, "over the zone's width");
		assertEquals(zone.getHauteur(), image.getHeight(), 1e-4, "each row a cell, over the depths of the zone");
		// True when the leftmost column has no fully transparent pixel. >>> 24 keeps the ARGB
		// alpha byte, so 0x00FFFFFF counts as empty and 0xFF000000 as filled.
		java.util.function.BooleanSupplier filled = () -> {
			java.awt.image.BufferedImage pixels = ((ImpactView2D<?, ?>) page.getTScanLayerPane().getScanView()).getImageResult().getImage();
			return java.util.stream.IntStream.range(0, pixels.getHeight()).allMatch(y -> pixels.getRGB(0, y) >>> 24 != 0);
		};
		for (int i = 0; i < 50 && !filled.getAsBoolean(); i++) Thread.sleep(100); // the image of a later frame under load
		assertTrue(filled.getAsBoolean(), "filled between two rows of the zone");
	}

	/** The yes/no question shown over the window. */
	private MessagePopupYesNo question() {
		// The first showing yes/no popup in the frame's layered pane; orElseThrow fails the test
		// if none is shown.
		return (MessagePopupYesNo) Arrays.stream(frame.getLayeredPane().getComponents()).filter(c -> c instanceof MessagePopupYesNo && c.isShowing()).findFirst().orElseThrow();
	}

	@Test
	void aLawFileImportedBecomesTheLawsOfTheSalvo(@TempDir Path dir) throws Exception {
		// The law file goes in a Weld/laws folder; the browse popup is pointed at that folder
		// below, and the summary later shows Weld.
		Path laws = Files.createDirectories(dir.resolve("Weld/laws")).resolve("weld.law");
		// Columns are law, element, emission delay and reception delay in µs: three laws on two
		// elements, where "-" leaves element 2 of law 2 with no reception.
		Files.write(laws, Arrays.asList("# law element emission reception (µs)", "1 1 0.5 0.5", "1 2 0 0", "2 1 0 0", "2 2 0.25 -", "3 1 0 0", "3 2 0 0"));
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS);
		// Back on the summary before any import, the CIVA scan shows no file.
		onEdt(() -> EventBus.publish("Settings", null)); // the bar's Settings (gated off here: this Equipment is not complete)
		String text = text(summary.getEditorPaneCalibrationBalayage(), "Scan civa import");
		assertTrue(text.contains("Scan civa import"), "no file yet: " + text);

		onEdt(() -> summary.getBtnModifierCalibrationBalayage().doClick());
		UiCivaLaws civa = wizard.getUiScanConfiguration().getUiCivaLaws();
		onEdt(() -> civa.getImportButton().doClick());
		assertTrue(civa.getImportCivaLawBrowsePopup().isShowing());
		// The browse popup is pointed straight at the folder, then its first entry, weld.law, is
		// selected.
		onEdt(() -> APresenter.getUiPresenter(civa.getImportCivaLawBrowsePopup(), ImportCivaLawBrowsePopupPr.class).setDirectoryDisplayed(laws.getParent().toFile()));
		onEdt(() -> civa.getImportCivaLawBrowsePopup().getSliderList().setSelectedIndex(0));
		onEdt(() -> civa.getImportCivaLawBrowsePopup().getBtnValider().doClick());
		assertEquals("weld.law", civa.getFtf_CivaFileName().getValue());
		assertEquals(3, ((Number) civa.getFtf_NbTir().getValue()).intValue(), "three laws");
		assertEquals(2, ((Number) civa.getFtf_NbEmitters().getValue()).intValue());
		assertEquals(CivaLawImportStatus.VALID, civa.getLblOptionsMsg().getValue());
		Reglages imported = (Reglages) scan().getReglages();
		// Three sequences, one per law of the file.
		assertEquals(3, imported.getNbSequences(0), "law 2 receives on element 1 only: one sequence per law");
		// Law 1, element 1 emits at the 0.5 µs written in the file; the laws hold floats, hence
		// 0.5f.
		assertEquals(0.5f, imported.getListRetardsEmission(0, 0, 0)[0]);
		// Law index 1 is law 2, with a single reception channel.
		assertEquals(1, imported.getListVoiesReceptions(0, 1).length);
		assertTrue(scan().isLawsValidity());

		// A new file naming element 40; importing it through the presenter raises the exception
		// popup.
		Files.write(laws, Arrays.asList("1 1 0 0", "1 40 0 0"));
		onEdt(() -> APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).importCivaLaws(laws.toFile()));
		assertTrue(civa.getInformationCivaLawExceptionPopup().isShowing(), "element 40 is not on the 32-element probe");
		onEdt(() -> civa.getInformationCivaLawExceptionPopup().getBtnValider().doClick());
		// Compared with the Reglages held before, so a refused import must keep the earlier laws.
		assertEquals(imported, scan().getReglages(), "the laws imported before stay");
		onEdt(() -> EventBus.publish("Settings", null)); // the bar's Settings (gated off here: this Equipment is not complete)
		text = text(summary.getEditorPaneCalibrationBalayage(), "Weld");
		// The summary shows the folder name and the 3 shots of the first file.
		assertTrue(text.contains("Weld") && text.contains("Shots 3"), text);
	}

	@Test
	void anAtfmScanIsSetInItsOwnWizardOnceLicensed() throws Exception {
		// A central frequency of 5 MHz; the pixel counts below come from its wavelength.
		salvos().get(0).getTransducerEmission().getSonde().setFreqCentrale(5);
		UiCalibrationBalayage wizard = openWizard(UiCalibrationBalayage.EnumTypeBalayage.ATFM);
		// Without the ATFM licence the combo box falls back to SECTORIEL.
		assertEquals(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL, wizard.getUiScanConfiguration().getCbxScanType().getSelectedItem(), "refused without the ATFM licence");
		// Calling setATFM on the presenter opens the ATFM wizard, editing the salvo at key 0.
		onEdt(() -> APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).setATFM());
		UiCalibrationBalayageATFM atfmWizard = frame.getUiCalibration().getUiCalibrationBalayageATFM();
		assertTrue(atfmWizard.isShowing(), "the ATFM wizard opens behind the licence check");
		ATFM atfm = (ATFM) scan();
		assertEquals("1", atfmWizard.getSelectableRafalesGrp().getButtonForKey(0).getText(), "salvo 1 edited");
		assertFalse(atfmWizard.getBtnBeanComputation().isVisible(), "times of flight not from the beams");

		onEdt(() -> atfmWizard.getBtnCalcLois().doClick());
		// The Compute button needs the licence, so the laws stay invalid.
		assertFalse(atfm.isLawsValidity(), "Compute needs the licence");
		// Removes the first component of the layer just above PALETTE_LAYER before the presenter
		// computes the laws directly.
		onEdt(() -> frame.removePanel((javax.swing.JComponent) frame.getLayeredPane().getComponentsInLayer(javax.swing.JLayeredPane.PALETTE_LAYER + 1)[0]));
		UiCalibrationBalayageATFMPr presenter = APresenter.getUiPresenter(atfmWizard, UiCalibrationBalayageATFMPr.class);
		onEdt(() -> presenter.computeLaws());
		assertTrue(atfm.isLawsValidity());
		// longitudinal wavelength 5.9 / 5 MHz = 1.18 mm, a quarter of it per pixel
		assertEquals(170, atfm.getZoneInspectionFtpInfo().getCountOfPixelX());
		// A quarter wavelength is 1.18 / 4 = 0.295 mm. So 30 mm / 0.295 ≈ 101.7 gives 102 pixels,
		// 10 mm / 0.295 ≈ 33.9 gives 34, and the 50 mm width the summary shows, ≈ 169.5, gives
		// 170.
		assertEquals(102, atfm.getZoneInspectionFtpInfo().getCountOfPixelY(), "30 mm high");
		assertEquals(34, atfm.getZoneProfileFtpInfo().getCountOfPixelY(), "10 mm high");
		CalibrationBalayage window = (CalibrationBalayage) salvos().get(0).getCalibTirs();
		// Read as centre depths, the profile zone at 5 mm and 10 high starts at 0 mm, and the
		// inspection zone at 25 mm and 30 high ends at 40 mm. The window then reaches 2 × 40 / 5.9
		// ≈ 13.56 µs, the round trip at 5.9 mm/µs.
		assertEquals(0, window.getDepart(), 1e-9, "from the top of the profile zone (5 mm, 10 high)");
		assertEquals(80 / 5.9, window.getProfondeur(), 1e-6, "to the bottom of the inspection zone (25 mm, 30 high)");
		// 32 sequences, one per element of the probe.
		assertEquals(32, ((Reglages) atfm.getReglages()).getNbSequences(0), "each element of the probe fires alone");
		window.getGain().setGainAnaElementaire(10); // a gain sent above 0 dB (no field types it: the side panel's is the adjustment), which Adjust lowers
		// The adjustment and the gain sent are read before Adjust.
		double gain = window.getGain().getGainNumAjustement();
		double general = window.getGain().getGainAnaElementaire() + window.getGain().getGainNumSomme();
		onEdt(() -> atfmWizard.getBtnAdjustGain().doClick());
		for (int i = 0; i < 100 && APresenter.getControleAcquisition().isStarted(); i++) Thread.sleep(100);
		assertFalse(APresenter.getControleAcquisition().isStarted(), "the device stops once adjusted on an image");
		// The same scaling as on the grid page: from 10 dB to about 9.89 dB, never below 0.
		assertEquals(Math.max(0, general + 20 * Math.log10(80 / 81.0)), window.getGain().getGainAnaElementaire() + window.getGain().getGainNumSomme(), 0.2,
				"its highest pixel (about 80 %) brought to 80 % by the gain sent");
		assertTrue(window.getGain().getGainAnaElementaire() + window.getGain().getGainNumSomme() < general, "the gain sent lowered from " + general);
		assertEquals(gain, window.getGain().getGainNumAjustement(), "the adjustment stays");
		// A profile depth of 3 mm with a 10 mm height reaches above the surface (3 - 5 = -2 mm),
		// so the laws are dropped and a new computation is refused.
		onEdt(() -> atfmWizard.getUiATFM().getTxtZoneProfileDepth().setValue(3.0));
		assertEquals(3.0, ((ATFM) scan()).getZoneProfileDepth(), 1e-9);
		assertFalse(atfm.isLawsValidity(), "dropped when a zone moves");
		onEdt(() -> presenter.computeLaws());
		assertFalse(atfm.isLawsValidity(), "a profile zone above the surface is refused");

		// Beam computation fills the beam characteristics of the laws.
		onEdt(() -> atfmWizard.getBtnBeanComputation().doClick());
		assertFalse(atfm.getBeamCharacteristics().isEmpty(), "beam of each law");
		onEdt(() -> EventBus.publish("Settings", null)); // the bar's Settings (gated off here: this Equipment is not complete)
		assertTrue(summary.getResumePanelCalibrationBalayageATFM().isShowing());
		assertTrue(summary.getBtnModifierCalibrationRayTracing().isShowing(), "the ray tracing summary's Modify opens the focal-law wizard, where the scan type is turned back");
		// The summary text is polled until the inspection zone's sizes appear.
		String text = text(summary.getEditorPaneCalibrationBalayageATFM(), "50 x 30");
		assertTrue(text.contains("50 x 30 @ 25"), text);
	}

	/** The time of flight the gate measures of the pane show, once it is at most max (5 s at most). */
	private static double tof(javax.swing.JEditorPane pane, double max) throws Exception {
		// The value stays NaN until one is parsed; !(tof <= max) is true for NaN as well, so an
		// unparsed pane keeps the loop going.
		double tof = Double.NaN;
		for (int i = 0; i < 50 && !(tof <= max); i++) {
			// Each pass waits through text for a pane holding Tof, then takes the first number
			// after it: "Tof 12.35" gives 12.35.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("Tof ([0-9.]+)").matcher(text(pane, "Tof"));
			tof = m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
			// After 50 passes the last value is returned, possibly above max or NaN, so the
			// caller's assertion fails on it.
			if (!(tof <= max)) Thread.sleep(100);
		}
		return tof;
	}

	/** The Bart bench runs the device in the test shown; the measures of the test's gate follow its range and the test (channel of the conventional test). */
	@Test
	void theBartBenchShowsTheMeasuresOfTheGateOfTheTestShown() throws Exception {
		// Modify on the Bart summary opens the bench, which runs the device.
		onEdt(() -> summary.getBtnModifierCalibrationBart().doClick());
		fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart bart = frame.getUiCalibration().getUiCalibrationBart();
		String text = text(bart.getUiTestPA().getInfoGateMeasureEditorPane(), "Amax");
		assertTrue(text.contains("Gate A") && text.contains("ARMS"), text);
		// The gate of the Bart calibration's phased-array test; its soundpath range bounds where
		// the highest sample is taken.
		fr.pelnenia.impact.core.node.model.PorteNode gate = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestPANode().getPorteNode();
		double start = gate.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
		// With max at MAX_VALUE the first Tof parsed is returned; the echo lies more than 1 µs
		// past the start of the gate.
		assertTrue(tof(bart.getUiTestPA().getInfoGateMeasureEditorPane(), Double.MAX_VALUE) > start + 1, "the echo in the window");
		// Narrows the gate to its first µs; tof then waits until a value at or below start + 1 is
		// shown.
		onEdt(() -> gate.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(start + 1));
		double tof = tof(bart.getUiTestPA().getInfoGateMeasureEditorPane(), start + 1);
		assertTrue(tof >= start && tof <= start + 1, "the highest sample of the gate narrowed to its first µs: " + tof);

		// The conventional test tab, whose pane reports measures by channel.
		onEdt(() -> bart.getTabbedPanel().getButtonForKey(fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart.EnumBartTab.TEST_CONV).doClick());
		text = text(bart.getUiTestConv().getInfoGateMeasureEditorPane(), "Ch1");
		assertTrue(text.contains("Ch1") && text.contains("Amax"), "the conventional test measured by channel: " + text);
		onEdt(() -> EventBus.publish("Settings", null));
		assertFalse(fr.pelnenia.impact.presenter.tools.APresenter.getControleAcquisition().isStarted(), "the bench hidden: the device stops");
	}
}
