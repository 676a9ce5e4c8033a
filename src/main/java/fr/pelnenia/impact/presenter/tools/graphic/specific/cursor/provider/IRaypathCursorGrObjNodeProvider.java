package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import java.awt.Color;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;

/**
 * The nodes describing a ray path cursor: the ray paths of the salvo (true and direct, whole and
 * limited to the gate), the selected one, the start/end time of each, the true depth unit, colours
 * and visibility.
 */
public interface IRaypathCursorGrObjNodeProvider {

	IListRONode<RayPath3D> getRaypathListNode();

	IListRONode<RayPath3D> getRaypathDirectListNode();

	IListRONode<RayPath3D> getLimitedRaypathListNode();

	IListRONode<RayPath3D> getLimitedRaypathDirectListNode();

	IRONode<Integer> getRaypathIndexNode();

	IImpactUnitNode getTrueDepthUnitNode();

	IListRONode<Double> getStartListNode();

	IListRONode<Double> getEndListNode();

	IRONode<Color> getColorNode();

	IRONode<Color> getColorBisNode();

	IRONode<Boolean> getVisibleNode();

	void releaseResources();
}
