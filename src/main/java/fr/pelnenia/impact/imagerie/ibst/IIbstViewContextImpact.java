package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

/**
 * View context of the program: the visualisation context of one salvo, skew and gate, with the
 * salvo's dynamic.
 */
public interface IIbstViewContextImpact extends IIbstViewContext, IReleaseResources {

	int getSalvoId();

	int getSkewId();

	int getGateId();

	/** Dynamic (dB) of the salvo. */
	IRONode<Double> getDynamicNode();

	/** A context like this one for another gate. */
	IIbstViewContextImpact cloneViewContext(int idPorte);
}
