package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotVitesseNode;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;

/**
 * Context of the material velocity calibration (measurement on a block): the transducer and wave
 * type of the calibration of the model, and the settings of the measurement (start and depth of
 * the A-scan, gain, measure gate, connector and channels), which are not kept in the model.
 */
public class SpecimenSpeedContext extends AGlobalContextDelegate {

	/** Depth shown by default (mm). */
	static final double DEFAULT_DEPTH = 100;

	private VerificationSabotVitesseNode measureNode;
	private INode<Double> vitesseOndeLNode;
	private INode<Double> vitesseOndeTNode;

	/** Settings of the measurement: start and depth, gain, PRF (1 kHz), aperture (16 elements), channels (1; a single element's when it plays) and measure gate. */
	public VerificationSabotVitesseNode getMeasureNode() {
		if (measureNode == null) {
			VerificationSabotVitesse measure = new VerificationSabotVitesse();
			measure.setGain(new Gain());
			measure.setPorte(new Porte());
			measure.setProfondeur(DEFAULT_DEPTH);
			measure.setPrf(1000);
			measure.setNbElements(16);
			measure.setEmissionChannel(1);
			measure.setReceptionChannel(1);
			measureNode = new VerificationSabotVitesseNode(null, null, VerificationSabotVitesse.class);
			measureNode.setValue(measure);
		}
		return measureNode;
	}

	/** Material L-wave speed under calibration, from the specimen's material at first use. */
	public INode<Double> getVitesseOndeLNode() {
		if (vitesseOndeLNode == null)
			vitesseOndeLNode = NodeFactory.getInstance().createExternalNode(getMateriau().getVitesseOndeL());
		return vitesseOndeLNode;
	}

	/** Material T-wave speed under calibration, from the specimen's material at first use. */
	public INode<Double> getVitesseOndeTNode() {
		if (vitesseOndeTNode == null)
			vitesseOndeTNode = NodeFactory.getInstance().createExternalNode(getMateriau().getVitesseOndeT());
		return vitesseOndeTNode;
	}

	private Materiau getMateriau() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
	}

	/** The transducer used for the measurement (calibration of the model). */
	public TransducerNode getTransducerNode() {
		return getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getTransducerNode();
	}

	/** Wave type measured (calibration of the model). */
	public INode<EnumTypeOnde> getEnumTypeOndeNode() {
		return getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode();
	}

	public DoublePropertyNode getDepartNode() {
		return getMeasureNode().getDepartNode();
	}

	public DoublePropertyNode getProfondeurNode() {
		return getMeasureNode().getProfondeurNode();
	}

	public GainNode getGainNode() {
		return getMeasureNode().getGainNode();
	}

	public PorteNode getPorteNode() {
		return getMeasureNode().getPorteNode();
	}

	public INode<EnumConnector> getEnumConnectorNode() {
		return getMeasureNode().getEnumConnectorNode();
	}

	public IntegerPropertyNode getEmissionChannelNode() {
		return getMeasureNode().getEmissionChannelNode();
	}

	public IntegerPropertyNode getReceptionChannelNode() {
		return getMeasureNode().getReceptionChannelNode();
	}

	public IntegerPropertyNode getNbElementsNode() {
		return getMeasureNode().getNbElementsNode();
	}
}
