package fr.pelnenia.impact.utils.raypath;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;

import java.util.ArrayList;
import java.util.List;

/**
 * The ray paths of a list projected into the plane of a view, in the same order (empty while the
 * projector is null). Follows the list and the projector.
 */
public class ProjectedRaypathListNode extends AComputeListNode<RayPath> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IRONode<IRaypathProjector> projectorNode;

	public ProjectedRaypathListNode(IListRONode<RayPath3D> raypathListNode, IRONode<IRaypathProjector> projectorNode) {
		this.raypathListNode = raypathListNode;
		this.projectorNode = projectorNode;
		addDependencies(raypathListNode, projectorNode);
	}

	@Override
	protected ObservableListCore<RayPath> computePropertyValue() {
		IRaypathProjector projector = projectorNode.getValue();
		ObservableListCore<RayPath3D> raypaths = raypathListNode.getValue();
		List<RayPath> projected = new ArrayList<>();
		if (projector != null && raypaths != null)
			for (RayPath3D raypath : raypaths) projected.add(projector.project(raypath));
		return new ObservableListCore<>(projected, true);
	}
}
