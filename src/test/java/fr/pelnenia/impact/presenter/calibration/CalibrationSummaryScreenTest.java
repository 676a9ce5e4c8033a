package fr.pelnenia.impact.presenter.calibration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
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
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;

import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Settings summary as the program shows it (navigation "Settings" in the main window, over an
 * application holding one phased-array salvo): its bar adds, selects and deletes salvos, its
 * summaries follow the current salvo through the info tools, each "modify" opens its wizard, and
 * the laws computed there are shown on the summary and fired by the acquisition.
 */
class CalibrationSummaryScreenTest {
	private FrameImpact frame;
	private UiResumeCalibration summary;

	@BeforeEach
	void openSettings() throws Exception {
		TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		ObjectFactory factory = GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel();
		Impact model = CalibrationRulesTest.impact(32);
		Impact impact = factory.createImpact();
		impact.setPrepVerif(model.getPrepVerif());
		impact.getPrepVerif().setCodeur(factory.createCodeurTemps());
		impact.setCalibration(model.getCalibration());
		ReglageHardTransducer hardware = factory.createReglageHardTransducer();
		hardware.setMoyennage(EnumMoyennage.X1);
		impact.getPrepVerif().getTransducers().getTransducer().get(0).setReglageHardTransducer(hardware);
		onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().setValue(impact));
		onEdt(() -> EventBus.publish("Settings", null));
		onEdt(() -> frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true));
		summary = frame.getUiCalibration().getUiResumeCalibration();
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static List<Rafale> salvos() {
		return DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
	}

	private static int current() {
		return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
	}

	@Test
	void salvosAreAddedSelectedAndDeletedFromTheBar() throws Exception {
		assertTrue(summary.getResumePanelCalibrationBalayage().isShowing(), "a phased-array salvo shows its focal laws");
		assertTrue(summary.getResumePanelCalibrationRayTracing().isShowing());
		assertFalse(summary.getResumePanelCalibrationTofdConv().isVisible(), "and no TOFD calibration");
		assertFalse(summary.getSelectableRafales().getGroup().getButtonForKey(1).isVisible(), "one salvo, one selector button");
		assertFalse(summary.getBtnDeleteSalvo().isEnabled(), "the last salvo stays");

		onEdt(() -> summary.getBtnAddRafale().doClick());
		onEdt(() -> summary.getBtnAddRafale().doClick());
		assertEquals(3, salvos().size());
		assertEquals(2, current(), "the new salvo is current");
		assertTrue(summary.getSelectableRafales().getGroup().getButtonForKey(2).isVisible());
		assertTrue(salvos().get(2).getCalibTirs() instanceof CalibrationBalayage, "its calibrations are made for its phased-array probe");
		assertTrue(salvos().get(2).getCalibAmplitude() instanceof CalibrationAmplitudeMulti);

		onEdt(() -> summary.getSelectableRafales().getGroup().getButtonForKey(1).doClick());
		assertEquals(1, current(), "selected from the bar");
		onEdt(() -> summary.getBtnDeleteSalvo().doClick());
		assertTrue(summary.getDeleteRafalePopup().isShowing(), "deletion asks first");
		onEdt(() -> summary.getDeleteRafalePopup().getBtnValider().doClick());
		assertEquals(2, salvos().size());
		assertEquals(0, current(), "the salvo before the deleted one becomes current");
		assertFalse(summary.getSelectableRafales().getGroup().getButtonForKey(2).isVisible());
	}

	@Test
	void modifyOpensTheWizardWhoseLawsTheSummaryShowsAndTheAcquisitionFires() throws Exception {
		assertTrue(summary.getEditorPaneCalibrationRayTracing().getText().contains("5 mm"), "ray tracing: the probe offset");
		onEdt(() -> summary.getBtnModifierCalibrationRayTracing().doClick());
		UiCalibrationBalayage wizard = frame.getUiCalibration().getUiCalibrationBalayage();
		assertTrue(APresenter.getUiPresenter(wizard, UiCalibrationBalayagePr.class).isPresenterShowing(), "the probe is placed in the focal-law wizard");

		UiBalayageSectoriel sector = wizard.getUiScanConfiguration().getUiBalayageSectoriel();
		onEdt(() -> {
			sector.getFtfOffset().setValue(12.0);
			sector.getFtfAngleDebut().setValue(40.0);
			sector.getFtfAngleFin().setValue(70.0);
			sector.getFtfPasAngulaire().setValue(2.0);
		});
		onEdt(() -> wizard.getBtnCalcLois().doClick());
		onEdt(() -> frame.getUiCalibration().showProcess(CalibrationWizardType.Resume, true));
		onEdt(() -> summary.getEditorPaneCalibrationBalayage().setSize(300, 400));
		String text = summary.getEditorPaneCalibrationBalayage().getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
		assertTrue(text.contains("Shots 16"), "16 laws shown: " + text);
		assertTrue(summary.getEditorPaneCalibrationRayTracing().getText().contains("12 mm"));

		Reglages laws = (Reglages) ((CalibrationBalayage) salvos().get(0).getCalibTirs()).getBalayage().getReglages();
		IImmutableModelImpact acquisition = GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, 0).createImmutableModelImpact();
		Salvo fired = (Salvo) ((FullSettingsDataGeneric) new SettingsGeneratorDataProducerGeneric().create(new IImmutableModelImpact[] { acquisition })).salvoes.get(0);
		assertEquals(16, fired.timeslots.length, "one timeslot per law");
		int channel = laws.getListVoiesEmissions(0, 0)[31];
		assertEquals(laws.getListRetardsEmission(0, 0, 15)[31], fired.timeslots[15].emissionDelays.get(channel), 1e-6, "the device fires the computed delays");
	}

	@Test
	void nextGoesOnUnlessTheGatesExceedTheCScans() throws Exception {
		for (int i = 0; i <= fr.pelnenia.impact.core.HardwarePropertiesManager.getCountOfCScanMax(); i++)
			salvos().get(0).getPortes().getPorte().add(new Porte());
		onEdt(() -> summary.getBtnValiderSuivant().doClick());
		assertTrue(summary.getGateLimitReachedPopup().isShowing(), "too many gates for the C-scans");
		onEdt(() -> summary.getGateLimitReachedPopup().getBtnValider().doClick());
		assertFalse(summary.getGateLimitReachedPopup().isShowing());
		salvos().get(0).getPortes().getPorte().clear();
	}
}
