package fr.pelnenia.impact.v3d.statenodes.data;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.datanodes.IV3DDataGridNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the volume of the data of all the salvos in the 3D scene: the grid of the data node, placed at
 * the reference, with the colours of the colour map, shown while the visibility node is true.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DVolumeDataStateNode extends AV3DComputedStateNode<V3DVolumeDataStateNode.State> {

	/** The grid (null while not computed), where it is, its colours, whether it is shown. */
	public static class State implements IV3DState {
		private final V3DDataGrid grid;
		private final Transformation3D transformation;
		private final V3DColorMapNode colorMapNode;
		private final boolean visible;

		public State(V3DDataGrid grid, Transformation3D transformation, V3DColorMapNode colorMapNode, boolean visible) {
			this.grid = grid;
			this.transformation = transformation;
			this.colorMapNode = colorMapNode;
			this.visible = visible;
		}

		public V3DDataGrid getGrid() {
			return grid;
		}

		public Transformation3D getTransformation() {
			return transformation;
		}

		public V3DColorMapNode getColorMapNode() {
			return colorMapNode;
		}

		public boolean isVisible() {
			return visible && grid != null;
		}
	}

	private final IRONode<Boolean> visibleNode;
	private final IV3DReferenceNode referenceNode;
	private final V3DColorMapNode colorMapNode;
	private final IV3DDataGridNode gridNode;

	public V3DVolumeDataStateNode(IActivity activity, IV3DImpactContext context, IRONode<Boolean> visibleNode, IV3DReferenceNode referenceNode,
			V3DColorMapNode colorMapNode, IV3DDataGridNode gridNode, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		this.visibleNode = visibleNode;
		this.referenceNode = referenceNode;
		this.colorMapNode = colorMapNode;
		this.gridNode = gridNode;
		listen(visibleNode, referenceNode, colorMapNode, gridNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DVolumeDataStateNode.State computeState() {
		return new State(gridNode == null ? null : gridNode.getValue(), referenceNode == null || referenceNode.getValue() == null ? Transformation3D.identity() : referenceNode.getValue(), colorMapNode,
				visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}
}
