/*
 * Checks the equipment summary of the main window against a small model built in code. It also
 * holds two helpers that the other screen tests import: model(), which builds that model, and
 * onEdt, which runs a task on the Swing event thread. The setup installs the model, shows the
 * equipment step through the event bus and gives the three information sheets a size. The tests
 * then change model nodes or press summary controls on the EDT, and read back the sheets' text or
 * the PrepVerif nodes. The library and picture tests write real files under the application's
 * library paths and delete them in finally blocks.
 */
package fr.pelnenia.impact.presenter.prepverif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.UiChoixEquipement;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * The equipment summary (F1) as the main window shows it on the Equipment step: the information
 * sheets of the specimen, probe and scanner follow the model; the scanner selector switches
 * between a time and a mechanical coder; Load lists the library and loads the item chosen; a click
 * on a picture chooses the item's picture, or imports one into the item's pictures.
 */
public class EquipmentSummaryTest {

	private FrameImpact frame;
	private UiResumePrepVerif summary;
	private PrepVerifNode prepVerif;

	/** A model with a steel plate, a 5 MHz linear probe "5L64" on an angled wedge and a time coder. */
	public static Impact model(ImpactApplication app) {
		ObjectFactory f = app.getImpactModelFacade().getFactoryModel();
		Impact impact = f.createImpact();
		Materiau steel = f.createMateriau();
		steel.setIdNom("Steel");
		steel.setVitesseOndeL(5920);
		steel.setVitesseOndeT(3230);
		Parallelepipede plate = f.createParallelepipede();
		plate.setEpaisseur(20);
		PieceParametrique piece = f.createPieceParametrique();
		piece.setIdNom("Plate");
		piece.setGeometrie(plate);
		piece.setMateriau(steel);
		impact.getPrepVerif().setPiece(piece);
		// The coder is set first and then named through the getter, so the name lands on the time
		// coder just installed.
		impact.getPrepVerif().setCodeur(f.createCodeurTemps());
		impact.getPrepVerif().getCodeur().setIdNom("Timer");
		Transducer probe = f.createTransducer();
		probe.setIdNom("5L64");
		probe.getSonde().setFreqCentrale(5);
		probe.getSonde().setConfigurationSonde(f.createConfigSondeSimple());
		probe.getSonde().setDecoupage(f.createDecMultiLineaire());
		probe.setSabot(f.createSabot());
		probe.getSabot().setIdNom("Rexolite");
		probe.getSabot().setGeometrieSabot(f.createSabotIncline());
		probe.getSabot().getGeometrieSabot().setVitesse(2330);
		impact.getPrepVerif().getTransducers().getTransducer().add(probe);
		return impact;
	}

	/**
	 * Runs the callable on the EDT with invokeAndWait and returns its result to the calling
	 * thread. One-element arrays carry the result and any checked exception out of the lambda,
	 * which can only capture effectively final locals. A checked exception is rethrown as it is.
	 * An Error such as a failed assertion is not caught here; it reaches the caller wrapped by
	 * invokeAndWait in an InvocationTargetException.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		// An empty second task runs after the events the callable queued with invokeLater, so
		// those have run before the result is returned or the error rethrown.
		SwingUtilities.invokeAndWait(() -> { });
		// The error is rethrown only after the flush, so queued work still runs even when the
		// callable failed.
		if (error[0] != null) throw error[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	@BeforeEach
	void openSummary() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		prepVerif = app.getImpactModelFacade().getGlobalContext().getImpactNode().getPrepVerifNode();
		// The model is built off the EDT and installed only inside the task.
		Impact impact = model(app);
		onEdt(() -> {
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(impact);
			EventBus.publish("Equipement", null);
			return null;
		});
		summary = frame.getUiPrepVerif().getUiResumePrepVerif();
		// The three editor panes get a fixed 300 by 400 size before any test reads their text.
		onEdt(() -> {
			summary.getEPPiece().setSize(300, 400);
			summary.getEditorPaneSonde().setSize(300, 400);
			summary.getEditorPaneCodeur().setSize(300, 400);
			return null;
		});
	}

	@Test
	void sheetsFollowTheModelAndTheScannerSelectorSwitchesTheCoder() throws Exception {
		assertTrue(onEdt(() -> summary.getEPPiece().getText()).contains("Plate"), "specimen sheet");
		assertTrue(onEdt(() -> summary.getEPPiece().getText()).contains("5920"), "material velocity on the specimen sheet");
		assertTrue(onEdt(() -> summary.getEditorPaneSonde().getText()).contains("5L64"), "probe sheet");
		onEdt(() -> {
			// The velocity is changed directly on the model node, not through a screen; the next
			// read expects the specimen sheet to show 6300 instead of 5920.
			prepVerif.getPieceNode().getMateriauNode().getVitesseOndeLNode().setValue(6300d);
			return null;
		});
		assertTrue(onEdt(() -> summary.getEPPiece().getText()).contains("6300"), "the sheet follows the model");

		onEdt(() -> {
			// Turning the selector on replaces the time coder with a mechanical coder that carries
			// one axis.
			summary.getBtnOnOff().getGroup().setSelectedItem(true);
			return null;
		});
		Codeur mechanical = prepVerif.getCodeurNode().getValue();
		assertTrue(mechanical instanceof CodeurMeca, "on: a mechanical coder");
		assertEquals(1, ((CodeurMeca) mechanical).getAxe().size(), "with its axis");
		onEdt(() -> {
			prepVerif.getCodeurNode().getIdNomNode().setValue("Crawler");
			return null;
		});
		assertTrue(onEdt(() -> summary.getEditorPaneCodeur().getText()).contains("Crawler"), "the scanner sheet follows the model");
		onEdt(() -> {
			summary.getBtnOnOff().getGroup().setSelectedItem(false);
			return null;
		});
		assertTrue(prepVerif.getCodeurNode().getValue() instanceof CodeurTemps, "off: a time coder");
		onEdt(() -> {
			summary.getBtnOnOff().getGroup().setSelectedItem(true);
			return null;
		});
		// This uses assertSame, not equals: after switching off and on again, the very same coder
		// instance, now named Crawler, must come back, so that instance is kept while the time
		// coder is active.
		assertSame(mechanical, prepVerif.getCodeurNode().getValue(), "on again: the mechanical coder left comes back");
	}

	@Test
	void loadListsTheSavedSpecimensAndLoadsTheOneChosen() throws Exception {
		File library = new File(GekkoUtil.getApplication().getAppProperties().getSpecimenLibraryPath());
		File thick = new File(library, "thickPlate.xml"), thin = new File(library, "thinPlate.xml");
		try {
			// Each pass renames the specimen, sets its thickness on the model, opens the specimen
			// screen, saves under the same name and validates the screen to return to the summary.
			// thickPlate is saved with 40 and thinPlate with 5.
			for (String name : new String[] { "thickPlate", "thinPlate" }) {
				onEdt(() -> {
					prepVerif.getPieceNode().getIdNomNode().setValue(name);
					// The thickness is reached as the geometry's child node named "epaisseur",
					// typed Double.
					prepVerif.getPieceNode().getGeometrieNode().getChildNode("epaisseur", Double.class).setValue(name.startsWith("thick") ? 40d : 5d);
					summary.getBtnModifierPiece().doClick();
					frame.getUiPrepVerif().getUiPiece().getBtnSave().doClick();
					SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
					assertEquals(EnumSaveFileMode.SPECIMEN, popup.getSaveFileMode());
					popup.getFtfName().setValue(name);
					// All the steps of a pass run in one EDT task, so the popup's mode and name
					// field are used right after the save click, with no flush in between.
					EventBus.publish("_SaveFilePopup_Validate", null);
					frame.getUiPrepVerif().getUiPiece().getBtnValider().doClick();
					return null;
				});
			}
			assertTrue(thick.isFile() && thin.isFile(), "both saved in the specimen library");
			// The chooser is fetched for SPECIMEN mode before Load is clicked; the test expects
			// Load to show that same instance.
			UiChoixEquipement chooser = summary.getUiChoixEquipement(EnumSaveFileMode.SPECIMEN);
			onEdt(() -> {
				summary.getBtnChargerPiece().doClick();
				assertTrue(chooser.isShowing(), "Load opens the specimen library");
				assertEquals(2, chooser.getImpactTree().getImpactTreeModel().getRoot().getChildCount(), "both listed");
				chooser.getImpactTree().getImpactTreeModel().setSelectedFile(thick);
				return null;
			});
			onEdt(() -> {
				chooser.getBtnValider().doClick();
				return null;
			});
			assertEquals("thickPlate", prepVerif.getPieceNode().getIdNomNode().getValue(), "the specimen chosen is loaded");
			// A piece that is not parametric yields 0, which fails against 40 instead of throwing
			// a ClassCastException.
			assertEquals(40, prepVerif.getPieceNode().getValue() instanceof PieceParametrique
					? ((PieceParametrique) prepVerif.getPieceNode().getValue()).getGeometrie().getEpaisseur() : 0, 1e-9);
			assertTrue(onEdt(() -> summary.getEPPiece().getText()).contains("thickPlate"), "and summed up");
		} finally {
			thick.delete();
			thin.delete();
		}
	}

	@Test
	void aClickOnThePictureChoosesThePictureOfTheItem() throws Exception {
		// Scanner pictures are read from an images folder under the coder library path; mkdirs
		// creates the folder when it is absent.
		File images = new File(GekkoUtil.getApplication().getAppProperties().getCoderLibraryPath(), "images");
		images.mkdirs();
		File picture = new File(images, "myScanner.png");
		// A 4 by 4 RGB image is enough for the chooser to list it under its name without
		// extension.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		try {
			ImageChooserPopup popup = summary.getImageChooserPopup();
			onEdt(() -> {
				summary.getImagePanelCodeur().getEditAction().run();
				return null;
			});
			onEdt(() -> {
				assertTrue(popup.isShowing(), "the picture chooser opens");
				// The chooser selects by the base name "myScanner", while the model stores the
				// file name with its extension, as the next assertion shows.
				popup.getImpactImageGroup().setSelectedItem("myScanner");
				popup.getBtnValider().doClick();
				return null;
			});
			assertEquals("myScanner.png", prepVerif.getCodeurNode().getValue().getIdImage());
			assertNotNull(onEdt(() -> summary.getImagePanelCodeur().getImage()));
		} finally {
			picture.delete();
		}
	}

	@Test
	void importCopiesAPictureIntoTheLibraryOfTheItem() throws Exception {
		// The source picture is written to a new temporary folder outside the libraries, so only
		// the copy made by the import can appear at imported.
		File source = java.nio.file.Files.createTempDirectory("pictures").toFile();
		File picture = new File(source, "crawler.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		File imported = new File(GekkoUtil.getApplication().getAppProperties().getCoderLibraryPath(), "images/crawler.png");
		ImageChooserPopup popup = summary.getImageChooserPopup();
		try {
			onEdt(() -> {
				summary.getImagePanelCodeur().getEditAction().run();
				// This runs in the same task as the edit action, so the delete button is checked
				// as soon as the chooser is opened.
				assertFalse(popup.getBtnDelete().isVisible(), "no delete in this chooser");
				return null;
			});
			importPicture(popup, picture);
			assertTrue(imported.isFile(), "copied into the scanner pictures");
			assertEquals("crawler", onEdt(() -> popup.getImpactImageGroup().getSelectedItem()), "and selected");
		} finally {
			onEdt(() -> {
				// Cancelling in finally closes the chooser whether or not the assertions passed.
				popup.getBtnAnnuler().doClick();
				return null;
			});
			imported.delete();
			// deleteQuietly removes the temporary folder with its contents and ignores any
			// failure.
			FileUtils.deleteQuietly(source);
		}
	}

	/** Import of the chooser, the picture chosen in the browse popup (shown in its folder), Ok; waits until the chooser selects it. */
	public static void importPicture(ImageChooserPopup popup, File picture) throws Exception {
		onEdt(() -> {
			popup.getBtnImport().doClick();
			return null;
		});
		onEdt(() -> {
			assertTrue(popup.getImportImageBrowsePopup().isShowing(), "Import opens the browse popup");
			((ABrowsePopupPr<?>) popup.getImportImageBrowsePopup().getPresenter()).setDirectoryDisplayed(picture.getParentFile());
			return null;
		});
		onEdt(() -> {
			popup.getImportImageBrowsePopup().getSliderList().setSelectedValue(picture, false);
			popup.getImportImageBrowsePopup().getBtnValider().doClick();
			return null;
		});
		// This is the base name as the chooser lists it: the last dot of "crawler.png" is at index
		// 7, giving "crawler". The picture name must contain a dot; otherwise lastIndexOf returns
		// -1 and substring throws.
		String name = picture.getName().substring(0, picture.getName().lastIndexOf('.'));
		// Polls up to 100 times with 100 ms waits, about 10 seconds, because the chooser's
		// selection may change only after the flushes above. On timeout the loop just ends, and
		// the caller's own assertion reports the failure.
		for (int i = 0; i < 100 && !name.equals(onEdt(() -> popup.getImpactImageGroup().getSelectedItem())); i++)
			Thread.sleep(100);
	}
}
