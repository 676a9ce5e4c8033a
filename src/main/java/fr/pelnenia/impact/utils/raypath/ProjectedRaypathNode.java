package fr.pelnenia.impact.utils.raypath;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;

/**
 * A ray path projected into the plane of a view; null while the ray path or the projector is
 * null. Follows both nodes.
 */
public class ProjectedRaypathNode extends AComputeNode<RayPath> {

	private final IRONode<RayPath3D> raypathNode;
	private final IRONode<IRaypathProjector> projectorNode;

	public ProjectedRaypathNode(IRONode<RayPath3D> raypathNode, IRONode<IRaypathProjector> projectorNode) {
		super(RayPath.class, raypathNode, projectorNode);
		this.raypathNode = raypathNode;
		this.projectorNode = projectorNode;
	}

	@Override
	protected RayPath computePropertyValue() {
		RayPath3D raypath = raypathNode.getValue();
		IRaypathProjector projector = projectorNode.getValue();
		return raypath == null || projector == null ? null : projector.project(raypath);
	}
}
