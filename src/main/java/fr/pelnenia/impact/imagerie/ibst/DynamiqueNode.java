package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * Dynamic of a view (full scale of the amplitudes, top of the amplitude colour domain): the
 * salvo's dynamic. The view may set another value; it lasts until the salvo's dynamic, the gain
 * or the source changes, which brings back the salvo's dynamic.
 */
public class DynamiqueNode extends ValueNode<Double> {

	private final IROValueNode<Double> dynamicNode;

	public DynamiqueNode(IIBSTSrcNode sourceNode, IDoubleNode gainNode, IROValueNode<Double> dynamicNode) {
		super(dynamicNode.getValue());
		this.dynamicNode = dynamicNode;
		for (IDataNode n : new IDataNode[] { sourceNode, gainNode, dynamicNode }) {
			if (n != null) {
				listenTo(n);
			}
		}
	}

	@Override
	protected void postProcessTransaction() {
		setValue(dynamicNode.getValue());
	}
}
