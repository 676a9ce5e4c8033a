/*
 * Wraps a ScanCScan value as a node exposing its dataType enum child and its scanTransform child.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanTransform;

public class ScanCScanNode extends APropertyNode<ScanCScan> {
	public ScanCScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanCScan> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumDataType> getDataTypeNode() { return getChildNode("dataType", EnumDataType.class); } //$NON-NLS-1$
	/**
	 * The result is cast to ScanTransformNode, so the child node for scanTransform must be of that
	 * class or the call throws ClassCastException.
	 */
	public ScanTransformNode getScanTransformNode() { return (ScanTransformNode) getChildNode("scanTransform", ScanTransform.class); } //$NON-NLS-1$
}
