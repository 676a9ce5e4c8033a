/*
 * Node for K nozzle welds: it adds a typed chamfer child and the set-in K variant to the nozzle
 * weld node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;

public class NozzleWeldKNode<T extends NozzleWeldK> extends NozzleWeldNode<T> {
	public NozzleWeldKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast to ChamferKNode holds only if the node built for "chamfer" is of that class;
	 * otherwise it throws ClassCastException.
	 */
	public ChamferKNode<ChamferK> getChamferNode() { return (ChamferKNode<ChamferK>) getChildNode("chamfer", ChamferK.class); } //$NON-NLS-1$
	public NozzleWeldSetInKNode getNozzleWeldSetInKNode() { return (NozzleWeldSetInKNode) getChildNode(NozzleWeldSetInK.class); }
}
