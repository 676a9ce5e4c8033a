// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the sample axis
// of a source, following the physical quantity cursor of that axis (nearest index).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class EchCurseur extends AAxisCurseur {

	public EchCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
		super(qteNode, srcNode);
	}

	@Override
	int index(IIBSTSrc src, double q) throws InterruptedException {
		return src.getNumEch(q) - src.getFirstEchNum();
	}
}
