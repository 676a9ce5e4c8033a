package fr.pelnenia.impact.v3d.statenodes;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.ADataNode;

/**
 * State of the rectangle of the zone of a salvo (FTP/TFM zone) in the 3D scene: its width and height, placed
 * at a reference, shown while the visibility node is true.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DAreaStateNode extends ADataNode implements IV3DStateNode<V3DAreaStateNode.State> {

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

	private final IActivity activity;
	private final IV3DImpactContext context;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> refresh();
	private final IRONode<Double> widthNode;
	private final IRONode<Double> heightNode;
	private final IV3DReferenceNode referenceNode;
	private final IRONode<Boolean> visibleNode;
	private V3DAreaStateNode.State state;
	private boolean closed;

	public V3DAreaStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer, IRONode<Double> widthNode,
			IRONode<Double> heightNode, IV3DReferenceNode referenceNode, IRONode<Boolean> visibleNode) {
		this.activity = activity;
		this.context = context;
		this.widthNode = widthNode;
		this.heightNode = heightNode;
		this.referenceNode = referenceNode;
		this.visibleNode = visibleNode;
		listen(widthNode, heightNode, referenceNode, visibleNode);
		this.state = computeState();
		registerer.register(this);
	}

	private void listen(INodeBinding<?>... nodes) {
		for (INodeBinding<?> node : nodes) {
			if (node != null) {
				dependencies.add(node);
				node.addListener(listener);
			}
		}
	}

	public IActivity getActivity() {
		return activity;
	}

	public IV3DImpactContext getContext() {
		return context;
	}

	/** The state of the current values. */
	protected V3DAreaStateNode.State computeState() {
		return new State(widthNode == null || widthNode.getValue() == null ? 0 : widthNode.getValue(), heightNode == null || heightNode.getValue() == null ? 0 : heightNode.getValue(),
				referenceNode == null || referenceNode.getValue() == null ? Transformation3D.identity() : referenceNode.getValue(), visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}

	/** Computes the state again and tells the change. */
	public void refresh() {
		if (closed) {
			return;
		}
		V3DAreaStateNode.State old = state;
		state = computeState();
		fireContentChanged(old, state);
	}

	@Override
	public V3DAreaStateNode.State getState() {
		return state;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setState(V3DAreaStateNode.State state) {
		throw new UnsupportedOperationException("computed state");
	}

	@Override
	public void close() {
		closed = true;
		for (INodeBinding<?> node : dependencies) {
			node.removeListener(listener);
		}
		dependencies.clear();
	}
}
