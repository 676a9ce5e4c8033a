package fr.pelnenia.impact.presenter.prepverif.sonde;

import static fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar.EnumUTFilter;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.sonde.UiConfigurationSonde;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * The probe screen of the Equipment step as the summary's Modify opens it: the configuration tab
 * (F8: frequency, configuration, filter, automatic band, FIR popup) and the dicing tab (F9: the
 * kinds offered, the card of the kind, the first channels of an array) edit the current transducer.
 */
class ProbeScreenTest {

	private UiConfigurationSonde configuration;
	private UiDecoupage dicing;

	@BeforeEach
	void openProbeScreen() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		onEdt(() -> {
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(EquipmentSummaryTest.model(app));
			EventBus.publish("Equipement", null);
			return null;
		});
		onEdt(() -> {
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
			return null;
		});
		configuration = frame.getUiPrepVerif().getUiSonde().getUiConfigurationSonde();
		dicing = frame.getUiPrepVerif().getUiSonde().getUiDecoupage();
	}

	private static Transducer transducer() {
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentTransducerNode().getValue();
	}

	private static Sonde sonde() {
		return transducer().getSonde();
	}

	private static void run(Runnable r) throws Exception {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	private static <T> T get(Callable<T> c) throws Exception {
		return onEdt(c);
	}

	@Test
	void configurationTabEditsFrequencyConfigurationAndFilter() throws Exception {
		assertEquals(5.0, ((Number) get(() -> configuration.getFtfFrqCentrale().getValue())).doubleValue(), 1e-9, "the probe's frequency is shown");
		assertEquals(EnumUTFilter.NONE, get(() -> configuration.getCbbFilterType().getSelectedItem()), "no filter");
		run(() -> configuration.getFtfFrqCentrale().setValue(4.0));
		run(() -> configuration.getCbbFilterType().setSelectedItem(EnumUTFilter.LOWPASS));
		assertTrue(sonde().isFilterOn(), "a filter chosen is on");
		assertEquals(EnumFirFilterType.LOWPASS, sonde().getFirFilter().getFirParameters().getType());
		run(() -> configuration.getBtnFilterTypeBulb().doClick());
		assertTrue(transducer().isAutoFirFilter(), "the bulb sets the automatic filter");
		assertEquals(2.0, sonde().getFirFilter().getFirParameters().getFrequenceMin(), 1e-9, "automatic band around 4 MHz");
		assertEquals(6.0, sonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9);
		assertEquals("2 - 6 MHz", get(() -> configuration.getLblFilterInfo().getText()));

		run(() -> configuration.getBtnFilterTypeBulb().doClick());
		UiFirPopup popup = configuration.getFirPopup();
		run(() -> configuration.getBtnConfigFilter().doClick());
		run(() -> {
			assertTrue(popup.isShowing(), "the configuration button opens the FIR popup");
			popup.getFtfFreqMax().setValue(80.0);
			popup.getBtnValider().doClick();
		});
		assertEquals(50.0, sonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9, "the maximum is refused beyond Nyquist (10 ns -> 50 MHz)");
		run(() -> configuration.getBtnConfigFilter().doClick());
		run(() -> {
			popup.getFtfFreqMin().setValue(1.0);
			popup.getBtnAnnuler().doClick();
		});
		assertEquals(2.0, sonde().getFirFilter().getFirParameters().getFrequenceMin(), 1e-9, "cancel puts the filter back");
		assertFalse(get(popup::isShowing));

		run(() -> configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTOFD));
		assertTrue(sonde().getConfigurationSonde() instanceof ConfigSondeTOFD, "configuration combo -> probe configuration");
	}

	@Test
	void dicingTabOffersTheKindsAndEditsTheirCards() throws Exception {
		Decoupage linear = sonde().getDecoupage();
		assertTrue(linear instanceof DecMultiLineaire);
		run(() -> {
			assertEquals(3, dicing.getCbbTypeDecoupage().getItemCount(), "linear, circular and rectangular (the matrix needs a licence)");
			assertEquals(EnumDecoupage.DecMultiLineaire, dicing.getCbbTypeDecoupage().getSelectedItem());
			assertTrue(dicing.getConfigPanel().isVisible(), "the first channels of an array");
			dicing.getFtfFirstEmissionElement().setValue(33);
		});
		assertEquals(33, ((DecMultiLineaire) sonde().getDecoupage()).getFirstChannel());
		run(() -> dicing.getFtfFirstReceptionElement().setValue(33));
		run(() -> assertFalse(dicing.getFtfFirstReceptionElement().isVisible(), "one first channel for a simple probe"));
		run(() -> configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondePitchCatch));
		run(() -> {
			assertTrue(dicing.getFtfFirstReceptionElement().isVisible(), "emission and reception for a pitch-catch probe");
			assertTrue(dicing.getLblWarningSameChannel().isVisible(), "warned when both start on the same channel");
		});

		run(() -> dicing.getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMonoCirculaire));
		run(() -> dicing.getUiDecoupageMonoCirculaire().getFtfDiameter().setValue(12.5));
		assertTrue(sonde().getDecoupage() instanceof DecMonoCirculaire, "circular single element");
		assertEquals(12.5, ((DecMonoCirculaire) sonde().getDecoupage()).getDiametre(), 1e-9);
		run(() -> {
			assertEquals(EnumDecoupage.DecMonoCirculaire, dicing.getPanelParametre().getSelectedItem(), "its card is shown");
			assertFalse(dicing.getConfigPanel().isVisible());
			dicing.getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMultiLineaire);
		});
		assertSame(linear, sonde().getDecoupage(), "the linear dicing left comes back");
	}
}
