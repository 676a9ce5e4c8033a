package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;

/**
 * Gate drawn over a side view of the specimen (X, Z): the points the ray paths reach at the start and end times of the gate.
 */
public class SideViewGateGrObj extends SScanGateGrObj {

	/** Plane of the view in the specimen frame: origin, horizontal axis, vertical axis, normal. */
	private static final CoordSystemImm PLANE = new CoordSystemImm(new double[] { 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, -1, 0 });

	public SideViewGateGrObj(ISideViewGateGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		super(provider, PLANE, visibleNode);
	}
}
