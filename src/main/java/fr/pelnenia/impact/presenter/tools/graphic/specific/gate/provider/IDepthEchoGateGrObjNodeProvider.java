package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Gate of an echodynamic curve against depth: the depths its start and end times reach.
 */
public interface IDepthEchoGateGrObjNodeProvider extends IAScanGateGrObjNodeProvider {

	/** The ray paths of the salvo (one per shot and skew). */
	IListRONode<RayPath3D> getRaypathListNode();

	/** Index of the shot shown (within the skew). */
	IRONode<Integer> getShotIndexNode();

	/** Index of the skew shown. */
	IRONode<Integer> getSkewIndexNode();
}
