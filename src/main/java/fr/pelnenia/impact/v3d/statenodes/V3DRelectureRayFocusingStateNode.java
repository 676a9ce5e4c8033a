package fr.pelnenia.impact.v3d.statenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the beam of a salvo in the 3D scene of the review: its axis from the origin of the scan of the
 * salvo down to the end of its acquisition (start + depth), shown while the focusing is shown.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DRelectureRayFocusingStateNode extends AV3DComputedStateNode<V3DRelectureRayFocusingStateNode.State> {

	/** Start and end (depth along the beam) of the beam axis, where its origin is, whether it is shown. */
	public static class State implements IV3DState {
		private final double start;
		private final double end;
		private final Transformation3D transformation;
		private final boolean visible;

		public State(double start, double end, Transformation3D transformation, boolean visible) {
			this.start = start;
			this.end = end;
			this.transformation = transformation;
			this.visible = visible;
		}

		public double getStart() {
			return start;
		}

		public double getEnd() {
			return end;
		}

		public Transformation3D getTransformation() {
			return transformation;
		}

		public boolean isVisible() {
			return visible;
		}
	}

	private final RafaleNode rafaleNode;
	private final int salvoId;
	private final IV3DReferenceNode referenceNode;
	private final IRONode<Double> departNode;
	private final IRONode<Double> profondeurNode;
	private final IRONode<Boolean> visibleNode;

	public V3DRelectureRayFocusingStateNode(IActivity activity, IV3DImpactContext context, RafaleNode rafaleNode, int salvoId, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		this.rafaleNode = rafaleNode;
		this.salvoId = salvoId;
		this.referenceNode = context.getScanOriginReferenceNode(rafaleNode);
		this.departNode = rafaleNode.getRafaleParamAcqNode().getDepartNode();
		this.profondeurNode = rafaleNode.getRafaleParamAcqNode().getProfondeurNode();
		this.visibleNode = context.getFocusingVisibilityNode();
		listen(referenceNode, departNode, profondeurNode, visibleNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DRelectureRayFocusingStateNode.State computeState() {
		double start = departNode == null || departNode.getValue() == null ? 0 : departNode.getValue();
		return new State(start, start + (profondeurNode == null || profondeurNode.getValue() == null ? 0 : profondeurNode.getValue()), referenceNode == null || referenceNode.getValue() == null ? Transformation3D.identity() : referenceNode.getValue(),
				visibleNode != null && Boolean.TRUE.equals(visibleNode.getValue()));
	}

	public RafaleNode getRafaleNode() {
		return rafaleNode;
	}

	public int getSalvoId() {
		return salvoId;
	}
}
