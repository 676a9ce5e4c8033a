/*
 * Builds a minimal impact model holding one transducer, makes it the current transducer, and saves
 * it through the save popup in TRANSDUCER mode. The written file is then loaded back to check its
 * version and date stamps and one of its settings, and the current transducer's identifier is
 * compared with the file name. The popup is filled and validated in separate event-thread tasks,
 * and one empty task follows, so the save has run before the file is read. The saved file is
 * deleted in a finally block so the library is left as it was found.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * Saving the current transducer to the library (F19): the save popup in the TRANSDUCER mode writes a
 * clone of the transducer stamped with the software version into the transducer library, and the
 * current transducer then takes the saved file name as its identifier.
 */
class SaveTransducerToLibraryTest {

	@Test
	void savedTransducerIsStampedAndTheCurrentOneTakesTheFileName() throws Exception {
		TestApplication.startWithWindow();
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		ObjectFactory factory = GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel();
		Impact impact = factory.createImpact();
		// The impact needs a coder under its preparation and verification section; the transducer
		// gets a shoe and an emitter voltage before it is added.
		impact.getPrepVerif().setCodeur(factory.createCodeurTemps());
		Transducer probe = factory.createTransducer();
		probe.setIdNom("5L64");
		probe.setSabot(factory.createSabot());
		// 150 is the marker read back from the saved file to show that the current transducer's
		// settings were written.
		probe.getReglageHardTransducer().setTensionEmetteur(150);
		impact.getPrepVerif().getTransducers().getTransducer().add(probe);
		// Setting the impact node makes the transducer added above the current one, as the next
		// assertion checks.
		SwingUtilities.invokeAndWait(() -> impactNode.setValue(impact));
		TransducerNode current = DefaultContext.getGlobalContext().getCurrentTransducerNode();
		assertNotNull(current.getValue(), "the current transducer");
		File library = new File(GekkoUtil.getApplication().getAppProperties().getTransducerLibraryPath());
		File expected = new File(library, "savedProbe.xml");
		// Deleted so that isFile below can only be true if this save wrote the file.
		expected.delete();
		SwingUtilities.invokeAndWait(() -> {
			SaveFileFolderPopup popup = frame.getUiImpact().getSaveFileFolderPopup();
			popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.TRANSDUCER);
			frame.putPanel(popup);
			// Typed without an extension; the popup adds .xml, which gives savedProbe.xml.
			popup.getFtfName().setValue("savedProbe");
		});
		SwingUtilities.invokeAndWait(() -> EventBus.publish("_SaveFilePopup_Validate", null));
		SwingUtilities.invokeAndWait(() -> { });
		try {
			assertTrue(expected.isFile(), "written into the transducer library");
			// The saved file is read back as a Transducer through the model file helper.
			Transducer saved = ModelImpactFileHelper.getSingleton().load(Transducer.class, expected);
			assertNotNull(saved.getCreationVersion(), "stamped with the software version");
			assertNotNull(saved.getCreationDate(), "stamped with the date");
			assertEquals(150, saved.getReglageHardTransducer().getTensionEmetteur(), "the current transducer's settings saved");
			// The identifier is the file name without its .xml extension.
			assertEquals("savedProbe", current.getIdNomNode().getValue(), "the current transducer takes the file name");
		} finally {
			expected.delete();
		}
	}
}
