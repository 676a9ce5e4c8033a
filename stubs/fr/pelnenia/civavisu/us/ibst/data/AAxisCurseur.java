// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): base of the index cursors of a
// source axis, following the physical quantity cursor of that axis (nearest index).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

abstract class AAxisCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IInstanceNode<?> srcNode;

	AAxisCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
		super(0);
		this.qteNode = qteNode;
		this.srcNode = srcNode;
		if (qteNode != null) {
			qteNode.addPropertyChangeListener(evt -> update());
			update();
		}
	}

	private void update() {
		try {
			Object src = srcNode == null || !readsSource() ? null : srcNode.getValue();
			Double q = qteNode.getValue();
			if ((src instanceof IIBSTSrc || !readsSource()) && q != null) {
				setValue(Math.max(0, index((IIBSTSrc) src, q)));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			// source or quantity not available: the index is kept
		}
	}

	/** Whether the index rule reads the source (not so where the quantity is the index, as for live frames, which have no recorded source). */
	boolean readsSource() {
		return true;
	}

	/** Index of the axis nearest to the quantity. */
	abstract int index(IIBSTSrc src, double q) throws InterruptedException;
}
