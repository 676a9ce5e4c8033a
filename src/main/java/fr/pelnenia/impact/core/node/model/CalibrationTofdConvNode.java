package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Porte;

/**
 * Node of a TOFD calibration: wave type, lateral and back-wall gates, probe centre separation (PCS) and time delay (TD).
 */
public class CalibrationTofdConvNode extends CalibrationTirsNode<CalibrationTofdConv> {
	public CalibrationTofdConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationTofdConv> cl) {
		super(parentNode, keyProperty, cl);
	}

	public INode<EnumWaveType> getEnumWaveTypeNode() { return getChildNode("waveType", EnumWaveType.class); } //$NON-NLS-1$
	public DoublePropertyNode getPCSNode() { return getDoubleNode("pcs"); } //$NON-NLS-1$
	public DoublePropertyNode getTDNode() { return getDoubleNode("td"); } //$NON-NLS-1$
	/** PCS of the salvo's emission transducer positioning, used while the calibration is not done. */
	public IRONode<Double> getComputedPCSNode() { return getSalvoValueNode(true); }
	/** Wedge delay of the salvo, used while the calibration is not done. */
	public IRONode<Double> getComputedTDNode() { return getSalvoValueNode(false); }

	/** Node of the salvo holding this calibration: its PCS, or its wedge delay; zero outside a salvo. */
	private IRONode<Double> getSalvoValueNode(boolean pcs) {
		IRONode<?> n = getParentNode();
		while (n instanceof APropertyNode && !(n instanceof RafaleNode)) n = ((APropertyNode<?>) n).getParentNode();
		if (!(n instanceof RafaleNode)) return NodeFactory.getInstance().getZeroConstNode();
		RafaleNode rafaleNode = (RafaleNode) n;
		return pcs ? rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getPcsNode() : rafaleNode.getAcquisitionWedgeDelayNode();
	}

	public PorteNode getGateLateralNode() { return (PorteNode) getChildNode("gateLateral", Porte.class); } //$NON-NLS-1$
	public PorteNode getGateBackwallNode() { return (PorteNode) getChildNode("gateBackwall", Porte.class); } //$NON-NLS-1$
	public BooleanPropertyNode getCalibratedNode() { return getBooleanNode("calibrated"); } //$NON-NLS-1$
}
