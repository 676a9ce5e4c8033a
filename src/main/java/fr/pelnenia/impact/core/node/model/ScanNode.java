package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanMeca;
import fr.pelnenia.impact.uimodel.ScanSScan;
import fr.pelnenia.impact.uimodel.ScanTransform;

/**
 * Node of a view (scan) of a layout: its type, salvo and gate, and per-type settings.
 */
public class ScanNode<T extends Scan> extends APropertyNode<T> {
	private final INode<Object> fftAccessorNode = NodeFactory.getInstance().createExternalNode(Object.class);

	public ScanNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public EnumScanTypeNode getScanTypeNode() { return (EnumScanTypeNode) getChildNode("scanType", EnumScanType.class); } //$NON-NLS-1$
	public IntegerPropertyNode getNumPorteNode() { return getIntegerNode("numPorte"); } //$NON-NLS-1$
	public IntegerPropertyNode getNumRafaleNode() { return getIntegerNode("numRafale"); } //$NON-NLS-1$
	public ScanCScanNode getScanCScanNode() { return (ScanCScanNode) getChildNode(ScanCScan.class); }
	public Scan3DNode getScan3DNode() { return (Scan3DNode) getChildNode(Scan3D.class); }
	public ScanAScanNode getScanAScanNode() { return (ScanAScanNode) getChildNode(ScanAScan.class); }
	public ScanSScanNode getScanSScanNode() { return (ScanSScanNode) getChildNode(ScanSScan.class); }
	public ScanMecaNode getScanMecaNode() { return (ScanMecaNode) getChildNode(ScanMeca.class); }
	public ScanTransformNode getScanTransformNode() { return (ScanTransformNode) getChildNode("scanTransform", ScanTransform.class); } //$NON-NLS-1$
	public ScanLimitationsNode getScanLimitationsNode() { return (ScanLimitationsNode) getChildNode("scanLimitations", ScanLimitations.class); } //$NON-NLS-1$
	public BooleanPropertyNode getIsometryNode() { return getBooleanNode("isometry"); } //$NON-NLS-1$
	public BooleanPropertyNode getZoomLinkedNode() { return getBooleanNode("zoomLinked"); } //$NON-NLS-1$
	public BooleanPropertyNode getPaletteShowedNode() { return getBooleanNode("paletteShowed"); } //$NON-NLS-1$
	/** The FFT accessor the view of the scan read last (kept beside the model: setting it notifies its readers, not the whole tree). */
	public INode<Object> getFFtAccessorNode() { return fftAccessorNode; }
	/** Salvo shown by the view, taken from the calibration by the view's salvo index. */
	public RafaleNode getRafaleNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, getValue().getNumRafale());
	}
}
