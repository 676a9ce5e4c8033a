/*
 * setUp builds a small Impact model: a nozzle with a 20 mm main cylinder and a 10 mm branch, a
 * steel specimen with a set-in V weld, and default job details. It wraps the model in an
 * ImpactNode and registers that node as the global context. The contexts created with no argument
 * then work against this model, as the asserts on piece() show. Each test edits a context, checks
 * that the model is unchanged, validates, checks the model, then undoes.
 */
package fr.pelnenia.impact.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.util.ObjectFactoryEx;

/**
 * The working copies the equipment and configuration screens edit (specimen weld, material,
 * job details, job fields): nothing reaches the model before validate, undo goes back to it.
 */
class SetupContextsTest {
	/**
	 * Root node of the model rebuilt for each test; piece() reads the specimen through it, so
	 * asserts see what validate wrote.
	 */
	private ImpactNode impactNode;

	private PieceParametrique piece() {
		// The cast holds because setUp stores a PieceParametrique in the model.
		return (PieceParametrique) impactNode.getValue().getPrepVerif().getPiece();
	}

	@BeforeEach
	void setUp() {
		Nozzle nozzle = new Nozzle();
		CylindreExterne main = new CylindreExterne();
		main.setEpaisseur(20);
		CylindreExterne branch = new CylindreExterne();
		branch.setEpaisseur(10);
		nozzle.setFirstCylinder(main);
		nozzle.setSecondCylinder(branch);
		PieceParametrique piece = new PieceParametrique();
		piece.setGeometrie(nozzle);
		Materiau steel = new Materiau();
		steel.setIdNom("steel");
		piece.setMateriau(steel);
		// The weld is created from the nozzle; the weld test expects its chamfer S to start at
		// 2.0.
		piece.setWeld(ObjectFactoryEx.createNozzleWeldSetInV(nozzle));
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setPiece(piece);
		Reglage reglage = new Reglage();
		reglage.setJobDetails(ObjectFactoryEx.createJobDetails());
		Impact impact = new Impact();
		impact.setPrepVerif(prepVerif);
		impact.setReglage(reglage);
		// A root node has no parent node and no key node; it gets its model value right after.
		impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		impactNode.setValue(impact);
		// The global context must be registered before any context in a test is built; the
		// remaining arguments are left null here.
		DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
	}

	@Test
	void weldIsEditedOnACopyAndCheckedAgainstTheNozzleWall() {
		WeldContext weld = new WeldContext();
		// The validator takes the copy's weld node and the copy's nozzle node, so it judges the
		// edits rather than the model.
		IValidatorNode<NozzleWeld> heel = UiWeldPr.buildNozzleWeldHeelValidatorNode(weld.getNozzleWeldNode(), weld.getGeometrieNode().getNozzleNode());
		assertTrue(heel.getValue(), "heel 2 mm on a 10 mm branch wall");
		// 12 exceeds the 10 mm branch wall, so the validator turns false.
		weld.getNozzleWeldNode().getNozzleWeldVNode().getChamferNode().getSNode().setValue(12.0);
		assertFalse(heel.getValue(), "a heel beyond the branch wall is refused");
		assertEquals(2.0, ((NozzleWeldSetInV) piece().getWeld()).getChamfer().getS(), 1e-9, "the model keeps its weld before validate");
		weld.getNozzleWeldNode().getNozzleWeldVNode().getChamferNode().getSNode().setValue(4.0);
		// 4 fits within the wall; validate is what copies the weld into the specimen.
		weld.validate();
		assertEquals(4.0, ((NozzleWeldSetInV) piece().getWeld()).getChamfer().getS(), 1e-9, "validate writes the weld into the specimen");
		weld.getNozzleWeldNode().getNozzleWeldVNode().getChamferNode().getSNode().setValue(6.0);
		// Undo drops the unvalidated 6.0 and reloads the 4.0 the model now holds.
		weld.undo();
		assertEquals(4.0, ((NozzleWeldSetInV) weld.getNozzleWeldNode().getValue()).getChamfer().getS(), 1e-9, "undo reloads the weld of the model");
		// Even after validate and undo, the copy remains a separate object from the model's weld.
		assertNotSame(piece().getWeld(), weld.getNozzleWeldNode().getValue(), "the screen never edits the model's weld itself");
	}

	@Test
	void materialChosenInTheLibraryReachesTheSpecimenOnValidate() {
		SpecimenContext specimen = new SpecimenContext();
		// The choice context links the model's material node to the specimen copy's material node;
		// setting the choice updates the copy at once.
		MaterialChoiceContext choice = new MaterialChoiceContext(impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode(),
				specimen.getPieceParametriqueNode().getMateriauNode());
		Materiau aluminium = new Materiau();
		aluminium.setIdNom("aluminium");
		aluminium.setVitesseOndeL(6320);
		choice.getChoiceNode().setValue(aluminium);
		assertEquals("aluminium", specimen.getPieceParametriqueNode().getMateriauNode().getValue().getIdNom(), "the material screen shows the choice");
		assertEquals("steel", piece().getMateriau().getIdNom(), "the specimen keeps its material until validate");
		choice.validate();
		// Checking the wave speed shows that the whole chosen material reached the model, not just
		// its name.
		assertEquals(6320, piece().getMateriau().getVitesseOndeL(), 1e-9);
		// An empty material is chosen and then undone; undo restores aluminium, which the model
		// now holds.
		choice.getChoiceNode().setValue(new Materiau());
		choice.undo();
		assertEquals("aluminium", choice.getChoiceNode().getValue().getIdNom(), "undo puts the specimen's material back");
	}

	@Test
	void jobDetailsAndFieldsAreCommittedOnlyOnValidate() {
		JobDetailsContext details = new JobDetailsContext();
		details.getJobRecordingNode().getInspectionFileNameNode().setValue("weld_A");
		assertEquals(null, impactNode.getValue().getReglage().getJobDetails().getJobRecording().getInspectionFileName(), "model untouched while editing");
		details.validate();
		assertEquals("weld_A", impactNode.getValue().getReglage().getJobDetails().getJobRecording().getInspectionFileName());
		details.getJobRecordingNode().getInspectionFileNameNode().setValue("other");
		details.undo();
		assertEquals("weld_A", details.getJobRecordingNode().getInspectionFileNameNode().getValue());

		// The fields context is built over the fields node of the details copy.
		JobFieldsContext fields = new JobFieldsContext(details.getJobDetailsNode().getJobFieldsNode());
		int count = fields.getJobFieldsNode().getFieldsNode().size();
		fields.getJobFieldsNode().getFieldsNode().add(ObjectFactoryEx.createJobField(EnumJobFieldType.USER_DEFINED, "", "Customer"));
		// Undo removes a field that was added but not validated, so the size returns to its
		// earlier count.
		fields.undo();
		assertEquals(count, fields.getJobFieldsNode().getFieldsNode().size(), "cancel drops the field added");
		JobField added = ObjectFactoryEx.createJobField(EnumJobFieldType.USER_DEFINED, "", "Customer");
		fields.getJobFieldsNode().getFieldsNode().add(added);
		fields.validate();
		// After validate, undo goes back to a state that already includes the field, so the field
		// stays.
		fields.undo();
		assertTrue(fields.getJobFieldsNode().getFieldsNode().contains(added), "a validated field stays");
	}
}
