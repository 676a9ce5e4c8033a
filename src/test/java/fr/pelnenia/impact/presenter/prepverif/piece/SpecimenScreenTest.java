/*
 * Drives the specimen screen opened from the equipment summary and checks what reaches the model
 * after Validate. Each test edits the geometry, weld, material or import widgets in EDT tasks,
 * sometimes by typing keys. While the screen is open it reads the screen presenter's context; once
 * the screen is validated it reads the PrepVerif piece node and the summary's specimen sheet. The
 * velocity calibration tests switch the equipment step to the calibration card, which runs the
 * acquisition device; they wait for fresh frames before each measure and close the card with its
 * OK button, which stops the device. Files written for a test go into the transducer library or a
 * JUnit temporary folder and are removed afterwards.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.type;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.typeKeys;
import static fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie.EnumShape;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.prepverif.piece.UiTeeWeldParameters;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiNozzleConfigurationPopup;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportCao2D5BrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportDXFBrowsePopupPr;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;

/**
 * The specimen screen as the summary's Modify opens it: the shape chosen in the geometry tab and the
 * dimensions typed (tee weld F2, nozzle F3 with its angle and fillet), the nozzle weld profiles (F4) and the DXF / 2.5D CAD
 * imports (F5) reach the model once the screen is validated, and the summary shows them; the
 * material tab's velocity calibration (F7) measures the material's velocity on the device.
 */
class SpecimenScreenTest {

	private FrameImpact frame;
	private PrepVerifNode prepVerif;
	private UiPiece screen;
	private UiGeometrie geometry;

	@BeforeEach
	void openSpecimenScreen() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		prepVerif = app.getImpactModelFacade().getGlobalContext().getImpactNode().getPrepVerifNode();
		// The model is installed and the specimen screen opened in one task, so screen and
		// geometry are fetched after the screen has been filled from the shared model.
		onEdt(() -> {
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(EquipmentSummaryTest.model(app));
			EventBus.publish("Equipement", null);
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierPiece().doClick();
			return null;
		});
		screen = frame.getUiPrepVerif().getUiPiece();
		geometry = screen.getUiGeometrie();
		onEdt(() -> {
			// Gives the summary's specimen sheet a size before summary() reads its text.
			frame.getUiPrepVerif().getUiResumePrepVerif().getEPPiece().setSize(300, 400);
			return null;
		});
	}

	/**
	 * A Runnable version of onEdt for steps that return nothing.
	 */
	private static void edt(Runnable r) throws Exception {
		onEdt(() -> {
			r.run();
			return null;
		});
	}

	private PieceParametrique model() {
		// Casts without a check, so it throws ClassCastException if the piece is not a parametric
		// piece.
		return (PieceParametrique) prepVerif.getPieceNode().getValue();
	}

	private String summary() throws Exception {
		// Reads the summary's specimen sheet on the EDT.
		return onEdt(() -> frame.getUiPrepVerif().getUiResumePrepVerif().getEPPiece().getText());
	}

	@Test
	void teeWeldDimensionsChamfersAndAThicknessRefused() throws Exception {
		// The tee weld's parameters live in the weld tab and are fetched before the shape is
		// chosen.
		UiTeeWeldParameters weld = screen.getUiWeld().getUiTeeWeldParameters();
		onEdt(() -> {
			geometry.getCbbShape().setSelectedItem(EnumShape.TEE_WELD);
			geometry.getUiPieceTeeWeld().getFtf1().getCenterComponent().setValue(150.0);
			geometry.getUiPieceTeeWeld().getFtfA().getCenterComponent().setValue(90.0);
			geometry.getUiPieceTeeWeld().getFtfE2().getCenterComponent().setValue(16.0);
			// Only the first chamfer is ticked, so the second chamfer's fields stay disabled and
			// the model gets no second chamfer.
			weld.getChbChamfer1().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals(EnumShape.TEE_WELD, geometry.getCardPanel().getSelectedItem(), "the tee weld card");
			assertTrue(weld.isVisible() && !screen.getUiWeld().getBtnModify().isVisible(), "the weld tab shows the tee weld's chamfers");
			assertFalse(weld.getFtfHC2().getCenterComponent().isEnabled(), "no second chamfer: its fields are off");
			weld.getFtfHC1().getCenterComponent().setValue(5.0);
			return null;
		});
		// With E2 = 16 and a first chamfer height of 5, the root face reads 16 - 5 = 11.
		assertEquals(11.0, onEdt(() -> ((Number) weld.getFtfRootFace().getCenterComponent().getValue()).doubleValue()), 1e-9, "root face = E2 - hc1");

		// A thickness of 0 is enough to disable Validate; the value is restored to 16 before
		// validating.
		edt(() -> geometry.getUiPieceTeeWeld().getFtfE2().getCenterComponent().setValue(0.0));
		assertFalse(onEdt(() -> screen.getBtnValider().isEnabled()), "a tee weld without thickness is refused");
		onEdt(() -> {
			geometry.getUiPieceTeeWeld().getFtfE2().getCenterComponent().setValue(16.0);
			screen.getBtnValider().doClick();
			return null;
		});
		PieceTeeWeld tee = (PieceTeeWeld) model().getGeometrie();
		assertEquals(150, tee.getL1(), 1e-9);
		assertEquals(16, tee.getE2(), 1e-9);
		// E1 is never typed; 20 is the plate thickness set in EquipmentSummaryTest.model.
		assertEquals(20, tee.getE1(), 1e-9, "the new shape keeps the thickness of the plate");
		assertEquals(5, ((TeeWeld) model().getWeld()).getChamfer1().getHc(), 1e-9);
		assertNull(((TeeWeld) model().getWeld()).getChamfer2());
		assertTrue(summary().contains("Tee weld") && summary().contains("16"), "the summary shows the tee weld");

		onEdt(() -> {
			// Reopening the screen and choosing the plate shows the 20 it had before the tee weld
			// was chosen.
			frame.getUiPrepVerif().getUiResumePrepVerif().getBtnModifierPiece().doClick();
			geometry.getCbbShape().setSelectedItem(EnumShape.PLATE);
			return null;
		});
		assertEquals(20, onEdt(() -> ((Number) geometry.getFtfPlateThickness().getCenterComponent().getValue()).doubleValue()), 1e-9);
		edt(() -> geometry.getCbbShape().setSelectedItem(EnumShape.TEE_WELD));
		// This reads the piece presenter's context, not the model, because this switch is not
		// validated. L1 still reads 150, so the tee weld is kept while the plate is shown.
		assertEquals(150, onEdt(() -> ((PieceTeeWeld) ((PieceParametrique) getPiecePr().getContext().getPieceNode().getValue()).getGeometrie()).getL1()), 1e-9,
				"switching back brings the tee weld left");
	}

	@Test
	void materialVelocityIsCalibratedOnABlockWithAProbeOfTheLibrary() throws Exception {
		UiCalibrationTemps calibration = frame.getUiPrepVerif().getUiCalibrationTemps();
		prepVerif.getTransducersNode().getValue().getTransducer().get(0).getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		// The library probe is a deep clone of the equipment's probe, with a new name and twice
		// its sampling period, so the period read after loading shows whether the equipment's
		// period was applied.
		Transducer probe = prepVerif.getTransducersNode().getValue().getTransducer().get(0).deepClone();
		int samplingPeriod = probe.getReglageHardTransducer().getSamplingPeriod();
		probe.setIdNom("blockProbe");
		probe.getReglageHardTransducer().setSamplingPeriod(2 * samplingPeriod);
		File block = new File(GekkoUtil.getApplication().getAppProperties().getTransducerLibraryPath(), "blockProbe.xml");
		// The probe is saved straight into the transducer library with the file helper, where the
		// calibration's probe chooser lists it.
		ModelImpactFileHelper.getSingleton().save(probe, Transducer.class, block);
		try {
			edt(() -> screen.getUiMateriau().getBtnVelocityCalibration().doClick());
			assertEquals(EnumCardPrepVerif.CALIBRATION_TEMPS, onEdt(() -> frame.getUiPrepVerif().getCardPanel().getSelectedItem()), "the material tab opens the calibration");
			// This is checked off the EDT right after the click; the device keeps running until
			// the calibration's OK.
			assertTrue(APresenter.getControleAcquisition().isStarted(), "the device runs while the calibration is shown");
			edt(() -> calibration.getBtnLoadProbe().doClick());
			edt(() -> calibration.getUiChoixTraducteurTemps().getImpactTree().getImpactTreeModel().setSelectedFile(block));
			edt(() -> calibration.getUiChoixTraducteurTemps().getBtnValider().doClick());
			assertEquals("blockProbe", onEdt(() -> calibration.getLblTransducerName().getText()), "the probe chosen in the library measures");
			// The probe was saved with 2 × samplingPeriod; after loading it carries the
			// equipment's samplingPeriod, the rule that VelocityProbeRulesTest checks on
			// checkSamplingPeriod.
			assertEquals(samplingPeriod, prepVerif.getCalibrationTempsNode().getTransducerNode().getValue().getReglageHardTransducer().getSamplingPeriod(),
					"digitized like the equipment's probe");
			// 25 is the block thickness that the two echoes are measured against.
			edt(() -> calibration.getTxtThickness().setValue(25.0));
			twoEchoes(calibration);
			assertEquals(EnumMeasureMode.MeasureDone, onEdt(() -> calibration.getLblMeasureStatus().getValue()), "two echoes: measured");
			// The measured velocity is read from the piece presenter's context and must differ
			// from the 5920 the model started with.
			double velocity = getPiecePr().getContext().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue();
			assertTrue(velocity > 0 && velocity != 5920, "a velocity measured");
			assertEquals(velocity, onEdt(() -> ((Number) calibration.getTxtSpeed().getValue()).doubleValue()), 1e-9, "the material takes the velocity shown");
			edt(() -> calibration.getBtnValider().doClick());
			// OK stops the device, and the specimen screen, still open, then shows the velocity in
			// its material tab.
			assertFalse(APresenter.getControleAcquisition().isStarted(), "OK: the device stops");
			assertEquals(velocity, onEdt(() -> ((Number) screen.getUiMateriau().getFtfVitesseL().getValue()).doubleValue()), 1e-9, "the specimen screen shows it");
		} finally {
			block.delete();
		}
	}

	@Test
	void aThicknessTypedStaysThroughTheVelocityCalibration() throws Exception {
		UiCalibrationTemps calibration = frame.getUiPrepVerif().getUiCalibrationTemps();
		prepVerif.getTransducersNode().getValue().getTransducer().get(0).getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		// 37 is entered as key strokes into the plate thickness field rather than set as a value,
		// so the calibration opens over text typed but not yet validated.
		typeKeys(geometry.getFtfPlateThickness().getCenterComponent(), "37");
		edt(() -> screen.getUiMateriau().getBtnVelocityCalibration().doClick());
		typeKeys(calibration.getTxtThickness(), "25");
		twoEchoes(calibration);
		// The velocity is compared as the text shown in the two fields, not as a number.
		String velocity = onEdt(() -> calibration.getTxtSpeed().getText());
		edt(() -> calibration.getBtnValider().doClick());
		assertEquals("37", onEdt(() -> geometry.getFtfPlateThickness().getCenterComponent().getText()), "the thickness typed is kept");
		assertEquals(velocity, onEdt(() -> screen.getUiMateriau().getFtfVitesseL().getText()), "with the velocity calibrated");
		edt(() -> screen.getBtnValider().doClick());
		// Validate is what writes the typed 37 and the calibrated velocity into the model.
		assertEquals(37, model().getGeometrie().getEpaisseur(), 1e-9);
		assertTrue(model().getMateriau().getVitesseOndeL() != 5920, "the model takes both");
	}

	/** Measure on two frames of the device. */
	private static void twoEchoes(UiCalibrationTemps calibration) throws Exception {
		// The frame reader manager of the running acquisition; its last frame id rises as frames
		// arrive.
		FrameReaderManager frames = (FrameReaderManager) APresenter.getControleAcquisition().getFrameReaderManager();
		for (int i = 0; i < 2; i++) {
			long last = frames.getLastFrameId();
			// Waits up to 100 × 50 ms, about 5 seconds, for a frame newer than the one last seen,
			// so the two measures are taken on different frames. On timeout it measures anyway.
			for (int w = 0; w < 100 && frames.getLastFrameId() == last; w++) Thread.sleep(50);
			edt(() -> calibration.getBtnMesurer().doClick());
		}
	}

	@Test
	void aSingleElementCalibratesOnItsConnectorAndChannel() throws Exception {
		// The equipment's own probe is changed in place: its cut becomes a single circular element
		// on the given connector, emitting and receiving on channel 2.
		Transducer probe = prepVerif.getTransducersNode().getValue().getTransducer().get(0);
		probe.getReglageHardTransducer().setMoyennage(EnumMoyennage.X1);
		DecMonoCirculaire element = new DecMonoCirculaire();
		element.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		element.setEmissionChannel(2);
		element.setReceptionChannel(2);
		probe.getSonde().setDecoupage(element);
		edt(() -> screen.getUiMateriau().getBtnVelocityCalibration().doClick());
		// Reads the model the application plays for the velocity calibration mode, at index 0, to
		// check what the device is told to fire.
		ModelImpact played = (ModelImpact) GekkoUtil.getApplication().getModelImpact(ModelMode.PrepVerif_VerificationCaleVitesse, 0);
		assertEquals(EnumConnector.UT_LEMO_CHANNELS, played.getConnector(), "the device fires the element's connector");
		assertEquals(2, played.getFirstChannelEmission(), "and channel");
		// OK closes the calibration, which stops the device, as the previous calibration test
		// checks.
		edt(() -> frame.getUiPrepVerif().getUiCalibrationTemps().getBtnValider().doClick());
	}

	private static UiPiecePr getPiecePr() {
		// Looks up the piece screen's presenter, whose context holds the piece while it is being
		// edited.
		return APresenterEx.getPresenter(UiPiecePr.class);
	}

	@Test
	void nozzleCylindersAndItsWeldProfiles() throws Exception {
		UiNozzleConfigurationPopup popup = geometry.getUiNozzle().getUiNozzleConfigurationPopup();
		onEdt(() -> {
			geometry.getCbbShape().setSelectedItem(EnumShape.NOZZLE);
			geometry.getUiNozzle().getBtnNozzleConfiguration().doClick();
			popup.getUiFirstCylinder().getFtfDiameter().setValue(400.0);
			// Cancel drops the 400 typed in the popup: the presenter's nozzle still has an outer
			// radius of 0.
			popup.getBtnAnnuler().doClick();
			return null;
		});
		assertEquals(0, ((Nozzle) onEdt(() -> ((PieceParametrique) getPiecePr().getContext().getPieceNode().getValue()).getGeometrie())).getFirstCylinder().getRayonExterne(), 1e-9,
				"cancel puts back the nozzle");
		onEdt(() -> {
			geometry.getUiNozzle().getBtnNozzleConfiguration().doClick();
			popup.getUiFirstCylinder().getFtfDiameter().setValue(400.0);
			popup.getUiSecondCylinder().getFtfDiameter().setValue(150.0);
			popup.getUiSecondCylinder().getFtfThickness().setValue(12.0);
			return null;
		});
		// 150 mm is 150 / 25.4 = 5.906 inches, shown with two decimals as 5.91".
		assertEquals("5.91\"", onEdt(() -> popup.getUiSecondCylinder().getLblDiameterInch().getText()), "the diameter in inches beside");
		onEdt(() -> {
			popup.getBtnValider().doClick();
			screen.getUiWeld().getBtnModify().doClick();
			return null;
		});
		UiModifyWeld weldPopup = screen.getUiWeld().getUiModifyWeld();
		UiNozzleWeld nozzleWeld = weldPopup.getUiNozzleWeld();
		onEdt(() -> {
			assertTrue(weldPopup.isShowing(), "the weld popup of a nozzle");
			// The set-on V weld gets a variable angle before Next moves to the set-in V card, so
			// coming back can show whether the angle was kept.
			nozzleWeld.getUiNozzleWeldSetOnV().getChbVariableAngle().doClick();
			nozzleWeld.getBtnNext().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals(UiNozzleWeld.EnumCardNozzleWeld.V_SET_IN, nozzleWeld.getCardPanel().getSelectedItem());
			assertTrue(nozzleWeld.getUiNozzleWeldSetInV().getFtfPenetration().isShowing(), "the set-in V card shows its penetration");
			nozzleWeld.getUiNozzleWeldSetInV().getFtfPenetration().setValue(8.0);
			nozzleWeld.getUiNozzleWeldSetInV().getFtfHeel().setValue(15.0);
			return null;
		});
		onEdt(() -> {
			// A heel of 15 exceeds the 12 typed as the second cylinder's thickness, so Validate is
			// off and the invalid-weld label shows; 3 fits.
			assertFalse(weldPopup.getBtnValider().isEnabled(), "a heel beyond the 12 mm branch wall is refused");
			assertTrue(nozzleWeld.getLblInvalidWeld().isVisible());
			nozzleWeld.getUiNozzleWeldSetInV().getFtfHeel().setValue(3.0);
			nozzleWeld.getBtnPrevious().doClick();
			return null;
		});
		// Previous brings back the set-on card, and the weld in the popup presenter's context
		// still has its variable angle.
		assertTrue(onEdt(() -> ((NozzleWeldSetOnV) getPiecePrWeld(weldPopup)).isVariableAngle()), "the set-on weld typed comes back");
		onEdt(() -> {
			nozzleWeld.getBtnNext().doClick();
			// Next selects the set-in weld again, and that is the weld that is validated and
			// stored.
			weldPopup.getBtnValider().doClick();
			screen.getBtnValider().doClick();
			return null;
		});
		Nozzle nozzle = (Nozzle) model().getGeometrie();
		// A diameter of 400 becomes an outer radius of 400 / 2 = 200.
		assertEquals(200, nozzle.getFirstCylinder().getRayonExterne(), 1e-9);
		assertEquals(12, nozzle.getSecondCylinder().getEpaisseur(), 1e-9);
		NozzleWeldSetInV weld = (NozzleWeldSetInV) model().getWeld();
		assertEquals(8, weld.getPenetration(), 1e-9);
		// The heel typed as 3 is stored as the chamfer's S.
		assertEquals(3, weld.getChamfer().getS(), 1e-9);
		// "400 x 20" pairs the first diameter with 20, a thickness this test never types; it
		// matches the shared model's plate thickness.
		assertTrue(summary().contains("400 x 20") && summary().contains("150 x 12"), "the summary shows the cylinders");
	}

	@Test
	void nozzleAngleAndFilletTypedAreKeptAndShown() throws Exception {
		UiNozzleConfigurationPopup popup = geometry.getUiNozzle().getUiNozzleConfigurationPopup();
		onEdt(() -> {
			geometry.getCbbShape().setSelectedItem(EnumShape.NOZZLE);
			geometry.getUiNozzle().getBtnNozzleConfiguration().doClick();
			// Opens the second cylinder's tab of the nozzle popup, where the angle field is.
			popup.getSecondCylinderButton().doClick();
			return null;
		});
		assertTrue(onEdt(() -> popup.getUiSecondCylinder().getFtfNozzleAngle().isEnabled() && popup.getFilletButton().isShowing()), "the angle and the fillet tab offered");
		// The values are entered with the imported type helper rather than set on the fields.
		type(popup.getUiSecondCylinder().getFtfNozzleAngle(), "60");
		edt(() -> popup.getFilletButton().doClick());
		type(popup.getUiFillet().getFtfOuterFilletRadius(), "12");
		type(popup.getUiFillet().getFtfInnerFilletRadius(), "6");
		onEdt(() -> {
			popup.getBtnValider().doClick();
			// The popup is reopened at once, so its fields show the nozzle kept by the first
			// Validate.
			geometry.getUiNozzle().getBtnNozzleConfiguration().doClick();
			return null;
		});
		assertEquals("12", onEdt(() -> popup.getUiFillet().getFtfOuterFilletRadius().getText()), "the popup shows the nozzle kept");
		assertEquals("60", onEdt(() -> popup.getUiSecondCylinder().getFtfNozzleAngle().getText()));
		onEdt(() -> {
			popup.getBtnValider().doClick();
			screen.getBtnValider().doClick();
			return null;
		});
		Nozzle nozzle = (Nozzle) model().getGeometrie();
		assertEquals(60, nozzle.getAngle(), 1e-9);
		assertEquals(12, nozzle.getOuterFilletRadius(), 1e-9);
		assertEquals(6, nozzle.getInnerFilletRadius(), 1e-9);
	}

	@Test
	void aNewNozzleWeldPopupEditsAWeldTheModelKeeps() throws Exception {
		UiModifyWeld weldPopup = screen.getUiWeld().getUiModifyWeld();
		UiNozzleWeld nozzleWeld = weldPopup.getUiNozzleWeld();
		onEdt(() -> {
			geometry.getCbbShape().setSelectedItem(EnumShape.NOZZLE);
			// The nozzle shape is chosen and the weld popup opened in one task, before any weld
			// exists for the nozzle.
			screen.getUiWeld().getBtnModify().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals(UiNozzleWeld.EnumCardNozzleWeld.V_SET_ON, nozzleWeld.getCardPanel().getSelectedItem(), "a nozzle not welded: a weld of the first type");
			assertEquals("Set-on nozzle weld V", nozzleWeld.getLblProfileTitle().getText());
			assertTrue(nozzleWeld.getImgProfileImage().getImage() != null, "its picture");
			return null;
		});
		typeKeys(nozzleWeld.getUiNozzleWeldSetOnV().getFtfHeel(), "5"); // the weld's fields take a value on Enter
		onEdt(() -> {
			weldPopup.getBtnValider().doClick();
			screen.getBtnValider().doClick();
			return null;
		});
		// The heel of a set-on V weld is stored as its chamfer's S, here 5.
		assertEquals(5, ((NozzleWeldSetOnV) model().getWeld()).getChamfer().getS(), 1e-9, "the heel typed is kept");
	}

	private static Object getPiecePrWeld(UiModifyWeld popup) {
		// Reads the nozzle weld held in the context of the weld popup's own presenter, before the
		// popup is validated.
		return APresenterEx.getPresenter(popup, fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr.class).getContext().getNozzleWeldNode().getValue();
	}

	@Test
	void dxfDrawingsAndCadProfileImported(@TempDir Path folder) throws Exception {
		// Writes four files with the same minimal DXF end-of-file content: two drawings, a text
		// file and a drawing in a sub-folder. createDirectories on each parent creates that
		// sub-folder.
		for (String name : new String[] { "weldA.dxf", "weldB.dxf", "notes.txt", "sub/profile.dxf" }) {
			Files.createDirectories(folder.resolve(name).getParent());
			Files.writeString(folder.resolve(name), "0\nEOF\n");
		}
		ImportDXFBrowsePopupPr dxf = APresenterEx.getPresenter(geometry.getImportDXFBrowsePopup(), ImportDXFBrowsePopupPr.class);
		onEdt(() -> {
			geometry.getBtnImportDxf().doClick();
			// The browse popup is pointed at sub, and Back then moves to its parent folder.
			dxf.setDirectoryDisplayed(folder.resolve("sub").toFile());
			geometry.getImportDXFBrowsePopup().getBtnBack().doClick();
			return null;
		});
		assertEquals(folder.toFile(), onEdt(() -> dxf.getCurrentDirDisplayedNode().getValue()), "back goes up one folder");
		onEdt(() -> {
			// The three entries are the sub folder, weldA.dxf and weldB.dxf; notes.txt is not
			// listed.
			assertEquals(3, geometry.getImportDXFBrowsePopup().getSliderList().getModel().getSize(), "the sub-folder and the two drawings");
			// Validating with nothing selected imports the displayed folder, so the DXF list then
			// holds its two drawings.
			geometry.getImportDXFBrowsePopup().getBtnValider().doClick();
			return null;
		});
		onEdt(() -> {
			assertFalse(geometry.getImportDXFBrowsePopup().isShowing());
			geometry.getBtnDxfList().doClick();
			assertEquals(2, geometry.getDxfFileBrowsePopup().getSliderList().getModel().getSize(), "every drawing of the folder imported");
			// Index 0 is weldA.dxf; once its deletion is confirmed in the delete popup, only
			// weldB.dxf remains in the model.
			geometry.getDxfFileBrowsePopup().getSliderList().setSelectedIndex(0);
			geometry.getDxfFileBrowsePopup().getBtnValider().doClick();
			geometry.getDxfFileBrowsePopup().getDeletePopup().getBtnValider().doClick();
			return null;
		});

		ImportCao2D5BrowsePopupPr cao = APresenterEx.getPresenter(geometry.getImportCao2D5BrowsePopup(), ImportCao2D5BrowsePopupPr.class);
		onEdt(() -> {
			// Choosing the CAD shape before any profile file is set disables Validate.
			geometry.getCbbShape().setSelectedItem(EnumShape.CAD);
			return null;
		});
		assertFalse(onEdt(() -> screen.getBtnValider().isEnabled()), "a CAD profile without its file is refused");
		onEdt(() -> {
			geometry.getBtnImportCao2D5().doClick();
			// In sub the only entry is profile.dxf, which is selected at index 0 in the same task.
			cao.setDirectoryDisplayed(folder.resolve("sub").toFile());
			geometry.getImportCao2D5BrowsePopup().getSliderList().setSelectedIndex(0);
			return null;
		});
		onEdt(() -> {
			geometry.getImportCao2D5BrowsePopup().getBtnValider().doClick();
			assertEquals("profile.dxf", geometry.getLblCadFile().getText());
			screen.getBtnValider().doClick();
			return null;
		});
		assertEquals(1, model().getDxf().size(), "the drawing checked is deleted");
		assertEquals(folder.resolve("weldB.dxf").toString(), model().getDxf().get(0).getPath());
		assertSame(Cao2D5Plane.class, model().getGeometrie().getClass());
		// The profile path is stored as an absolute path.
		assertEquals(new File(folder.toFile(), "sub/profile.dxf").getAbsolutePath(), ((Cao2D5Plane) model().getGeometrie()).getPathfile());
		assertTrue(summary().contains("profile.dxf"), "the summary names the profile");
	}
}
