/*
 * Root of a calibration: it reaches the salvos, the BART calibration and its own step state, each
 * as the node class that matches the property.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Rafales;

public class CalibrationNode extends APropertyNode<Calibration> {
	public CalibrationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Calibration> cl) {
		super(parentNode, keyProperty, cl);
	}

	public RafalesNode getRafalesNode() { return (RafalesNode) getChildNode("rafales", Rafales.class); } //$NON-NLS-1$
	public CalibrationBartNode getCalibrationBartNode() { return (CalibrationBartNode) getChildNode("calibrationBart", CalibrationBart.class); } //$NON-NLS-1$
	/**
	 * Read through the same "etat" name and EnumEtatEtapeNode class as the step states of the
	 * other calibration nodes in this package.
	 */
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
}
