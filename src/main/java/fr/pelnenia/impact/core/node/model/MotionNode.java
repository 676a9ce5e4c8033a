/*
 * Exposes the three parts of a Motion value: its references, trajectory and etat. Each comes back
 * as a specific node class by casting the child node the base node returns for that property name
 * and model class, and a mismatched node type throws ClassCastException.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;

public class MotionNode extends APropertyNode<Motion> {
	public MotionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Motion> cl) {
		super(parentNode, keyProperty, cl);
	}

	public MotionReferencesNode getReferencesNode() { return (MotionReferencesNode) getChildNode("references", MotionReferences.class); } //$NON-NLS-1$
	public MotionTrajectoryNode getTrajectoryNode() { return (MotionTrajectoryNode) getChildNode("trajectory", MotionTrajectory.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
