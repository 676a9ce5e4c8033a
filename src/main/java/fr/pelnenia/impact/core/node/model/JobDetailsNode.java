/*
 * Gives access to the parts of a JobDetails value: the job fields, logo path, recording settings
 * and etat, each as a child node fetched by property name and model class. cloneValue returns a
 * ModelCopy deep copy, in which model beans and lists are new objects and values of other classes
 * are shared.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobFields;
import fr.pelnenia.impact.uimodel.JobRecording;

public class JobDetailsNode extends APropertyNode<JobDetails> {
	public JobDetailsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobDetails> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public JobDetails cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public JobFieldsNode getJobFieldsNode() { return (JobFieldsNode) getChildNode("jobFields", JobFields.class); } //$NON-NLS-1$
	public INode<String> getJobLogoPathNode() { return getChildNode("jobLogoPath", String.class); } //$NON-NLS-1$
	public JobRecordingNode getJobRecordingNode() { return (JobRecordingNode) getChildNode("jobRecording", JobRecording.class); } //$NON-NLS-1$
	/**
	 * The cast assumes the base node builds an EnumEtatEtapeNode for EnumEtatEtape; otherwise
	 * ClassCastException is thrown here.
	 */
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
