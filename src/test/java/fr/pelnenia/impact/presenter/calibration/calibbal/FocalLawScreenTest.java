/*
 * Drives the scan-law panel of the calibration wizard on the Swing event thread. It works against
 * an impact model built for a 32-element probe, and checks the model behind the panel. Each test
 * picks a scan type in the combo box and edits fields on the panel. It then reads the first
 * salvo's scan straight from the impact object, so the assertions see what the fields wrote
 * through the presenter and its nodes. Compute goes either through the panel's button, which
 * applies the licence check, or straight to the presenter's computeLaws. Most UI steps go through
 * onEdt, so that events queued by listeners have run before the checks.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiCustomSectorialTFMPopup;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelMode.EnumWaveTypeMode;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The focal-law wizard as the program joins it (UiCalibrationBalayage and its presenter, created
 * by UiFactory): the scan type chosen writes a new scan into the current salvo through its nodes,
 * the parameter fields edit that scan and the law count shown follows.
 */
class FocalLawScreenTest {
	/**
	 * The model shared by the panel and the assertions: it is set as the global context's impact
	 * node in setUp, so edits made on the panel show up when its salvos are read here.
	 */
	private Impact impact;
	/**
	 * The panel under test, created and shown anew before each test and left by its presenter
	 * after it.
	 */
	private UiCalibrationBalayage panel;

	@BeforeEach
	void setUp() throws Exception {
		// Starts the test application before any model, node or panel is created.
		TestApplication.start();
		// An impact with a 32-element probe; the counts in the tests (17 apertures of 16, elements
		// 5 to 36) rest on these 32 elements.
		impact = fr.pelnenia.impact.presenter.calibration.CalibrationRulesTestAccess.impact(32);
		// The impact is wrapped in a property node and made the global context before the panel
		// exists, so the panel created afterwards works on this impact.
		ImpactNode impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
		// The panel is created and shown on the event thread, as Swing components require;
		// invokeAndWait keeps setUp waiting until the panel is up.
		SwingUtilities.invokeAndWait(() -> {
			panel = UiFactory.createUi(UiCalibrationBalayage.class);
			panel.doShow();
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		// The presenter is left on the event thread after each test, so it is done before the next
		// test creates a new panel.
		SwingUtilities.invokeAndWait(() -> panel.getPresenter().leave());
	}

	/**
	 * The first salvo of the calibration, read fresh each time because switching the scan type
	 * puts a new scan into it.
	 */
	private Rafale rafale() {
		return impact.getCalibration().getRafales().getRafale().get(0);
	}

	/**
	 * Runs r on the event thread, then waits for an empty task; tasks run in order, so anything
	 * r's listeners queued with invokeLater has run before the caller goes on to assert.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@Test
	void scanTypeAndParametersGoIntoTheSalvoAndTheLawCountFollows() throws Exception {
		assertTrue(APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class) != null, "presenter created with the panel");
		UiBalayageElectronique linear = panel.getUiScanConfiguration().getUiBalayageElectronique();
		// Choosing Linear writes a new electronic scan into the salvo; with the defaults read
		// below, an aperture of 16 over 32 elements at step 1 gives (32 - 16) / 1 + 1 = 17 laws.
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.ELECTRONIQUE));
		onEdt(() -> {
			BalayageElectronique b = (BalayageElectronique) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(32, b.getDernierElement(), "linear scan over the 32 elements of the probe");
			assertEquals(16, b.getOuverture());
			assertEquals(17, ImpactTools.computeNbTirs(rafale()), "(32 - 16) / 1 + 1 apertures");
			assertEquals(17, ((Number) linear.getFtfNbTir().getValue()).intValue(), "law count shown");
		});
		// A step of 2 moves the aperture two elements at a time: (32 - 16) / 2 + 1 = 9 positions,
		// which the law-count field must follow with no other action.
		onEdt(() -> linear.getFtfPas().setValue(2.0));
		onEdt(() -> {
			BalayageElectronique b = (BalayageElectronique) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(2, b.getPas(), "step field -> scan of the salvo");
			assertEquals(9, ((Number) linear.getFtfNbTir().getValue()).intValue(), "16 / 2 + 1 apertures");
		});
		// Switching to Sector replaces the scan in the salvo, so the cast below reads a
		// BalayageSectoriel; its start and end angles are defaults, so the expected count is
		// derived from them rather than fixed.
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.SECTORIEL));
		onEdt(() -> panel.getUiScanConfiguration().getUiBalayageSectoriel().getFtfPasAngulaire().setValue(2.0));
		onEdt(() -> {
			BalayageSectoriel s = (BalayageSectoriel) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
			assertEquals(2.0, s.getPasAngulaire(), 1e-9);
			int laws = ImpactTools.computeNbTirs(rafale());
			assertEquals((int) ((s.getAngleFin() - s.getAngleDebut()) / 2) + 1, laws, "one law per angle");
			assertEquals(laws, ((Number) panel.getUiScanConfiguration().getUiBalayageSectoriel().getFtfNbTir().getValue()).intValue());
		});
	}

	/**
	 * The laws held by the current scan; the tests expect null once they are dropped or refused.
	 * It is read off the event thread, after onEdt has returned.
	 */
	private fr.pelnenia.apiCivaUT.Reglages laws() {
		return (fr.pelnenia.apiCivaUT.Reglages) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage().getReglages();
	}

	@Test
	void computeGivesDelayLawsThatFollowTheAnglesAndRefusesAnAngleOutOfReach() throws Exception {
		UiBalayageSectoriel sector = panel.getUiScanConfiguration().getUiBalayageSectoriel();
		// Shear waves (ONDE_T) from 40° to 70° by 1° give 31 angles, one law each.
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.SECTORIEL));
		onEdt(() -> {
			sector.getBgTypeOnde().setSelectedItem(EnumTypeOnde.ONDE_T);
			sector.getFtfAngleDebut().setValue(40.0);
			sector.getFtfAngleFin().setValue(70.0);
			sector.getFtfPasAngulaire().setValue(1.0);
		});
		// The click computes the laws; the button's value stays the sector/linear kind, so the
		// same button computes again later.
		onEdt(() -> panel.getBtnCalcLois().doClick());
		// Law 0 is 40° and law 30 is 70° (40 + 30 x 1); each holds one emission delay per element.
		float[] at40 = laws().getListRetardsEmission(0, 0, 0);
		float[] at70 = laws().getListRetardsEmission(0, 0, 30);
		assertEquals(31, laws().getNbTirsE(0, 0), "one law per angle");
		assertEquals(UiCalibrationBalayage.EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE, panel.getBtnCalcLois().getValue(), "still Compute laws");
		assertEquals(32, at40.length, "on the 32 elements");
		// 36° wedge at 2330 m/s on steel (shear 3240 m/s): about 55° without steering; the array
		// (31 x 0.6 mm) tilts the wave by about 8.5° for 40°, 1.18 µs from one end to the other.
		assertEquals(1.18, at40[0], 0.01, "40°: the front of the array fires first");
		assertEquals(0, at40[31], 1e-6);
		// At 70° the delay ramp is reversed: element 0 has zero delay and element 31 the largest.
		assertTrue(at70[31] > 0.8 && at70[0] == 0, "70°: the back fires first");
		assertTrue(rafale().getCalibTirs() instanceof CalibrationBalayage && ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage().isLawsValidity());

		// Changing an angle drops the computed laws at once, before any new compute.
		onEdt(() -> sector.getFtfAngleDebut().setValue(50.0));
		assertNull(laws(), "laws dropped when an angle changes");
		onEdt(() -> panel.getBtnCalcLois().doClick());
		// 50° to 70° by 1° gives 21 laws, and law 20 (70°) must match law 30 of the first compute,
		// since the delays depend on the angle alone.
		assertEquals(21, laws().getNbTirsE(0, 0));
		assertEquals(at70[31], laws().getListRetardsEmission(0, 0, 20)[31], 1e-6, "same law for the same angle");

		// -95° is out of the probe's reach: the compute leaves no laws and sets the focalisation
		// status of the balayage node to FAIL.
		onEdt(() -> sector.getFtfAngleDebut().setValue(-95.0));
		onEdt(() -> panel.getBtnCalcLois().doClick());
		assertNull(laws(), "an angle the probe cannot reach is refused");
		assertEquals(FocalisationStatus.FAIL, DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
				.getFocalisationStatusNode().getValue(), "the status shown says so");

		// Back to Linear: 16-element apertures over the 32 elements give 17 sequences, the 17th
		// (index 16) starting at channel 16.
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.ELECTRONIQUE));
		onEdt(() -> panel.getBtnCalcLois().doClick());
		assertEquals(17, laws().getNbSequences(0), "one law per position of the 16-element aperture");
		assertEquals(16, laws().getListVoiesEmissions(0, 16)[0], "the last aperture starts at the 17th element (channel 16 from the first)");
		assertTrue(laws().getListRetardsEmission(0, 0, 0)[0] > 0, "0° through the wedge: the higher elements fire first");
	}

	@Test
	void computeRefusesASectorAperturePastTheProbe() throws Exception {
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.ELECTRONIQUE));
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.SECTORIEL)); // a new one, on the 32 elements
		// The panel is put in a shown window before keys are typed into its first-element field;
		// the finally disposes of the window even if typing fails.
		JFrame window = new JFrame();
		onEdt(() -> {
			window.add(panel);
			window.pack();
			window.setVisible(true);
		});
		try {
			// First element 5 with an aperture over 32 elements reaches element 36, past the
			// probe, so the compute that follows must fail.
			HomeTest.typeKeys(panel.getUiScanConfiguration().getUiBalayageSectoriel().getFtf1erElement(), "5");
		} finally {
			onEdt(window::dispose);
		}
		onEdt(() -> panel.getBtnCalcLois().doClick());
		assertNull(laws(), "elements 5 to 36 of the 32-element probe: no laws");
		assertEquals(FocalisationStatus.FAIL, DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
				.getFocalisationStatusNode().getValue(), "the compute error");
	}

	/**
	 * The current scan read as a TFM zone; the cast only holds once FTP has been chosen as the
	 * scan type.
	 */
	private FTP tfm() {
		return (FTP) ((CalibrationBalayage) rafale().getCalibTirs()).getBalayage();
	}

	@Test
	void tfmZoneGetsTheGridTimesOfFlightAndWindowOfThePlatformOnceLicensed() throws Exception {
		// The 5 MHz centre frequency feeds the wavelength used for the optimized grid below; a
		// hardware setting is given to the emission transducer before the TFM type is chosen.
		rafale().getTransducerEmission().getSonde().setFreqCentrale(5);
		rafale().getTransducerEmission().setReglageHardTransducer(GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel().createReglageHardTransducer());
		UiFTP zone = panel.getUiScanConfiguration().getUiFTP();
		UiFTPOptions options = panel.getUiFTPOptions();
		onEdt(() -> panel.getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.FTP));
		// A 30 x 20 mm zone 10 mm deep, imaged in TT mode; choosing TT on the mode image also
		// selects the shear-wave card.
		onEdt(() -> {
			zone.getTxtLargeur().setValue(30.0);
			zone.getTxtHauteur().setValue(20.0);
			zone.getTxtProfondeur().setValue(10.0);
			zone.getPanelMode().getPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TT);
		});
		assertEquals(EnumFTPMode.TT, tfm().getMode(), "mode chosen on its image");
		assertEquals(EnumWaveTypeMode.T, zone.getPanelMode().getPanelImageMode().getSelectedItem(), "in the card of its wave type");
		assertEquals(UiCalibrationBalayage.EnumTypeRafale.FTP, panel.getBtnCalcLois().getValue(), "Compute laws TFM");
		assertEquals(EnumFTPSizeMode.OPTIMIZED, options.getBtnGridResolution().getSelectedItem());
		assertFalse(options.getResolutionSlider().isEnabled(), "the platform's resolutions are for a manual grid");
		// shear wavelength 3.24 / 5 MHz = 0.648 mm, a quarter of it (full wave) for the optimized grid
		assertEquals(30.0 / 185, ((Number) options.getFtfStep().getValue()).doubleValue(), 1e-6, "pixel size of the zone: 186 pixels over 30 mm");
		assertEquals(" / 4", options.getLblLambdaDivider().getText());

		// The licence label is shown for this probe; the button's compute then leaves the laws
		// invalid and no TFM info.
		assertTrue(options.getLblApertureNoLicense().isVisible(), "no TFM licence for the 32 elements");
		onEdt(() -> panel.getBtnCalcLois().doClick());
		assertFalse(tfm().isLawsValidity(), "refused without a licence");
		assertNull(tfm().getFtpInfo());

		// Calling the presenter's computeLaws directly runs the compute that the licence check
		// guards.
		onEdt(() -> APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class).computeLaws());
		assertTrue(tfm().isLawsValidity(), "computed behind the licence check");
		// 186 pixels across 30 mm means a step of 30 / 185 mm from first to last; the 20 mm height
		// at that step needs 20 x 185 / 30 = 123.3, hence 124 rows.
		assertEquals(186, tfm().getFtpInfo().getCountOfPixelX());
		assertEquals(124, tfm().getFtpInfo().getCountOfPixelY());
		CalibrationBalayage window = (CalibrationBalayage) rafale().getCalibTirs();
		// The acquisition window follows from the zone: 10 mm down and back at 3.24 mm/µs starts
		// at 20 / 3.24 µs, and 20 mm of height down and back lasts 40 / 3.24 µs.
		assertEquals(20 / 3.24, window.getDepart(), 1e-6, "acquired from the top of the zone, 10 mm down and back in shear waves");
		assertEquals(40 / 3.24, window.getProfondeur(), 1e-6, "over its 20 mm");
		assertTrue(tfm().getTof() != null && tfm().getTrajets() != null);

		// Switching the grid to manual drops the laws; the slider's index 1 then picks the
		// platform's second resolution.
		onEdt(() -> options.getBtnGridResolution().setSelectedItem(EnumFTPSizeMode.MANUAL));
		assertFalse(tfm().isLawsValidity(), "dropped when the grid changes");
		onEdt(() -> options.getResolutionSlider().setValue(1));
		assertEquals(2.0, tfm().getResolution(), "second resolution of the platform");
		onEdt(() -> APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class).computeLaws());
		// With the manual grid, the 30 mm width is cut into 0.25 mm pixels: 30 / 0.25 = 120.
		assertEquals(120, tfm().getFtpInfo().getCountOfPixelX(), "30 mm by 0.25 mm");
		// A negative depth puts the zone above the surface, so the compute leaves the laws invalid
		// and no times of flight.
		onEdt(() -> zone.getTxtProfondeur().setValue(-5.0));
		onEdt(() -> APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class).computeLaws());
		assertFalse(tfm().isLawsValidity(), "a zone above the surface has no times of flight");
		assertNull(tfm().getTof());
		// The depth goes back to 10 mm but the height becomes 2000 mm, so the zone outgrows the
		// platform's grids and the compute is refused.
		onEdt(() -> {
			zone.getTxtProfondeur().setValue(10.0);
			zone.getTxtHauteur().setValue(2000.0);
		});
		onEdt(() -> APresenter.getUiPresenter(panel, UiCalibrationBalayagePr.class).computeLaws());
		assertFalse(tfm().isLawsValidity(), "nor a zone larger than the grids of the platform");
	}
}
