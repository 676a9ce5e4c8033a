// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the line (mechanical increment) axis
// of a source, following the physical quantity cursor of that axis (nearest index).
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class LigneCurseur extends AAxisCurseur {

	public LigneCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode) {
		super(qteNode, srcNode);
	}

	@Override
	int index(IIBSTSrc src, double q) throws InterruptedException {
		int nb = src.getNbLigne();
		double min = src.getIncrementMin();
		double max = src.getIncrementMax();
		return nb <= 1 || max == min ? 0 : (int) Math.round((q - min) / (max - min) * (nb - 1));
	}
}
