/*
 * Starts the application with its window and loads the equipment model from EquipmentSummaryTest.
 * It reaches the probe screen by clicking the summary's modify-probe button, then drives the
 * screen's tabs, popups and device checks. The helpers read the current transducer from the global
 * context on every call, so they follow whatever object the node holds after an edit. Panel calls
 * go through run or get, both built on EquipmentSummaryTest.onEdt. The device checks poll the
 * frame reader or the settings sent to the HAL, with bounded waits, and most end by clicking OK.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import static fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import javax.swing.DebugGraphics;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.swing.textField.IValidityStateSupport.EnumValidityState;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar.EnumUTFilter;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.gui.prepverif.sonde.UiConfigurationSonde;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifSpeedPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupage.EnumDecoupage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.core.node.model.EnumWedgeReference;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie.EnumSabot;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup;
import fr.pelnenia.impact.gui.prepverif.sonde.component.NumberingPreview;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup.EnumNumberingMode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault.EnumRefPanel;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * The probe screen of the Equipment step as the summary's Modify opens it: the configuration tab
 * (F8: frequency, configuration, filter, automatic band, FIR popup) and the dicing tab (F9: the
 * kinds offered, the card of the kind, the first channels of an array), the numbering popup (F10)
 * and the reference tab (F14) edit the current transducer.
 */
class ProbeScreenTest {

	/**
	 * The probe screen's two tabs, captured once the screen is open and used by every test.
	 */
	private UiConfigurationSonde configuration;
	private UiDecoupage dicing;

	@BeforeEach
	void openProbeScreen() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		onEdt(() -> {
			frame.getUiPrepVerif().getCardPanel().setSelectedItem(EnumCardPrepVerif.RESUME); // as Home's Start: not a check left open before
			// Replaces the whole Impact in the root node. The 5 MHz linear array, the angled wedge
			// at 2330 and the name 5L64 expected below come from this model.
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(EquipmentSummaryTest.model(app));
			// Published after the model is set, inside the same event-thread task.
			EventBus.publish("Equipement", null);
			return null;
		});
		onEdt(() -> {
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
			return null;
		});
		// Read after the click, so they are the tabs of the screen the click opened.
		configuration = frame.getUiPrepVerif().getUiSonde().getUiConfigurationSonde();
		dicing = frame.getUiPrepVerif().getUiSonde().getUiDecoupage();
	}

	/**
	 * Fetched again on every call, so assertions see the object the current node holds now rather
	 * than one kept from earlier.
	 */
	private static Transducer transducer() {
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentTransducerNode().getValue();
	}

	private static Sonde sonde() {
		return transducer().getSonde();
	}

	/**
	 * Wraps the Runnable as a Callable that returns null, so the one onEdt serves both kinds of
	 * work.
	 */
	private static void run(Runnable r) throws Exception {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * Returns a value computed on the event thread, so Swing state is read without touching
	 * components from the test thread.
	 */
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
		// The bulb sets automatic mode: 4 MHz ±50% gives 2 to 6 MHz, which the label shows as
		// whole numbers.
		run(() -> configuration.getBtnFilterTypeBulb().doClick());
		assertTrue(transducer().isAutoFirFilter(), "the bulb sets the automatic filter");
		assertEquals(2.0, sonde().getFirFilter().getFirParameters().getFrequenceMin(), 1e-9, "automatic band around 4 MHz");
		assertEquals(6.0, sonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9);
		assertEquals("2 - 6 MHz", get(() -> configuration.getLblFilterInfo().getText()));

		// Clicked again before the popup opens; the 2 to 6 MHz band stays in the filter, as the
		// cancel check below expects.
		run(() -> configuration.getBtnFilterTypeBulb().doClick());
		UiFirPopup popup = configuration.getFirPopup();
		run(() -> configuration.getBtnConfigFilter().doClick());
		run(() -> {
			assertTrue(popup.isShowing(), "the configuration button opens the FIR popup");
			popup.getFtfFreqMax().setValue(80.0);
			popup.getBtnValider().doClick();
		});
		// With the model's 10 ns sampling period the Nyquist limit is 1 / (2 × 10 ns) = 50 MHz, so
		// 80 is brought down to 50.
		assertEquals(50.0, sonde().getFirFilter().getFirParameters().getFrequenceMax(), 1e-9, "the maximum is refused beyond Nyquist (10 ns -> 50 MHz)");
		run(() -> configuration.getBtnConfigFilter().doClick());
		run(() -> {
			// The minimum is changed to 1 and then cancelled, so the filter must keep its 2 MHz.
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
			// Three kinds are offered; the message names the matrix as the one left out without a
			// licence.
			assertEquals(3, dicing.getCbbTypeDecoupage().getItemCount(), "linear, circular and rectangular (the matrix needs a licence)");
			assertEquals(EnumDecoupage.DecMultiLineaire, dicing.getCbbTypeDecoupage().getSelectedItem());
			assertTrue(dicing.getConfigPanel().isVisible(), "the first channels of an array");
			// The first emission channel typed goes straight into the probe's linear dicing, as
			// the next assertion reads.
			dicing.getFtfFirstEmissionElement().setValue(33);
		});
		assertEquals(33, ((DecMultiLineaire) sonde().getDecoupage()).getFirstChannel());
		run(() -> dicing.getFtfFirstReceptionElement().setValue(33));
		// A simple probe hides the reception field, even though a value was just typed into it.
		run(() -> assertFalse(dicing.getFtfFirstReceptionElement().isVisible(), "one first channel for a simple probe"));
		// Pitch-catch shows the reception field. With emission and reception both at 33, the
		// same-channel warning appears.
		run(() -> configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondePitchCatch));
		run(() -> {
			assertTrue(dicing.getFtfFirstReceptionElement().isVisible(), "emission and reception for a pitch-catch probe");
			assertTrue(dicing.getLblWarningSameChannel().isVisible(), "warned when both start on the same channel");
		});

		// Switching kind puts a DecMonoCirculaire on the probe; the linear dicing is held aside,
		// as the assertSame at the end shows.
		run(() -> dicing.getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMonoCirculaire));
		run(() -> dicing.getUiDecoupageMonoCirculaire().getFtfDiameter().setValue(12.5));
		assertTrue(sonde().getDecoupage() instanceof DecMonoCirculaire, "circular single element");
		assertEquals(12.5, ((DecMonoCirculaire) sonde().getDecoupage()).getDiametre(), 1e-9);
		run(() -> {
			assertEquals(EnumDecoupage.DecMonoCirculaire, dicing.getPanelParametre().getSelectedItem(), "its card is shown");
			assertFalse(dicing.getConfigPanel().isVisible());
			dicing.getCbbTypeDecoupage().setSelectedItem(EnumDecoupage.DecMultiLineaire);
		});
		// The same object comes back, still holding first channel 33, rather than a new linear
		// dicing.
		assertSame(linear, sonde().getDecoupage(), "the linear dicing left comes back");
	}

	@Test
	void anArrayBeyondTheChannelsOfTheDeviceIsShownInvalid() throws Exception {
		((DecMultiLineaire) sonde().getDecoupage()).setNbElements(64);
		// 64 elements from channel 100 end at 100 + 64 − 1 = 163, past the 128 channels of the
		// device, so the element-count field turns INVALID and red.
		run(() -> dicing.getFtfFirstEmissionElement().setValue(100));
		assertEquals(EnumValidityState.INVALID, get(() -> dicing.getUiDecoupageMultiLineaire().getFtfNbElmts().getEnumValidityState()), "channels 100 to 163 on a 128-channel device");
		assertEquals(java.awt.Color.RED, get(() -> dicing.getUiDecoupageMultiLineaire().getFtfNbElmts().getForeground()));
		// From 65 the array ends at 65 + 63 = 128, exactly the last channel, so the field is VALID
		// again.
		run(() -> dicing.getFtfFirstEmissionElement().setValue(65));
		assertEquals(EnumValidityState.VALID, get(() -> dicing.getUiDecoupageMultiLineaire().getFtfNbElmts().getEnumValidityState()), "channels 65 to 128");
	}

	@Test
	void numberingPopupMirrorsTheArrayAndNumbersATrlProbe() throws Exception {
		// A 4 × 3 matrix from channel 1 covers elements 1 to 12.
		DecMultiMatriciel matrix = new DecMultiMatriciel();
		matrix.setNbEltLongueur(4);
		matrix.setNbEltLargeur(3);
		matrix.setFirstChannel(1);
		// Set through the node, so the screen and the popup see the new dicing.
		run(() -> currentTransducer().getSondeNode().getDecoupageNode().setValue(matrix));
		UiNumberingPopup popup = dicing.getNumberingPopup();
		run(() -> dicing.getNumberingButton().doClick());
		run(() -> {
			assertTrue(popup.isShowing(), "the numbering button of a matrix probe opens the popup");
			assertEquals(EnumNumberingMode.MATRIX, popup.getNumberingCardPanel().getSelectedItem());
			popup.getXMirrorButton().doClick();
			popup.getRotationButton().doClick();
		});
		assertTrue(matrix.isXinversion() && matrix.isTransposition(), "mirror and rotation -> numbering of the dicing");
		// The indices read as [array][width][length]. Numbering along the width first, with the
		// length mirrored, gives (3 − length) × 3 + width + 1. The cell at width 0, length 0 gets
		// 3 × 3 + 1 = 10; the cell at width 2, length 3 gets 0 + 2 + 1 = 3.
		assertEquals(10, UiNumberingPopupPr.numbers(matrix, null)[0][0][0], "first cell: last column along the length, numbered along the width first");
		assertEquals(3, UiNumberingPopupPr.numbers(matrix, null)[0][2][3], "last cell: element 3");
		// Cancel undoes both flags, which the popup wrote into the dicing while it was open.
		run(() -> popup.getBtnAnnuler().doClick());
		assertFalse(matrix.isXinversion() || matrix.isTransposition(), "cancel puts the numbering back");

		DecMultiLineaire linear = new DecMultiLineaire();
		linear.setNbElements(16);
		linear.setFirstChannel(1);
		// Reception from channel 65 matters only in independent mode, as the two checks at the end
		// show.
		linear.setFirstChannelReception(65);
		run(() -> {
			currentTransducer().getSondeNode().getDecoupageNode().setValue(linear);
			currentTransducer().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().setValue(EnumConfigSonde.ConfigSondeTRL);
			// The WedgeTRL gives the chosen numbering mode a place to go; the assertion below
			// reads it back through getTrl().
			currentTransducer().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().setValue(new WedgeTRL());
			dicing.getNumberingButton().doClick();
		});
		run(() -> {
			assertEquals(EnumNumberingMode.DUAL_LINEAR, popup.getNumberingCardPanel().getSelectedItem(), "two linear arrays for a TRL probe");
			assertTrue(popup.getCbbNumberingModePanel().isVisible());
			popup.getCbbNumberingMode().setSelectedItem(EnumNumberingDual.INDEPENDANT);
			popup.getBtnValider().doClick();
		});
		assertEquals(EnumNumberingDual.INDEPENDANT, transducer().getSabot().getGeometrieSabot().getTrl().getNumberingMode(), "numbering mode -> TRL wedge");
		// Independent: reception's first number is its own first channel, 65.
		assertEquals(65, UiNumberingPopupPr.numbers(linear, EnumNumberingDual.INDEPENDANT)[1][0][0], "independent: reception from its first channel");
		// Continuous: reception follows the 16 emission elements, so it starts at 16 + 1 = 17.
		assertEquals(17, UiNumberingPopupPr.numbers(linear, EnumNumberingDual.CONTINUOUS)[1][0][0], "continuous: reception after emission");
	}

	@Test
	void numberingPreviewsShowEachElementInItsPlace() throws Exception {
		DecMultiLineaire linear = new DecMultiLineaire();
		linear.setNbElements(8);
		linear.setFirstChannel(1);
		UiNumberingPopup popup = dicing.getNumberingPopup();
		run(() -> {
			currentTransducer().getSondeNode().getDecoupageNode().setValue(linear);
			currentTransducer().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode().setValue(EnumConfigSonde.ConfigSondeTRL);
			currentTransducer().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().setValue(new WedgeTRL());
			dicing.getNumberingButton().doClick();
		});
		// No mode is chosen here. The eight emission elements read 1 to 8 from left to right, and
		// reception continues at 9 to 16.
		assertEquals("1 2 3 4 5 6 7 8", shown(popup.getTransmissionNumberingLinearPreview()), "emission: one row along X");
		assertEquals("9 10 11 12 13 14 15 16", shown(popup.getReceptionNumberingLinearPreview()), "reception after it");
		run(() -> popup.getXMirrorButton().doClick());
		assertEquals("8 7 6 5 4 3 2 1", shown(popup.getTransmissionNumberingLinearPreview()), "mirrored along X");
		// Cancel closes the popup and undoes the mirror.
		run(() -> popup.getBtnAnnuler().doClick());
	}

	/** The numbers a preview draws (DebugGraphics logs each string with its place), by rows from the top, left to right. */
	private static String shown(NumberingPreview preview) throws Exception {
		// DebugGraphics logs to one static stream shared by every instance. It points at this
		// buffer only for the paint, and is set back to System.out afterwards.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		DebugGraphics.setLogStream(new PrintStream(log, true));
		run(() -> {
			// The image takes the preview's size. BufferedImage throws IllegalArgumentException
			// when the width or height is not positive, so the preview must already be laid out.
			DebugGraphics g = new DebugGraphics(new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_ARGB).createGraphics());
			// LOG_OPTION makes each drawString log its text and its java.awt.Point, which the
			// pattern below captures.
			g.setDebugOptions(DebugGraphics.LOG_OPTION);
			preview.paint(g);
		});
		DebugGraphics.setLogStream(System.out);
		// Keyed by y × 10000 + x, so the sorted map orders strings by row and then left to right.
		// This holds only while x stays between 0 and 9999, and of two strings at the same point
		// only the last is kept.
		TreeMap<Integer, String> numbers = new TreeMap<>();
		Matcher m = Pattern.compile("string: \"([^\"]*)\" at: java.awt.Point\\[x=(-?\\d+),y=(-?\\d+)").matcher(log.toString());
		while (m.find()) numbers.put(Integer.parseInt(m.group(3)) * 10000 + Integer.parseInt(m.group(2)), m.group(1));
		return String.join(" ", numbers.values());
	}

	@Test
	void referenceTabSetsTheReferencePointHeightsAndNumberingDirection() throws Exception {
		UiRepere repere = GekkoUtil.getFrame().getUiPrepVerif().getUiSonde().getUiRepere();
		UiRepereSabotIncline angled = repere.getUiRepereSabotIncline();
		run(() -> {
			assertEquals(EnumSabot.INCLINE, repere.getCardPanel().getSelectedItem(), "the card of the angled wedge");
			angled.getCbbRepere().setSelectedItem(EnumWedgeReference.BeamExit);
			// Ha 25 and A 12 go into the angled wedge, as read back below.
			angled.getFtfHa().setValue(25.0);
			angled.getFtfA().setValue(12.0);
			// Selecting true sets Xinversion on the linear dicing, as asserted below.
			angled.getBtnGroupInvert().setSelectedItem(true);
			assertFalse(angled.getFtfHb().isEnabled(), "the model holds no height of convention B");
		});
		assertEquals(EnumRepereSabot.EMERGENCE, transducer().getRepereTransducer().getRepereSabot(), "beam exit -> reference of the transducer");
		SabotIncline wedge = (SabotIncline) transducer().getSabot().getGeometrieSabot();
		assertEquals(25, wedge.getHa(), 1e-9);
		assertEquals(12, wedge.getA(), 1e-9);
		assertTrue(((DecMultiLineaire) sonde().getDecoupage()).isXinversion(), "first element at the top: numbering inverted");

		UiRepereSabotDefault flat = repere.getUiRepereSabotDefault();
		// Replacing the geometry through the node makes the reference tab switch to the flat card.
		run(() -> currentTransducer().getSabotNode().getGeometrieSabotNode().setValue(new SabotPlat()));
		run(() -> {
			assertEquals(EnumSabot.PLAT, repere.getCardPanel().getSelectedItem(), "the card of a flat wedge");
			flat.getRdbtnArriere().doClick();
		});
		assertEquals(EnumRepereSabot.ARRIERE, transducer().getRepereTransducer().getRepereSabot());
		// With a TOFD configuration the flat card shows its REF_PC panel.
		run(() -> configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTOFD));
		assertEquals(EnumRefPanel.REF_PC, get(() -> flat.getRefPanel().getSelectedItem()), "a TOFD pair is referenced at its centre");
	}

	@Test
	void zeroCalibrationMeasuresTheWedgeHeightOnTheDevice() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		UiZeroCalibration zero = page.getUiZeroCalibration();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		// The starting probe is an array, so the button stays hidden until the dicing becomes a
		// single circular element.
		assertFalse(get(() -> page.getUiSonde().getBtnZeroCalibration().isVisible()), "no zero calibration for an array");
		run(() -> currentTransducer().getSondeNode().getDecoupageNode().setValue(new DecMonoCirculaire()));
		run(() -> page.getUiSonde().getBtnZeroCalibration().doClick());
		assertEquals(EnumCardPrepVerif.ZERO_CALIBRATION, get(() -> page.getCardPanel().getSelectedItem()), "the probe screen opens the zero calibration");
		assertTrue(APresenter.getControleAcquisition().isStarted(), "the device runs while the check is shown");
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		// Waits at most 100 × 100 ms = 10 s for a first frame id of 0 or more, so the measure has
		// a frame to read.
		for (int i = 0; i < 100 && frames.getLastFrameId() < 0; i++) Thread.sleep(100);
		run(() -> EventBus.publish("Equipment_Probe_ZeroCalibration_Measure", null));
		// One echo found on that frame, so the status asks for the second.
		assertEquals(EnumMeasureMode.SelectSecondEcho, get(() -> zero.getLblMeasureStatus().getValue()), "one echo: the second is asked");
		long first = frames.getLastFrameId();
		// Waits up to 100 × 50 ms = 5 s for a newer frame, so the second measure reads a different
		// frame from the first.
		for (int i = 0; i < 100 && frames.getLastFrameId() == first; i++) Thread.sleep(50);
		run(() -> EventBus.publish("Equipment_Probe_ZeroCalibration_Measure", null));
		assertEquals(EnumMeasureMode.MeasureDone, get(() -> zero.getLblMeasureStatus().getValue()), "two echoes of another time: measured");
		double height = ((Number) get(() -> zero.getFtfHeight().getValue())).doubleValue();
		assertTrue(height > 0, "a height is shown");
		// The height shown and the wedge's Ha must match exactly.
		assertEquals(height, ((SabotIncline) transducer().getSabot().getGeometrieSabot()).getHa(), 1e-9, "the wedge takes the height measured");
		run(() -> EventBus.publish("Equipment_Probe_ZeroCalibration_Reset", null));
		assertEquals(EnumMeasureMode.SelectOneOrManyEcho, get(() -> zero.getLblMeasureStatus().getValue()), "reset: select again");
		run(() -> zero.getBtnValider().doClick());
		assertEquals(EnumCardPrepVerif.SONDE, get(() -> page.getCardPanel().getSelectedItem()), "OK goes back to the probe screen");
		assertFalse(APresenter.getControleAcquisition().isStarted(), "the device stops");
		// Reopened to check that leaving by navigation, not by OK, also stops the device.
		run(() -> page.getUiSonde().getBtnZeroCalibration().doClick());
		assertTrue(APresenter.getControleAcquisition().isStarted());
		run(() -> EventBus.publish("Home", null));
		assertFalse(APresenter.getControleAcquisition().isStarted(), "another page shown: the device stops");
	}

	@Test
	void aSingleElementIsCheckedOnItsConnectorAndChannel() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		DecMonoCirculaire element = new DecMonoCirculaire();
		element.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		// Channel 1 counted from zero; the text field counts from one, hence 2.
		element.setEmissionChannel(1);
		run(() -> currentTransducer().getSondeNode().getDecoupageNode().setValue(element));
		run(() -> page.getUiSonde().getBtnZeroCalibration().doClick());
		run(() -> {
			assertEquals(EnumConnector.UT_LEMO_CHANNELS, page.getUiZeroCalibration().getConnectorSelector().getSelectedItem(), "zero calibration on the element's connector");
			assertEquals(1, page.getUiZeroCalibration().getChannelEmissionRdBtnGroup().getSelectedItem(), "and channel");
			assertEquals(2, page.getUiZeroCalibration().getFtfEmissionChannel().getValue(), "numbered from 1");
			page.getUiZeroCalibration().getBtnValider().doClick();
		});
		run(() -> page.getUiSonde().getBtnWedgeVelocity().doClick());
		run(() -> {
			assertEquals(EnumConnector.UT_LEMO_CHANNELS, page.getUiVerifSpeed().getConnectorSelector().getSelectedItem(), "wedge velocity on the element's connector");
			assertEquals(1, page.getUiVerifSpeed().getChannelEmissionRdBtnGroup().getSelectedItem(), "and channel");
			page.getUiVerifSpeed().getBtnValider().doClick();
		});
		// Both checks were closed by OK, so acquisition has stopped before the probe turns TRL.
		assertFalse(APresenter.getControleAcquisition().isStarted());
		// the probe turned TRL, taken by "current transducer" while the check runs on its former copy, reaches the device at once
		run(() -> configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTRL));
		run(() -> page.getUiSonde().getBtnWedgeVelocity().doClick());
		// getDeclaredField finds only fields declared by that exact class, and setAccessible lifts
		// Java's access check on the private field.
		java.lang.reflect.Field settings = GekkoUtil.getApplication().getHAL().getClass().getDeclaredField("settings"); // what the device stand-in was sent
		settings.setAccessible(true);
		// Reads the first salvo's reception mapping on every call, so waitFor polls fresh values.
		Callable<String> received = () -> ((Salvo) ((FullSettingsDataGeneric) settings.get(GekkoUtil.getApplication().getHAL())).salvoes.get(0)).transducerReception.channelsMapping.values().toString();
		assertEquals("[1]", received.call(), "the former copy receives on its emission channel");
		// The button moves the check onto the current transducer. waitFor retries until the sent
		// mapping changes to reception channel 0.
		run(() -> page.getUiVerifSpeed().getBtnCurrentTransducer().doClick());
		assertTrue(TestApplication.waitFor(() -> received.call().equals("[0]")), "the TRL transducer receives on the check's reception channel: " + received.call());
		run(() -> page.getUiVerifSpeed().getBtnValider().doClick());
	}

	/**
	 * An emission channel chosen in the channel panel of the running zero calibration reaches the device at once. One the connector
	 * has; one typed that no connector has (CUSTOM) is refused and never sent.
	 */
	@Test
	void aChannelChosenOnTheRunningZeroCalibrationReachesTheDevice() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		DecMonoCirculaire element = new DecMonoCirculaire();
		element.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		// Channel 0 from zero, which the one-based field shows as 1.
		element.setEmissionChannel(0);
		run(() -> currentTransducer().getSondeNode().getDecoupageNode().setValue(element));
		run(() -> page.getUiSonde().getBtnZeroCalibration().doClick());
		java.lang.reflect.Field settings = GekkoUtil.getApplication().getHAL().getClass().getDeclaredField("settings"); // what the device stand-in was sent
		settings.setAccessible(true);
		Callable<String> fired = () -> ((Salvo) ((FullSettingsDataGeneric) settings.get(GekkoUtil.getApplication().getHAL())).salvoes.get(0)).transducerEmission.channelsMapping.values().toString();
		// Only buttons that are showing are counted, so the list reflects the connector that is
		// selected.
		assertEquals("[1, 2]", get(() -> java.util.Arrays.stream(page.getUiZeroCalibration().getSubERChannelPanel().getChannelEContainer().getComponents())
				.filter(c -> c instanceof javax.swing.AbstractButton && c.isShowing()).map(c -> ((javax.swing.AbstractButton) c).getText()).toList().toString()), "UT Lemo's channel buttons");
		// Key 1 is channel 2 counted from one, so the mapping sent becomes [1].
		run(() -> page.getUiZeroCalibration().getChannelEmissionRdBtnGroup().getButtonForKey(1).doClick());
		assertTrue(TestApplication.waitFor(() -> fired.call().equals("[1]")), "the device fires on channel 2 (1 from 0): " + fired.call());
		run(() -> page.getUiZeroCalibration().getBtnValider().doClick());
		element.setConnector(EnumConnector.CUSTOM);
		run(() -> {
			// The calibration kept from the first run is cleared and the node invalidated before
			// the check reopens. waitFor then sees the element's channel 0.
			transducer().setZeroCalibration(null);
			currentTransducer().invalidate();
			page.getUiSonde().getBtnZeroCalibration().doClick();
		});
		assertTrue(TestApplication.waitFor(() -> fired.call().equals("[0]")), "the element's channel 1 (0 from 0): " + fired.call());
		// Typing 0 in the one-based field means −1 from zero, which is refused.
		HomeTest.typeKeys(page.getUiZeroCalibration().getFtfEmissionChannel(), "0");
		// Gives half a second for a value to be sent; the mapping must still read [0].
		Thread.sleep(500);
		assertEquals("[0]", fired.call(), "channel 0 (-1 from 0) refused, never sent");
		run(() -> page.getUiZeroCalibration().getBtnValider().doClick());
	}

	@Test
	void wedgeVelocityIsMeasuredOnTheDeviceWithACopyOfTheProbe() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		UiVerifSpeed check = page.getUiVerifSpeed();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		run(() -> page.getUiSonde().getBtnWedgeVelocity().doClick());
		assertEquals(EnumCardPrepVerif.VERIF_SPEED, get(() -> page.getCardPanel().getSelectedItem()), "the probe screen opens the wedge velocity");
		assertTrue(APresenter.getControleAcquisition().isStarted(), "the device runs while the check is shown");
		run(() -> {
			assertEquals("5L64", check.getLblTranducerName().getText(), "a copy of the current probe");
			assertEquals(UiVerifSpeed.EnumTransducerType.PA, check.getTransducerType(), "an array: aperture, no channel panel");
		});
		// The check measures on a different object from the current transducer.
		assertTrue(transducer().getVerificationSabotVitesse().getTransducer() != transducer());
		twoEchoes();
		// Without a thickness no velocity is produced, so the status is failed and the wedge keeps
		// 2330.
		assertEquals(EnumMeasureMode.MeasureFailed, get(() -> check.getLblMeasureStatus().getValue()), "no thickness: refused");
		assertEquals(2330, transducer().getSabot().getGeometrieSabot().getVitesse(), 1e-9, "the wedge keeps its velocity");
		run(() -> {
			// Reset first so the next measure starts again from the first echo, then a thickness
			// of 20 is given.
			EventBus.publish("Equipment_Probe_WedgeTab_WedgeVelocity_Reset", null);
			check.getTxtThickness().setValue(20.0);
		});
		twoEchoes();
		assertEquals(EnumMeasureMode.MeasureDone, get(() -> check.getLblMeasureStatus().getValue()));
		double velocity = transducer().getVerificationSabotVitesse().getVitesse();
		assertTrue(velocity > 0 && velocity != 2330, "a velocity measured");
		assertEquals(velocity, transducer().getSabot().getGeometrieSabot().getVitesse(), 1e-9, "the wedge takes the velocity measured");
		run(() -> check.getBtnValider().doClick());
		assertFalse(APresenter.getControleAcquisition().isStarted(), "OK: back to the probe screen, the device stops");
	}

	@Test
	void balancingGivesEachElementItsCoefficientOnTheDevice() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		UiEquilibrage check = page.getUiEquilibrage();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		((DecMultiLineaire) sonde().getDecoupage()).setNbElements(16);
		((DecMultiLineaire) sonde().getDecoupage()).setFirstChannel(1);
		// False only when zero calibration is hidden and balancing is shown, which is what an
		// array gives.
		assertFalse(get(() -> page.getUiSonde().getBtnZeroCalibration().isVisible() || !page.getUiSonde().getBtnBalancing().isVisible()), "an array: balancing");
		run(() -> page.getUiSonde().getBtnBalancing().doClick());
		assertEquals(EnumCardPrepVerif.EQUILIBRAGE, get(() -> page.getCardPanel().getSelectedItem()), "the probe screen opens the balancing");
		assertTrue(APresenter.getControleAcquisition().isStarted(), "the device runs while the check is shown");
		assertTrue(get(() -> ((ScanLayeredPane) check.getBScanPane()).getScanView()) != null, "with the B-scan of the elements");
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		// Waits up to 10 s for a first frame before balancing.
		for (int i = 0; i < 100 && frames.getLastFrameId() < 0; i++) Thread.sleep(100);
		run(() -> EventBus.publish("Equipment_Probe_AmplitudeBalancing_Balance", null));
		assertEquals(EnumMeasureMode.MeasureDone, get(() -> check.getLblMeasureStatus().getValue()), "every element has an echo");
		java.util.List<Double> coefficients = transducer().getEquilibrage().getAmplicationParVoie();
		assertFalse(coefficients.isEmpty(), "one coefficient per element fired");
		// The smallest coefficient is exactly 1, so no element gets less than 1.
		assertEquals(1, java.util.Collections.min(coefficients), 1e-9, "the strongest element keeps its amplitude");
		UiEquilibragePopupInfo popup = check.getPopupInfo();
		run(() -> check.getBtnAfficher().doClick());
		run(() -> {
			assertTrue(popup.isShowing(), "channel status popup");
			popup.getBtnDeactivateAll().doClick();
			// With every element off, OK is disabled.
			assertFalse(popup.getBtnValider().isEnabled(), "not every element may be off");
			popup.getBtnActivateAll().doClick();
			// Index 1 is the second element, matching the list [1] asserted below.
			popup.setActivatedElement(1, false);
			popup.getBtnValider().doClick();
		});
		assertEquals(java.util.List.of(1), transducer().getEquilibrage().getDisabledChannels(), "element 2 deactivated");
		run(() -> EventBus.publish("Equipment_Probe_AmplitudeBalancing_Reset", null));
		assertTrue(transducer().getEquilibrage().getAmplicationParVoie().isEmpty(), "reset drops the balancing");
		run(() -> check.getBtnValider().doClick());
		assertFalse(APresenter.getControleAcquisition().isStarted(), "OK: back to the probe screen, the device stops");
	}

	/** A depth typed in the side panel of the wedge velocity check while the device runs reaches the device at once, and the A-scan follows. */
	@Test
	void aDepthTypedInTheSidePanelOfARunningCheckReachesTheDevice() throws Exception {
		UiVerifSpeed check = GekkoUtil.getFrame().getUiPrepVerif().getUiVerifSpeed();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		run(() -> GekkoUtil.getFrame().getUiPrepVerif().getUiSonde().getBtnWedgeVelocity().doClick());
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		// Typed as keystrokes into the depth field of the running check, as a user would enter it.
		HomeTest.typeKeys(check.getPanelNavigation().getDepth().getMainComponent(), "20");
		// 20 µs at a 10 ns sample period is 2000 samples. waitFor retries until the last frame's
		// signal has that length.
		assertTrue(TestApplication.waitFor(() -> frames.getLastFrameSignal(0, 32, 0) != null && frames.getLastFrameSignal(0, 32, 0).length == 2000), "the device takes 20 µs: 2000 samples");
		ImpactView2D<?, ?> aScan = get(() -> (ImpactView2D<?, ?>) APresenterEx.getUiPresenter(check, UiVerifSpeedPr.class).getViewFromId("AScan"));
		// The A-scan's upper bound must reach 20 within 0.1.
		assertTrue(TestApplication.waitFor(() -> get(() -> Math.abs(aScan.getShownUserBounds().getMaxX() - 20) < 0.1)), "the A-scan: 0..20 µs");
		run(() -> check.getBtnValider().doClick());
	}

	/**
	 * A balancing of a 16-element probe, the probe then typed a TRL of 32 numbered independently, reception
	 * from channel 40: its balancing opens without the 16 coefficients, fires and receives on the probe's channels.
	 */
	@Test
	void aBalancingOfAnotherProbeIsDroppedAndAnIndependentTrlIsBalancedOnItsChannels() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		run(() -> {
			// 16 elements from channel 1 before the balancing opens.
			dicing.getUiDecoupageMultiLineaire().getFtfNbElmts().setValue(16.0);
			dicing.getFtfFirstEmissionElement().setValue(1);
			page.getUiSonde().getBtnBalancing().doClick();
		});
		// The loop ends once 16 coefficients are stored, after at most about 100 tries 100 ms
		// apart.
		for (int i = 0; i < 100 && transducer().getEquilibrage().getAmplicationParVoie().size() != 16; i++) {
			Thread.sleep(100);
			run(() -> page.getUiEquilibrage().getBtnBalance().doClick()); // as soon as the device gives the 16 elements' frame
		}
		assertEquals(16, transducer().getEquilibrage().getAmplicationParVoie().size());
		run(() -> {
			page.getUiEquilibrage().getBtnValider().doClick();
			// In one event-thread task: turn the probe TRL, give it 32 elements, put reception at
			// 40, choose independent numbering, then reopen the balancing.
			configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTRL);
			dicing.getUiDecoupageMultiLineaire().getFtfNbElmts().setValue(32.0);
			dicing.getFtfFirstReceptionElement().setValue(40);
			dicing.getNumberingButton().doClick();
			dicing.getNumberingPopup().getCbbNumberingMode().setSelectedItem(EnumNumberingDual.INDEPENDANT);
			dicing.getNumberingPopup().getBtnValider().doClick();
			page.getUiSonde().getBtnBalancing().doClick();
		});
		assertTrue(transducer().getEquilibrage().getAmplicationParVoie().isEmpty(), "the 16-element probe's coefficients are not this probe's");
		// Builds the device settings from an immutable model of the balancing mode directly,
		// rather than reading what the HAL holds.
		var sent = (FullSettingsDataGeneric) new SettingsGeneratorDataProducerGeneric().create(
				new IImmutableModelImpact[] { GekkoUtil.getApplication().getModelImpact(ModelMode.PrepVerif_Equilibrage, 0).createImmutableModelImpact() });
		// Emission 1 to 32 counted from one is 0 to 31 from zero. Reception 40 to 71 is 39 to 70,
		// which IntStream.range(39, 71) yields because its end is exclusive; 64 channels in all.
		Set<Integer> channels = new TreeSet<>(IntStream.range(0, 32).boxed().toList());
		IntStream.range(39, 71).forEach(channels::add);
		assertEquals(channels, new TreeSet<>(((Salvo) sent.salvoes.get(0)).transducerEmission.channelsMapping.values()), "fires channels 1-32 and 40-71 (from 1)");
		assertEquals(channels, new TreeSet<>(sent.transducerCalibrations.get(0).channelsMapping.values()), "and receives on them");
		run(() -> page.getUiEquilibrage().getBtnValider().doClick());
	}

	@Test
	void wedgeAngleAndHeightAreMeasuredOnTheDevice() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		UiVerifAngleHeight check = page.getUiVerifAngleHeight();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		DecMultiLineaire array = (DecMultiLineaire) sonde().getDecoupage();
		// 16 elements with pitch 2: 15 pitches, so 30 between the end elements.
		array.setNbElements(16);
		array.setFirstChannel(1);
		array.setPitch(2);
		run(() -> page.getUiSonde().getBtnAngleHeight().doClick());
		assertEquals(EnumCardPrepVerif.VERIF_ANGLE_HEIGHT, get(() -> page.getCardPanel().getSelectedItem()), "the probe screen opens the angle and height check");
		assertTrue(APresenter.getControleAcquisition().isStarted(), "the device runs while the check is shown");
		assertTrue(get(() -> check.getVscan().getScanView()) != null, "with the B-scan of the elements");
		assertEquals("Select echo", get(() -> check.getLblMessage().getText()), "before a measure the check asks for the echo, it tells of no failure");
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		for (int i = 0; i < 100 && frames.getLastFrameId() < 0; i++) Thread.sleep(100);
		run(() -> EventBus.publish("Equipment_Probe_AngleHeight_Measure", null));
		assertEquals(EnumMeasureMode.MeasureDone, get(() -> check.getLblMessage().getValue()));
		double angle = ((Number) get(() -> check.getFtfAngle().getValue())).doubleValue(), height = ((Number) get(() -> check.getFtfHeight().getValue())).doubleValue();
		assertTrue(angle > 0 && angle < 90 && height > 0, "an angle and a height measured");
		SabotIncline wedge = (SabotIncline) transducer().getSabot().getGeometrieSabot();
		assertEquals(angle, wedge.getAngle(), 1e-9, "the wedge takes the angle measured");
		assertEquals(height, wedge.getHa(), 1e-9, "and the height");
		// At pitch 0.1 the array spans 15 × 0.1 = 1.5, shorter than the height gap just measured,
		// so the next measure must fail.
		array.setPitch(0.1);
		run(() -> EventBus.publish("Equipment_Probe_AngleHeight_Measure", null));
		assertEquals(EnumMeasureMode.MeasureFailed, get(() -> check.getLblMessage().getValue()), "heights further apart than the array is long: refused");
		assertEquals(angle, wedge.getAngle(), 1e-9, "the wedge keeps its angle");
		run(() -> check.getBtnValider().doClick());
		assertEquals(EnumCardPrepVerif.SONDE, get(() -> page.getCardPanel().getSelectedItem()), "OK goes back to the probe screen");
		assertFalse(APresenter.getControleAcquisition().isStarted(), "the device stops");
	}

	/** A TRL of 16 elements a pitch apart fires both arrays side by side: the angle is measured over the 15 pitches between the echoes compared. */
	@Test
	void wedgeAngleOfATrlIsMeasuredOverTheLengthOfAnArray() throws Exception {
		UiPrepVerif page = GekkoUtil.getFrame().getUiPrepVerif();
		transducer().getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		run(() -> {
			configuration.getCbbTypeConfigSonde().setSelectedItem(EnumConfigSonde.ConfigSondeTRL);
			// The dicing tab is selected so its fields are showing when keys are typed into them.
			page.getUiSonde().getTabs().setSelectedComponent(dicing);
		});
		HomeTest.typeKeys(dicing.getUiDecoupageMultiLineaire().getFtfNbElmts(), "16");
		HomeTest.typeKeys(dicing.getUiDecoupageMultiLineaire().getFtfPitch(), "1");
		run(() -> page.getUiSonde().getBtnAngleHeight().doClick());
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		for (int i = 0; i < 100 && frames.getLastFrameId() < 0; i++) Thread.sleep(100);
		run(() -> EventBus.publish("Equipment_Probe_AngleHeight_Measure", null));
		double angle = ((Number) get(() -> page.getUiVerifAngleHeight().getFtfAngle().getValue())).doubleValue();
		// The message's figures fit asin(gap / span). Over the 15 pitches of one array: asin(10.5
		// / 15) ≈ 44° and asin(12.8 / 15) ≈ 59°. Over the 31 pitches of both arrays side by side:
		// asin(10.5 / 31) ≈ 20° and asin(12.8 / 31) ≈ 24°. The window from 40 to 60 tells these
		// apart.
		assertTrue(angle > 40 && angle < 60, "echoes 9 or 11 µs apart (10.5 or 12.8 mm) over 15 mm: 44° or 59°, not 20° or 24° over 31 mm: " + angle);
		run(() -> page.getUiVerifAngleHeight().getBtnValider().doClick());
	}

	@Test
	void theLengthOfAnArrayIsShownInInchesAsThePreferencesAsk() throws Exception {
		// The distance unit lives in the global preferences, so it outlasts this test unless it is
		// restored.
		var unit = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPreferencesNode().getDistanceUnitNode();
		run(() -> {
			unit.setValue(EnumUnit.INCH);
			GekkoUtil.getFrame().getUiPrepVerif().getUiSonde().getTabs().setSelectedComponent(dicing);
		});
		try {
			HomeTest.typeKeys(dicing.getUiDecoupageMultiLineaire().getFtfNbElmts(), "16");
			// The pitch is typed in inches.
			HomeTest.typeKeys(dicing.getUiDecoupageMultiLineaire().getFtfPitch(), "0.1");
			DecMultiLineaire array = (DecMultiLineaire) sonde().getDecoupage();
			// The expected value comes from the model: (16 × pitch − espaceInter) / 25.4. For
			// example, a model pitch of 2.54 with no gap gives 40.64 / 25.4 = 1.6.
			assertEquals((16 * array.getPitch() - array.getEspaceInter()) / 25.4, ((Number) get(() -> dicing.getUiDecoupageMultiLineaire().getFtfLength().getValue())).doubleValue(), 1e-6,
					"16 elements 0.1\" apart: the length in inches");
		} finally {
			// Restores millimetres even when an assertion fails, so later tests do not see inches.
			run(() -> unit.setValue(EnumUnit.MILIMETER));
		}
	}

	/** Measure on two frames of the device. */
	private static void twoEchoes() throws Exception {
		// Each pass notes the last frame id, waits up to 100 × 50 ms = 5 s for a newer one, then
		// publishes a measure, so the two measures read two different frames.
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		for (int i = 0; i < 2; i++) {
			long last = frames.getLastFrameId();
			for (int w = 0; w < 100 && frames.getLastFrameId() == last; w++) Thread.sleep(50);
			run(() -> EventBus.publish("Equipment_Probe_WedgeTab_WedgeVelocity_Measure", null));
		}
	}

	private static TransducerNode currentTransducer() {
		return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentTransducerNode();
	}
}
