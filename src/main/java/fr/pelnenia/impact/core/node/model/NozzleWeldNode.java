/*
 * Node for nozzle welds, giving access to their K and V variants on top of the WeldNode behaviour.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldV;

public class NozzleWeldNode<T extends NozzleWeld> extends WeldNode<T> {
	public NozzleWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Both variants are looked up by model class alone, with no property name, and then cast to
	 * the matching node subclass.
	 */
	public NozzleWeldKNode<NozzleWeldK> getNozzleWeldKNode() { return (NozzleWeldKNode<NozzleWeldK>) getChildNode(NozzleWeldK.class); }
	public NozzleWeldVNode<NozzleWeldV> getNozzleWeldVNode() { return (NozzleWeldVNode<NozzleWeldV>) getChildNode(NozzleWeldV.class); }
}
