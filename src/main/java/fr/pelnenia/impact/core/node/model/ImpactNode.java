package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Acquisition;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.ParametresHard;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Reglage;

/**
 * Root node of the model tree: one child node per part of the Impact file.
 */
public class ImpactNode extends APropertyNode<Impact> {
	public ImpactNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Impact> cl) {
		super(parentNode, keyProperty, cl);
	}

	private Impact savedValue;

	/** Marks the current model as the saved one (a copy of it is kept as saved value). */
	public void setAsSaved() {
		savedValue = ModelCopy.deepCopy(getValue());
	}

	/** Model as last marked saved, null before. */
	public Impact getSavedValue() {
		return savedValue;
	}

	/** Forgets what the nodes of the tree remember of past values (after a model is loaded). */
	public void clearHistory() {
		clearLastValues();
	}
	/** Deep copy of the value (null without value). */
	public Impact cloneValue() { return ModelCopy.deepCopy(getValue()); }
	public ApplicationNode getApplicationNode() { return (ApplicationNode) getChildNode("application", Application.class); } //$NON-NLS-1$
	public CalibrationNode getCalibrationNode() { return (CalibrationNode) getChildNode("calibration", Calibration.class); } //$NON-NLS-1$
	public PrepVerifNode getPrepVerifNode() { return (PrepVerifNode) getChildNode("prepVerif", PrepVerif.class); } //$NON-NLS-1$
	public ReglageNode getReglageNode() { return (ReglageNode) getChildNode("reglage", Reglage.class); } //$NON-NLS-1$
	public AcquisitionNode getAcquisitionNode() { return (AcquisitionNode) getChildNode("acquisition", Acquisition.class); } //$NON-NLS-1$
	public ParametresHardNode getParametresHardNode() { return (ParametresHardNode) getChildNode("parametresHard", ParametresHard.class); } //$NON-NLS-1$
	public INode<DateTimeInfo> getCreationDateNode() { return getChildNode("creationDate", DateTimeInfo.class); } //$NON-NLS-1$
	public INode<InfoVersion> getCreationVersionNode() { return getChildNode("creationVersion", InfoVersion.class); } //$NON-NLS-1$
	public INode<InfoVersion> getInfoVersionNode() { return getChildNode("infoVersion", InfoVersion.class); } //$NON-NLS-1$
	public INode<DateTimeInfo> getLastModificationDateNode() { return getChildNode("lastModificationDate", DateTimeInfo.class); } //$NON-NLS-1$
	public INode<InfoVersion> getLastModioficationVersionNode() { return getChildNode("lastModificationVersion", InfoVersion.class); } //$NON-NLS-1$
}
