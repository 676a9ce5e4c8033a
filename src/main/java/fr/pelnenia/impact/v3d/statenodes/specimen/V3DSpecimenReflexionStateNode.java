package fr.pelnenia.impact.v3d.statenodes.specimen;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.ADataNode;

/**
 * State of the specimen in the 3D scene of the review: its box (length, width, thickness of its geometry)
 * and, when the reflexions are shown as specimen mirrors, the number of skips mirrored below it.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DSpecimenReflexionStateNode extends ADataNode implements IV3DStateNode<V3DSpecimenReflexionStateNode.State> {

	/** Size of the specimen and number of mirrored images of it below (skips). */
	public static class State implements IV3DState {
		private final double length;
		private final double width;
		private final double thickness;
		private final int mirrorCount;

		public State(double length, double width, double thickness, int mirrorCount) {
			this.length = length;
			this.width = width;
			this.thickness = thickness;
			this.mirrorCount = mirrorCount;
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

		public int getMirrorCount() {
			return mirrorCount;
		}
	}

	private final IActivity activity;
	private final IV3DImpactContext context;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> refresh();
	private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
	private final IRONode<Integer> skipCountNode;
	private V3DSpecimenReflexionStateNode.State state;
	private boolean closed;

	public V3DSpecimenReflexionStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer) {
		this.activity = activity;
		this.context = context;
		this.reflexionDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getEnumReflexionDisplayNode();
		this.skipCountNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getNbSkipsNode();
		listen(context.getPieceNode(), reflexionDisplayNode, skipCountNode);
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
	protected V3DSpecimenReflexionStateNode.State computeState() {
		double[] box = specimenBox(context);
		Integer skips = skipCountNode == null ? null : skipCountNode.getValue();
		boolean mirror = reflexionDisplayNode != null && reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR;
		return new State(box[0], box[1], box[2], mirror && skips != null ? skips : 0);
	}

	/** Computes the state again and tells the change. */
	public void refresh() {
		if (closed) {
			return;
		}
		V3DSpecimenReflexionStateNode.State old = state;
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
	public V3DSpecimenReflexionStateNode.State getState() {
		return state;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setState(V3DSpecimenReflexionStateNode.State state) {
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
