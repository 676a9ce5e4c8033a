// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the shot axis
// of a source, following the physical quantity cursor of that axis (nearest index).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class TirCurseur extends AAxisCurseur {

	public TirCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
		super(qteNode, srcNode);
	}

	@Override
	boolean readsSource() {
		return false;
	}

	@Override
	int index(IIBSTSrc src, double q) throws InterruptedException {
		return (int) Math.round(q);
	}
}
