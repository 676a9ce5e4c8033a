// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the sequence number cursor of a view,
// kept equal to the probe quantity it refers to (setting it sets the probe quantity).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class RefNumSeqGridNode extends ValueNode<Double> {

	private final IPropertyValueNode<Double> probeNode;
	private final IIBSTSrcNode srcNode;

	public RefNumSeqGridNode(IPropertyValueNode<Double> probeNode, IIBSTSrcNode srcNode) {
		super(probeNode.getValue());
		this.probeNode = probeNode;
		this.srcNode = srcNode;
	}

	@Override
	public void setValue(Double value) {
		super.setValue(value);
		probeNode.setValue(value);
	}
}
