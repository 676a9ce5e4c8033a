/*
 * Binds an EnumInspectionFace value into the node tree as a plain property, adding no children,
 * checks or derived values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

public class EnumInspectionFaceNode extends APropertyNode<EnumInspectionFace> {
	public EnumInspectionFaceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumInspectionFace> cl) {
		super(parentNode, keyProperty, cl);
	}

}
