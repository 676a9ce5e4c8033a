/*
 * Drives the equipment screens of the running application to save a material, a wedge and a
 * scanner into their library folders, and loads the material and the wedge back through their
 * choosers. For the material and the wedge, two items that differ in one velocity are saved, and
 * then the first one is loaded back, so the velocity read afterwards shows which file was loaded.
 * The setup puts the shared model of EquipmentSummaryTest into the application and shows the
 * equipment step. Every click and every read of Swing state goes through onEdt. Each test deletes
 * the files it wrote in a finally block.
 */
package fr.pelnenia.impact.presenter.prepverif;

import static fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JButton;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.uimodel.Codeur;

/**
 * Saving equipment to the library from its screen (F19) and loading it back through the library
 * choosers of the material (F6) and of the wedge (F13): each save button opens the save popup in
 * the mode of its kind; the chooser lists the items saved and loads the one chosen.
 */
class EquipmentLibraryTest {

	private FrameImpact frame;
	private UiPrepVerif page;
	private PrepVerifNode prepVerif;

	@BeforeEach
	void openEquipment() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		frame = (FrameImpact) GekkoUtil.getFrame();
		page = frame.getUiPrepVerif();
		prepVerif = app.getImpactModelFacade().getGlobalContext().getImpactNode().getPrepVerifNode();
		// Setting the model and publishing the "Equipement" event happen in one EDT task, so the
		// equipment step opens already filled with the steel plate, the probe on its 2330 wedge
		// and the time coder.
		onEdt(() -> {
			app.getImpactModelFacade().getGlobalContext().getImpactNode().setValue(EquipmentSummaryTest.model(app));
			EventBus.publish("Equipement", null);
			return null;
		});
	}

	/** Clicks the save button, checks the mode of the popup and saves under the name. */
	private void save(JButton button, EnumSaveFileMode mode, String name) throws Exception {
		// The click runs in its own EDT task, and onEdt flushes the queue once more before the
		// next task reads the popup, so the events the click queued have already run.
		onEdt(() -> {
			button.doClick();
			return null;
		});
		onEdt(() -> {
			SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
			assertTrue(popup.isShowing(), "the save popup opens");
			assertEquals(mode, popup.getSaveFileMode());
			popup.getFtfName().setValue(name);
			// The name is accepted by publishing the popup's validate topic on the event bus, not
			// by clicking a button.
			EventBus.publish("_SaveFilePopup_Validate", null);
			return null;
		});
	}

	/** The chooser lists the two files; the first is chosen. */
	private void choose(JButton load, UiChoixBase chooser, File chosen) throws Exception {
		onEdt(() -> {
			load.doClick();
			return null;
		});
		onEdt(() -> {
			assertTrue(chooser.isShowing(), "the library chooser opens");
			// A count of exactly two means the library folder must hold only the two files the
			// calling test has just saved.
			assertEquals(2, chooser.getImpactTree().getImpactTreeModel().getRoot().getChildCount(), "both items listed");
			chooser.getImpactTree().getImpactTreeModel().setSelectedFile(chosen);
			return null;
		});
		onEdt(() -> {
			chooser.getBtnValider().doClick();
			return null;
		});
		// This is read off the EDT, after the validate task and the flush that onEdt adds.
		assertTrue(!chooser.isShowing(), "the chooser closes");
	}

	private static <T> void set(INode<T> node, T value) throws Exception {
		onEdt(() -> {
			node.setValue(value);
			return null;
		});
	}

	@Test
	void materialsSavedFromTheSpecimenScreenAreListedAndLoaded() throws Exception {
		File library = new File(GekkoUtil.getApplication().getAppProperties().getMaterialLibraryPath());
		File steel = new File(library, "steel.xml"), alu = new File(library, "alu.xml");
		try {
			onEdt(() -> {
				page.getUiResumePrepVerif().getBtnModifierPiece().doClick();
				return null;
			});
			// The speed node comes from the piece screen presenter's own context, which is the
			// copy the material tab edits, not the PrepVerif node.
			INode<Double> speed = APresenter.getPresenter(UiPiecePr.class).getContext().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode();
			// The first save stores the model's steel, whose velocity is 5920. The velocity is
			// then set to 6320 before the second save, so steel.xml holds 5920 and alu.xml holds
			// 6320.
			save(page.getUiPiece().getUiMateriau().getBtnSave(), EnumSaveFileMode.MATERIAL, "steel");
			set(speed, 6320d);
			save(page.getUiPiece().getUiMateriau().getBtnSave(), EnumSaveFileMode.MATERIAL, "alu");
			choose(page.getUiPiece().getUiMateriau().getBtnLoad(), page.getUiPiece().getUiMateriau().getUiChoixMateriau(), steel);
			// Loading steel.xml must bring 5920 back into both the model node and the screen's
			// context; loading alu.xml would give 6320.
			assertEquals(5920, prepVerif.getPieceNode().getMateriauNode().getVitesseOndeLNode().getValue(), 1e-9, "the material chosen is the specimen's");
			assertEquals(5920, speed.getValue(), 1e-9, "and shown by the material tab");
		} finally {
			steel.delete();
			alu.delete();
		}
	}

	@Test
	void wedgesAndScannerSavedFromTheirScreensAreInTheLibrary() throws Exception {
		File wedges = new File(GekkoUtil.getApplication().getAppProperties().getWedgeLibraryPath());
		File slow = new File(wedges, "slowWedge.xml"), fast = new File(wedges, "fastWedge.xml");
		File scanner = new File(GekkoUtil.getApplication().getAppProperties().getCoderLibraryPath(), "myEncoder.xml");
		// This node belongs to the current transducer's wedge geometry. slowWedge is saved with
		// the model's 2330, and fastWedge is saved after the node is set to 2700.
		INode<Double> speed = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode();
		try {
			onEdt(() -> {
				page.getUiResumePrepVerif().getBtnModifierSonde().doClick();
				return null;
			});
			save(page.getUiSonde().getUiSabotGeometrie().getWedgeSaveBtn(), EnumSaveFileMode.WEDGE, "slowWedge");
			set(speed, 2700d);
			save(page.getUiSonde().getUiSabotGeometrie().getWedgeSaveBtn(), EnumSaveFileMode.WEDGE, "fastWedge");
			choose(page.getUiSonde().getUiSabotGeometrie().getWedgeChoiceBtn(), (UiChoixBase) page.getUiSonde().getUiSabotGeometrie().getUiChoixSabotPopUp(), slow);
			// The value 2330 can only come from slowWedge.xml, because the node held 2700 just
			// before the load.
			assertEquals(2330, speed.getValue(), 1e-9, "the wedge chosen is the current transducer's");

			onEdt(() -> {
				// Validating the probe screen goes back to the summary, and the scanner screen is
				// opened from there in the next task.
				page.getUiSonde().getBtnValider().doClick();
				return null;
			});
			onEdt(() -> {
				assertTrue(page.getUiResumePrepVerif().isShowing(), "the probe screen goes back to the summary");
				page.getUiResumePrepVerif().getBtnModifierCodeur().doClick();
				return null;
			});
			save(page.getUiCodeur().getBtnSave(), EnumSaveFileMode.SCANNER, "myEncoder");
			// The file must read back as a Codeur from the scanner library path, under the name
			// given in the popup plus ".xml".
			assertTrue(ModelImpactFileHelper.getSingleton().load(Codeur.class, scanner) != null, "the scanner is in the scanner library");
		} finally {
			slow.delete();
			fast.delete();
			scanner.delete();
		}
	}
}
