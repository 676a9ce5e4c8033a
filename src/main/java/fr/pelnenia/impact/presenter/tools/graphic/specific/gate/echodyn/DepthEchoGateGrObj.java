package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;

/**
 * Gate drawn over an echodynamic curve against depth: the points (depth, distance) the ray paths reach at the start and end times of the gate.
 */
public class DepthEchoGateGrObj extends SScanGateGrObj {

	/** Plane of the view in the specimen frame: origin, horizontal axis, vertical axis, normal. */
	private static final CoordSystemImm PLANE = new CoordSystemImm(new double[] { 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 1, 0 });

	public DepthEchoGateGrObj(IDepthEchoGateGrObjNodeProvider provider, IRONode<Boolean> visibleNode) {
		super(provider, PLANE, visibleNode);
	}
}
