package fr.pelnenia.impact.v3d.statenodes.dimension;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.ADataNode;

/**
 * State of the dimensions drawn in the 3D scene: the length, width and thickness of the specimen box.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DSceneDimensionListStateNode extends ADataNode implements IV3DStateNode<V3DSceneDimensionListStateNode.State> {

	/** The dimensions of the specimen (0 without specimen). */
	public static class State implements IV3DState {
		private final double length;
		private final double width;
		private final double thickness;

		public State(double length, double width, double thickness) {
			this.length = length;
			this.width = width;
			this.thickness = thickness;
		}

		public double getLength() {
			return length;
		}

		public double getWidth() {
			return width;
		}

		public double getThickness() {
			return thickness;
		}
	}

	private final IActivity activity;
	private final IV3DImpactContext context;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> refresh();
	private V3DSceneDimensionListStateNode.State state;
	private boolean closed;

	public V3DSceneDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer) {
		this.activity = activity;
		this.context = context;
		listen(context.getPieceNode());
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
	protected V3DSceneDimensionListStateNode.State computeState() {
		double[] box = specimenBox(context);
		return new State(box[0], box[1], box[2]);
	}

	/** Computes the state again and tells the change. */
	public void refresh() {
		if (closed) {
			return;
		}
		V3DSceneDimensionListStateNode.State old = state;
		state = computeState();
		fireContentChanged(old, state);
	}

	/** Size of the specimen box: length (x), width (y), thickness (z, downwards from the surface). */
	static double[] specimenBox(IV3DImpactContext context) {
		PieceParametrique piece = context.getPieceNode() == null ? null : context.getPieceNode().getPieceParametriqueNode().getValue();
		Geometrie geometrie = piece == null ? null : piece.getGeometrie();
		if (geometrie == null) {
			return new double[] { 0, 0, 0 };
		}
		double thickness = geometrie.getEpaisseur();
		double length = 10 * thickness;
		double width = 10 * thickness;
		if (geometrie instanceof Parallelepipede) {
			length = ((Parallelepipede) geometrie).getLongueur();
			width = ((Parallelepipede) geometrie).getLargeur();
		} else if (geometrie instanceof CylindreExterne) {
			length = ((CylindreExterne) geometrie).getLongueur();
			width = 2 * ((CylindreExterne) geometrie).getRayonExterne();
		}
		return new double[] { length, width, thickness };
	}

	@Override
	public V3DSceneDimensionListStateNode.State getState() {
		return state;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setState(V3DSceneDimensionListStateNode.State state) {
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
