// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the scanning position cursor of a
// view for the current line, kept equal to the probe quantity it refers to.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class RefBalayageGridNode extends ValueNode<Double> {

	private final IIntegerNode ligneNode;
	private final IPropertyValueNode<Double> probeNode;
	private final IIBSTSrcNode srcNode;

	public RefBalayageGridNode(IIntegerNode ligneNode, IPropertyValueNode<Double> probeNode, IIBSTSrcNode srcNode) {
		super(probeNode.getValue());
		this.ligneNode = ligneNode;
		this.probeNode = probeNode;
		this.srcNode = srcNode;
	}

	@Override
	public void setValue(Double value) {
		super.setValue(value);
		probeNode.setValue(value);
	}
}
