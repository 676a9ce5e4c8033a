package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Node of a salvo (Rafale): its shots calibration, transducers, gates, amplitude calibration and
 * acquisition parameters, plus derived flags (TFM salvo, mono-element salvo).
 */
public class RafaleNode extends APropertyNode<Rafale> {
	private IRONode<Boolean> isTfmNode;
	private IRONode<Boolean> isMonoNode;
	private IRONode<Boolean> isMonoPENode;
	private IRONode<Boolean> isTofdNode;

	public RafaleNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Rafale> cl) {
		super(parentNode, keyProperty, cl);
	}

	public CalibrationTirsNode<CalibrationTirs> getCalibrationTirsNode() { return (CalibrationTirsNode<CalibrationTirs>) getChildNode("calibTirs", CalibrationTirs.class); } //$NON-NLS-1$
	public TransducerNode getTransducerEmissionNode() { return (TransducerNode) getChildNode("transducerEmission", Transducer.class); } //$NON-NLS-1$
	public TransducerNode getTransducerReceptionNode() { return (TransducerNode) getChildNode("transducerReception", Transducer.class); } //$NON-NLS-1$
	public PortesNode getPortesNode() { return (PortesNode) getChildNode("portes", Portes.class); } //$NON-NLS-1$
	public CalibrationAmplitudeNode getCalibrationAmplitudeNode() { return (CalibrationAmplitudeNode) getChildNode("calibAmplitude", CalibrationAmplitude.class); } //$NON-NLS-1$
	public RafaleParamAcqNode getRafaleParamAcqNode() { return (RafaleParamAcqNode) getChildNode("rafaleParamAcq", RafaleParamAcq.class); } //$NON-NLS-1$
	public EnumSignalFormNode getEnumSignalFormNode() { return (EnumSignalFormNode) getChildNode("enumSignalForm", EnumSignalForm.class); } //$NON-NLS-1$
	/** The salvo's dynamic (percent): the one its layouts keep, with which its views are painted. */
	public DoublePropertyNode getDynamicNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, getPropertyIndexNode().getValue());
	}
	public DoublePropertyNode getAcquisitionWedgeDelayNode() { return getDoubleNode("acquisitionWedgeDelay"); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public INode<EnumSplitGainAlgo> getSplitAlgoNode() { return getChildNode("splitAlgo", EnumSplitGainAlgo.class); } //$NON-NLS-1$

	/**
	 * Index of the salvo in its list (the key this node was created with).
	 */
	@SuppressWarnings("unchecked")
	public IRONode<Integer> getPropertyIndexNode() { return (IRONode<Integer>) getKeyNode(); }

	/**
	 * True when the shots calibration of the salvo is a TFM (FTP) or an adaptive TFM (ATFM) scanning.
	 */
	public IRONode<Boolean> getIsTfmNode() {
		if (isTfmNode == null) {
			final BalayageNode<?> balayageNode = getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
			isTfmNode = new AComputeNode<Boolean>(Boolean.class, balayageNode) {
				@Override
				protected Boolean computePropertyValue() {
					return balayageNode.getValue() instanceof FTP || balayageNode.getValue() instanceof ATFM;
				}
			};
		}
		return isTfmNode;
	}

	/**
	 * True when the emission probe of the salvo has a single element.
	 */
	public IRONode<Boolean> getIsMonoNode() {
		if (isMonoNode == null) {
			final DecoupageNode<?> decoupageNode = getTransducerEmissionNode().getSondeNode().getDecoupageNode();
			isMonoNode = new AComputeNode<Boolean>(Boolean.class, decoupageNode) {
				@Override
				protected Boolean computePropertyValue() {
					return decoupageNode.getValue() != null && decoupageNode.isMonoElem();
				}
			};
		}
		return isMonoNode;
	}

	/**
	 * True when the shots calibration of the salvo is a PE calibration (single shot).
	 */
	public IRONode<Boolean> getIsMonoPENode() {
		if (isMonoPENode == null) {
			final CalibrationTirsNode<CalibrationTirs> tirsNode = getCalibrationTirsNode();
			isMonoPENode = new AComputeNode<Boolean>(Boolean.class, tirsNode) {
				@Override
				protected Boolean computePropertyValue() {
					return tirsNode.getValue() instanceof CalibrationPE;
				}
			};
		}
		return isMonoPENode;
	}

	/**
	 * True when the emission probe of the salvo is in TOFD configuration.
	 */
	public IRONode<Boolean> getIsTofdNode() {
		if (isTofdNode == null) {
			final ConfigurationSondeNode configNode = getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode();
			isTofdNode = new AComputeNode<Boolean>(Boolean.class, configNode) {
				@Override
				protected Boolean computePropertyValue() {
					return configNode.isTofdMode();
				}
			};
		}
		return isTofdNode;
	}
}
