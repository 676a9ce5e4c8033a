package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;

/**
 * Gate drawn over a top view of the specimen (X, Y): the points the ray paths reach at the start and end times of the gate.
 */
public class TopViewGateGrObj extends SScanGateGrObj {

	/** Plane of the view in the specimen frame: origin, horizontal axis, vertical axis, normal. */
	private static final CoordSystemImm PLANE = new CoordSystemImm(new double[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 });

	public TopViewGateGrObj(ITopViewGateGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		super(provider, PLANE, visibleNode);
	}
}
