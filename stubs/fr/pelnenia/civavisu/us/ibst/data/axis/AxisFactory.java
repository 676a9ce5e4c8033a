// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the transform nodes from
// image axes to data quantities.
package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public final class AxisFactory {

	private static final class TransformNode extends ADataNode implements IAxisTransformNode {
		TransformNode(IIBSTSrcNode srcNode) {
			listenTo(srcNode);
		}
	}

	private AxisFactory() {
	}

	public static IAxisTransformNode getTransformNode(IIBSTSrcNode srcNode, IIntegerNode[] curseurs, int dim, int qte) {
		return new TransformNode(srcNode);
	}
}
