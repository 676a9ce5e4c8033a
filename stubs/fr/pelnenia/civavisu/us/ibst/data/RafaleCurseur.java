// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): index cursor on the salvo
// (mechanical scanning) axis of a source, for the current line: the salvo whose scanning position is
// nearest to the quantity cursor.
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class RafaleCurseur extends ValueNode<Integer> implements IIntegerNode {

	private final IPropertyValueNode<Double> qteNode;
	private final IInstanceNode<?> srcNode;
	private final IIntegerNode ligneNode;

	public RafaleCurseur(IPropertyValueNode<Double> qteNode, IInstanceNode<?> srcNode, IIntegerNode ligneNode) {
		super(0);
		this.qteNode = qteNode;
		this.srcNode = srcNode;
		this.ligneNode = ligneNode;
		if (qteNode != null) {
			qteNode.addPropertyChangeListener(evt -> update());
			if (ligneNode != null) {
				ligneNode.addPropertyChangeListener(evt -> update());
			}
			update();
		}
	}

	private void update() {
		try {
			Object src = srcNode == null ? null : srcNode.getValue();
			Double q = qteNode.getValue();
			if (src instanceof IIBSTSrc && q != null) {
				IIBSTSrc s = (IIBSTSrc) src;
				int ligne = ligneNode == null || ligneNode.getValue() == null ? 0 : ligneNode.getValue();
				int best = 0;
				double dist = Double.POSITIVE_INFINITY;
				for (int r = 0; r < s.getNbRafaleMax(); r++) {
					double d = Math.abs(s.getBalayage(ligne, r) - q);
					if (d < dist) {
						dist = d;
						best = r;
					}
				}
				setValue(best);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (RuntimeException e) {
			// source or quantity not available: the index is kept
		}
	}
}
