package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;

/**
 * The ray paths of a list limited to the part between the start and end time of each (gate or
 * acquisition window); a ray path without start/end is kept whole, a missing one stays null.
 */
public class LimitedRaypathListNode extends AComputeListNode<RayPath3D> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IListRONode<Double> startListNode;
	private final IListRONode<Double> endListNode;

	public LimitedRaypathListNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startListNode, IListRONode<Double> endListNode) {
		this.raypathListNode = raypathListNode;
		this.startListNode = startListNode;
		this.endListNode = endListNode;
		addDependency(raypathListNode);
		addDependency(startListNode);
		addDependency(endListNode);
	}

	private static Double at(IListRONode<Double> list, int i) {
		return list == null || list.getValue() == null || i >= list.getValue().size() ? null : list.getValue().get(i);
	}

	@Override
	protected ObservableListCore<RayPath3D> computePropertyValue() {
		ObservableListCore<RayPath3D> limited = new ObservableListCore<>();
		if (raypathListNode == null || raypathListNode.getValue() == null) {
			return limited;
		}
		int i = 0;
		for (RayPath3D raypath : raypathListNode.getValue()) {
			Double start = at(startListNode, i);
			Double end = at(endListNode, i);
			if (raypath == null || start == null || end == null || raypath.tps.length < 2) {
				limited.add(raypath);
			} else {
				limited.add(raypath.limit(start, end));
			}
			i++;
		}
		return limited;
	}
}
