/*
 * Adds the balayage child to the shot-calibration accessors inherited from CalibrationTirsNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;

public class CalibrationBalayageNode extends CalibrationTirsNode<CalibrationBalayage> {
	public CalibrationBalayageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationBalayage> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The cast to BalayageNode<Balayage> is unchecked: only the raw node class is verified at
	 * runtime.
	 */
	public BalayageNode<Balayage> getBalayageNode() { return (BalayageNode<Balayage>) getChildNode("balayage", Balayage.class); } //$NON-NLS-1$
}
