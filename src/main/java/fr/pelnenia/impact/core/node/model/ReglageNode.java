/*
 * Wraps a Reglage value as a property node and hands out typed child nodes for its motion, its two
 * job details and its step state. Each child is looked up by property name and model class through
 * the inherited getChildNode, then cast to its dedicated node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Reglage;

public class ReglageNode extends APropertyNode<Reglage> {
	public ReglageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Reglage> cl) {
		super(parentNode, keyProperty, cl);
	}

	public MotionNode getMotionNode() { return (MotionNode) getChildNode("motion", Motion.class); } //$NON-NLS-1$
	public JobDetailsNode getJobDetailsNode() { return (JobDetailsNode) getChildNode("jobDetails", JobDetails.class); } //$NON-NLS-1$
	/**
	 * This has the same model class as getJobDetailsNode, so only the property name
	 * reportJobDetails tells the two children apart.
	 */
	public JobDetailsNode getReportJobDetailsNode() { return (JobDetailsNode) getChildNode("reportJobDetails", JobDetails.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
