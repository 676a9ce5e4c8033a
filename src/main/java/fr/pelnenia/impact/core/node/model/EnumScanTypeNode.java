package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Node of the type of a view (scan).
 */
public class EnumScanTypeNode extends APropertyNode<EnumScanType> {
	public EnumScanTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumScanType> cl) {
		super(parentNode, keyProperty, cl);
		this.parentNode = parentNode;
	}

	private final IRONode<?> parentNode;
	/** Node this one is a property of (the scan node). */
	public IRONode<?> getParentNode() { return parentNode; }
}
