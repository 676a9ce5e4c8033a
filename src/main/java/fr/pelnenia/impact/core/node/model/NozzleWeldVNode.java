/*
 * Node for V nozzle welds, with a typed chamfer child and access to the set-on and set-in V
 * variants.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;

public class NozzleWeldVNode<T extends NozzleWeldV> extends NozzleWeldNode<T> {
	public NozzleWeldVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The same "chamfer" name is typed ChamferY here, while the K weld node types it ChamferK, so
	 * each subclass sees its own chamfer kind.
	 */
	public ChamferYNode getChamferNode() { return (ChamferYNode) getChildNode("chamfer", ChamferY.class); } //$NON-NLS-1$
	public NozzleWeldSetOnVNode getNozzleWeldSetOnVNode() { return (NozzleWeldSetOnVNode) getChildNode(NozzleWeldSetOnV.class); }
	public NozzleWeldSetInVNode getNozzleWeldSetInVNode() { return (NozzleWeldSetInVNode) getChildNode(NozzleWeldSetInV.class); }
}
