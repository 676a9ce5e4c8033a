/*
 * Node over the Transducers collection. It exposes the transducer list as a ListPropertyNode over
 * the "transducer" property, and the step state node that isValidEtape reads. isValidEtape holds
 * only when that state equals EnumEtatEtape.VALIDE, so a null state counts as not validated.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

public class TransducersNode extends APropertyNode<Transducers> {
	public TransducersNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Transducers> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** True when the step is validated. */
	public boolean isValidEtape() { return getEtatNode().getValue() == EnumEtatEtape.VALIDE; }
	public ListPropertyNode<Transducer> getListTransducerNode() { return getChildListNode("transducer", Transducer.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
