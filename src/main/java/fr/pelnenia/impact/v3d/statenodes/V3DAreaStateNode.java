package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the rectangle of the zone of a salvo (FTP/TFM zone) in the 3D scene: its width and height, placed
 * at a reference, shown while the visibility node is true.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DAreaStateNode extends AV3DComputedStateNode<V3DAreaStateNode.State> {

	/** Width and height of the zone, where it is, whether it is shown. */
	public static class State implements IV3DState {
		private final double width;
		private final double height;
		private final Transformation3D transformation;
		private final boolean visible;

		public State(double width, double height, Transformation3D transformation, boolean visible) {
			this.width = width;
			this.height = height;
			this.transformation = transformation;
			this.visible = visible;
		}

		public double getWidth() {
			return width;
		}

		public double getHeight() {
			return height;
		}

		public Transformation3D getTransformation() {
			return transformation;
		}

		public boolean isVisible() {
			return visible;
		}
	}

	private final IRONode<Double> widthNode;
	private final IRONode<Double> heightNode;
	private final IV3DReferenceNode referenceNode;
	private final IRONode<Boolean> visibleNode;

	public V3DAreaStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer, IRONode<Double> widthNode,
			IRONode<Double> heightNode, IV3DReferenceNode referenceNode, IRONode<Boolean> visibleNode) {
		super(activity, context);
		this.widthNode = widthNode;
		this.heightNode = heightNode;
		this.referenceNode = referenceNode;
		this.visibleNode = visibleNode;
		listen(widthNode, heightNode, referenceNode, visibleNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DAreaStateNode.State computeState() {
		return new State(widthNode == null || widthNode.getValue() == null ? 0 : widthNode.getValue(), heightNode == null || heightNode.getValue() == null ? 0 : heightNode.getValue(),
				referenceNode == null || referenceNode.getValue() == null ? Transformation3D.identity() : referenceNode.getValue(), visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}
}
