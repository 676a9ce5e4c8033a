/*
 * BalayageNode over a BalayageSectoriel bean. It gives typeOnde, aperture, angleDebut, angleFin,
 * pasAngulaire, focalisation and desorientation as child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Aperture;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;

public class BalayageSectorielNode extends BalayageNode<BalayageSectoriel> {
	public BalayageSectorielNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BalayageSectoriel> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override public INode<EnumTypeOnde> getTypeOndeNode() { return getChildNode("typeOnde", EnumTypeOnde.class); } //$NON-NLS-1$
	/**
	 * The returned ApertureNode also offers a type node that switches the aperture between the
	 * Standard and Custom kinds.
	 */
	public ApertureNode getApertureNode() { return (ApertureNode) getChildNode("aperture", Aperture.class); } //$NON-NLS-1$
	/**
	 * angleDebut, angleFin and pasAngulaire are all double nodes; this scan keeps no integer
	 * element bounds of its own.
	 */
	public DoublePropertyNode getAngleDebutNode() { return getDoubleNode("angleDebut"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleFinNode() { return getDoubleNode("angleFin"); } //$NON-NLS-1$
	public DoublePropertyNode getPasAngulaireNode() { return getDoubleNode("pasAngulaire"); } //$NON-NLS-1$
	public FocalisationNode getFocalisationNode() { return (FocalisationNode) getChildNode("focalisation", Focalisation.class); } //$NON-NLS-1$
	/**
	 * Each typed getter casts the node built for its model class; a mismatch raises
	 * ClassCastException.
	 */
	public DesorientationNode getDesorientationNode() { return (DesorientationNode) getChildNode("desorientation", Desorientation.class); } //$NON-NLS-1$
}
