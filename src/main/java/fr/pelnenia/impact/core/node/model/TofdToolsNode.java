/*
 * Node over a TofdTools value giving access to its two child nodes, the straightening settings and
 * the conventional TOFD calibration. Both getters cast what the APropertyNode base returns for the
 * named child to the matching node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;

public class TofdToolsNode extends APropertyNode<TofdTools> {
	public TofdToolsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TofdTools> cl) {
		super(parentNode, keyProperty, cl);
	}

	public TofdStraighteningNode getStraighteningNode() { return (TofdStraighteningNode) getChildNode("straightening", TofdStraightening.class); } //$NON-NLS-1$
	public CalibrationTofdConvNode getCalibrationNode() { return (CalibrationTofdConvNode) getChildNode("calibration", CalibrationTofdConv.class); } //$NON-NLS-1$
}
