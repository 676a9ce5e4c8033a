package fr.pelnenia.impact.context;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.JobDetails;

/**
 * Context of the job details screens (recording, job information, report preview): a working copy
 * of the job details of the model. validate writes it into the model, undo reloads it from the
 * model. The acquisition figures (sampling frequency, wave speeds) are read from the model.
 */
public class JobDetailsContext extends AGlobalContextDelegate implements IManageContext {

	private JobDetailsNode jobDetailsNode;
	private IRONode<Double> samplingFrequencyNode;
	private IRONode<IAxisPositionAccessor> scanningPositionAccessorNode;
	private IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;

	/** The job details being edited (a copy of the model's until validate). */
	public JobDetailsNode getJobDetailsNode() {
		if (jobDetailsNode == null) {
			jobDetailsNode = new JobDetailsNode(null, null, JobDetails.class);
			jobDetailsNode.setValue(getModelJobDetailsNode().cloneValue());
		}
		return jobDetailsNode;
	}

	public JobRecordingNode getJobRecordingNode() {
		return getJobDetailsNode().getJobRecordingNode();
	}

	public TransducersNode getTransducersNode() {
		return getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	/** Sampling frequency (MHz) of the emission transducer of the current salvo. */
	public IRONode<Double> getSamplingFrequencyNode() {
		if (samplingFrequencyNode == null) {
			samplingFrequencyNode = getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
		}
		return samplingFrequencyNode;
	}

	/** Longitudinal wave speed of the specimen material. */
	public IRONode<Double> getLWSpeedNode() {
		return getMateriauNode().getVitesseOndeLNode();
	}

	/** Transverse (shear) wave speed of the specimen material. */
	public IRONode<Double> getSWSpeedNode() {
		return getMateriauNode().getVitesseOndeTNode();
	}

	/** Positions of the scanning axis of the acquisition set by the motion settings. */
	public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		if (scanningPositionAccessorNode == null) {
			scanningPositionAccessorNode = new AComputeNode<IAxisPositionAccessor>(IAxisPositionAccessor.class, getImpactNode().getReglageNode().getMotionNode(), getImpactNode().getPrepVerifNode().getCodeurNode()) {
				@Override
				protected IAxisPositionAccessor computePropertyValue() {
					return GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, 0).getFirstAxisPositionAccessor();
				}
			};
		}
		return scanningPositionAccessorNode;
	}

	/** Positions of the increment axis of the acquisition set by the motion settings. */
	public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		if (incrementPositionAccessorNode == null) {
			incrementPositionAccessorNode = new AComputeNode<IAxisPositionAccessor>(IAxisPositionAccessor.class, getImpactNode().getReglageNode().getMotionNode(), getImpactNode().getPrepVerifNode().getCodeurNode()) {
				@Override
				protected IAxisPositionAccessor computePropertyValue() {
					return GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, 0).getSecondAxisPositionAccessor();
				}
			};
		}
		return incrementPositionAccessorNode;
	}

	private MateriauNode getMateriauNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
	}

	private JobDetailsNode getModelJobDetailsNode() {
		return getImpactNode().getReglageNode().getJobDetailsNode();
	}

	@Override
	public void validate() {
		getModelJobDetailsNode().setValue(getJobDetailsNode().cloneValue());
	}

	@Override
	public void undo() {
		getJobDetailsNode().setValue(getModelJobDetailsNode().cloneValue());
	}
}
