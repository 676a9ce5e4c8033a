/*
 * Wraps a Desorientation value, exposing nbPlan as an integer child node and angleDebut, angleFin
 * and pasAngulaire as double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Desorientation;

public class DesorientationNode extends APropertyNode<Desorientation> {
	public DesorientationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Desorientation> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The four nodes are independent, and nothing in this class keeps nbPlan consistent with the
	 * angle span and step.
	 */
	public IntegerPropertyNode getNbPlanNode() { return getIntegerNode("nbPlan"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleDebutNode() { return getDoubleNode("angleDebut"); } //$NON-NLS-1$
	public DoublePropertyNode getAngleFinNode() { return getDoubleNode("angleFin"); } //$NON-NLS-1$
	public DoublePropertyNode getPasAngulaireNode() { return getDoubleNode("pasAngulaire"); } //$NON-NLS-1$
}
