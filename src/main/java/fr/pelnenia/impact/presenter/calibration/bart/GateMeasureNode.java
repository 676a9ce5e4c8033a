package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

/**
 * Measures of a gate during a Bart test: maximum amplitude, RMS amplitude and time of flight of
 * the signal in the gate (null until measured), with the gate and salvo (channel) they belong to.
 */
public class GateMeasureNode {
	private final INode<Double> ampNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private final INode<Double> ampRmsNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private final INode<Double> tofNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private final INode<Integer> gateIdNode;
	private final INode<Integer> salvoIdNode;

	public GateMeasureNode(int salvoId, int gateId) {
		this.salvoIdNode = NodeFactory.getInstance().createExternalNode(salvoId);
		this.gateIdNode = NodeFactory.getInstance().createExternalNode(gateId);
	}

	public INode<Double> getAmpNode() {
		return ampNode;
	}

	public INode<Double> getAmpRmsNode() {
		return ampRmsNode;
	}

	public INode<Double> getTofNode() {
		return tofNode;
	}

	public INode<Integer> getGateIdNode() {
		return gateIdNode;
	}

	public INode<Integer> getSalvoIdNode() {
		return salvoIdNode;
	}
}
