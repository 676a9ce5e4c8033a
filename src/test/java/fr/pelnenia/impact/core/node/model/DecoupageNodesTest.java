/*
 * Checks the cutting node for a linear multi-element probe. Once given a model object, it reports
 * its type, element count, pitch and length. An edit made through its nested element-count node is
 * written into that same model object and shows up in the derived figures.
 */
package fr.pelnenia.impact.core.node.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Decoupage;

/**
 * The probe cutting node gives the element count and active length of a linear array, and follows
 * the edits of its fields.
 */
class DecoupageNodesTest {

	@Test
	void linearArraySizeFollowsItsElementCountPitchAndGap() {
		DecMultiLineaire lineaire = new DecMultiLineaire();
		lineaire.setNbElements(16);
		lineaire.setPitch(0.6);
		lineaire.setEspaceInter(0.1);
		@SuppressWarnings("unchecked")
		DecoupageNode<Decoupage> decoupageNode = (DecoupageNode<Decoupage>) NodeFactory.getInstance().createPropertyNode(null, null, Decoupage.class);
		decoupageNode.setValue(lineaire);

		assertEquals(DecoupageNode.DecoupageType.DecMultiLineaire, decoupageNode.getDecoupageTypeNode().getValue());
		assertEquals(16, decoupageNode.getNbElements());
		// The expected lengths fit elements × pitch − gap: 16 × 0.6 − 0.1 = 9.5 here, and 32 × 0.6
		// − 0.1 = 19.1 after the edit below.
		assertEquals(9.5, decoupageNode.getLongueur(), 1e-9);
		assertEquals(0.6, decoupageNode.getPitch(), 1e-9);

		decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode().setValue(32);

		assertEquals(32, lineaire.getNbElements());
		assertEquals(32, decoupageNode.getNbElements());
		assertEquals(19.1, decoupageNode.getLongueur(), 1e-9);
	}
}
