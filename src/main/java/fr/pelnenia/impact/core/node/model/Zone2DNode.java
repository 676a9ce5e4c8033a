package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Zone2D;

/**
 * Node of a two-dimensional zone of the TCG calibration.
 */
public class Zone2DNode extends APropertyNode<Zone2D> {
	public Zone2DNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Zone2D> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Y centre of the zone: start plus half the length, e.g. start 10, length 4 gives 12. */
	public static double computeCenterYZone(Zone2D zone) {
		return zone.getStartY() + zone.getLengthY() / 2;
	}
}
