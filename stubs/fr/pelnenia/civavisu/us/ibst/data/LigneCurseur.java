// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the line (mechanical increment) axis
// of a source, following the physical quantity cursor of that axis (nearest index).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class LigneCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IInstanceNode<?> srcNode;

	public LigneCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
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
			Object src = srcNode == null ? null : srcNode.getValue();
			Double q = qteNode.getValue();
			if (src instanceof IIBSTSrc && q != null) {
				setValue(Math.max(0, index((IIBSTSrc) src, q)));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			// source or quantity not available: the index is kept
		}
	}

	private static int index(IIBSTSrc src, double q) throws InterruptedException {
		int nb = src.getNbLigne();
		double min = src.getIncrementMin();
		double max = src.getIncrementMax();
		return nb <= 1 || max == min ? 0 : (int) Math.round((q - min) / (max - min) * (nb - 1));
	}
}
