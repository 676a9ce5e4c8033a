/*
 * Wraps a SensitivityMap value as a node exposing its SEE data, an untyped seeBB child, the map
 * resolution, and the reflector's type and orientation, each read by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.pelnenia.impact.uimodel.SensitivityMap;

public class SensitivityMapNode extends APropertyNode<SensitivityMap> {
	public SensitivityMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SensitivityMap> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<SEEData> getSEEDataNode() { return getChildNode("seeData", SEEData.class); } //$NON-NLS-1$
	/**
	 * The child is typed as Object, so nothing checks at compile time what seeBB holds, and
	 * readers must cast its value themselves.
	 */
	public INode<Object> getSeeBBNode() { return getChildNode("seeBB", Object.class); } //$NON-NLS-1$
	public INode<EnumMapResolution> getMapResolutionNode() { return getChildNode("mapResolution", EnumMapResolution.class); } //$NON-NLS-1$
	/**
	 * The orientation is a double child while the reflector type is an enum child; the two are
	 * separate properties, each with its own node.
	 */
	public DoublePropertyNode getReflectorOrientationNode() { return getDoubleNode("reflectorOrientation"); } //$NON-NLS-1$
	public INode<EnumReflectorType> getReflectorTypeNode() { return getChildNode("reflectorType", EnumReflectorType.class); } //$NON-NLS-1$
}
