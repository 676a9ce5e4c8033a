package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Projector of the ray paths in the plane of a view: the plane (U across, W down: RayPath3D.getProjectionXZ) of the coordinate system of
 * the view (absolute system when it is not available). Follows the changes of the coordinate system.
 */
public class CoordSystemRaypathProjectorNode extends AComputeNode<IRaypathProjector> {

	private final ICoordSystemNode coordSystemNode;
	private final ANodeListener coordSystemListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			invalidate();
		}
	};

	public CoordSystemRaypathProjectorNode(ICoordSystemNode coordSystemNode) {
		super(IRaypathProjector.class);
		this.coordSystemNode = coordSystemNode;
		coordSystemListener.listenTo(coordSystemNode);
	}

	@Override
	protected IRaypathProjector computePropertyValue() {
		CoordSystemImm cs = ICoordSystemNode.ABSOLUTE;
		if (coordSystemNode != null) {
			try {
				CoordSystemImm instance = coordSystemNode.getValue();
				if (instance != null) {
					cs = instance;
				}
			} catch (UnavailableInstanceException e) {
				// absolute system
			}
		}
		final CoordSystemImm plane = cs;
		return raypath -> raypath == null ? null : raypath.getProjectionXZ(plane);
	}

	@Override
	public void close() {
		coordSystemListener.stopAllListening();
		super.close();
	}
}
