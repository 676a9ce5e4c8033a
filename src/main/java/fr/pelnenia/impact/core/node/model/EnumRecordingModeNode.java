/*
 * Binds an EnumRecordingMode value into the node tree as a plain property, adding no children,
 * checks or derived values.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;

public class EnumRecordingModeNode extends APropertyNode<EnumRecordingMode> {
	public EnumRecordingModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRecordingMode> cl) {
		super(parentNode, keyProperty, cl);
	}

}
