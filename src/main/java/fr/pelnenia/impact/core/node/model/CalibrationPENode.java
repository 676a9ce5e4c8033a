/*
 * Adds the "trajetsNominal" child to the shot-calibration accessors inherited from
 * CalibrationTirsNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.util.INativeTrajet;

public class CalibrationPENode extends CalibrationTirsNode<CalibrationPE> {
	public CalibrationPENode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationPE> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The property "trajetsNominal" is typed by the INativeTrajet interface, and its node is cast
	 * to INativeTrajetNode.
	 */
	public INativeTrajetNode getNativeTrajetNominalNode() { return (INativeTrajetNode) getChildNode("trajetsNominal", INativeTrajet.class); } //$NON-NLS-1$
}
