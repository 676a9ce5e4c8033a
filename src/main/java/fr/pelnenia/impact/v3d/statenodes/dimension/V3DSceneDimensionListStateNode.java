package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the dimensions drawn in the 3D scene: the length, width and thickness of the specimen box.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DSceneDimensionListStateNode extends AV3DComputedStateNode<V3DSceneDimensionListStateNode.State> {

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

	public V3DSceneDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		listen(context.getPieceNode());
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DSceneDimensionListStateNode.State computeState() {
		double[] box = specimenBox(context);
		return new State(box[0], box[1], box[2]);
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
}
