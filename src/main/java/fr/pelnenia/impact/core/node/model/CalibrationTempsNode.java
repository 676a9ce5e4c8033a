/*
 * Gives typed access to the "typeOnde" and "transducer" children of a CalibrationTemps value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Transducer;

public class CalibrationTempsNode extends APropertyNode<CalibrationTemps> {
	public CalibrationTempsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationTemps> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * "typeOnde" comes back as a plain INode of EnumTypeOnde with no cast, while the transducer
	 * child is cast to TransducerNode.
	 */
	public INode<EnumTypeOnde> getEnumTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	public TransducerNode getTransducerNode() { return (TransducerNode) getChildNode("transducer", Transducer.class); } //$NON-NLS-1$
}
