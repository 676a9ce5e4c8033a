package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Aperture;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.StandardAperture;

/**
 * Aperture of a sector scan: standard (first element and count) or custom (element lists).
 */
public class ApertureNode extends APropertyNode<Aperture> {
	public ApertureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Aperture> cl) {
		super(parentNode, keyProperty, cl);
	}

	public StandardApertureNode getStandardApertureNode() { return (StandardApertureNode) getChildNode(StandardAperture.class); }
	public CustomApertureNode getCustomApertureNode() { return (CustomApertureNode) getChildNode(CustomAperture.class); }
	public static enum ApertureType { Standard, Custom }
	private INode<ApertureType> typeNode;
	/** Kind of aperture; setting it replaces the aperture by a new one of that kind. */
	public INode<ApertureType> getTypeNode() {
		if (typeNode == null) typeNode = new ClassTypeNode<ApertureType>(ApertureType.class, this, ApertureType.Standard, StandardAperture.class, ApertureType.Custom, CustomAperture.class);
		return typeNode;
	}
}
