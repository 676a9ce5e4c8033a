package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the specimen in the 3D scene of the review: its box (length, width, thickness of its geometry)
 * and, when the reflexions are shown as specimen mirrors, the number of skips mirrored below it.
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DSpecimenReflexionStateNode extends AV3DComputedStateNode<V3DSpecimenReflexionStateNode.State> {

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

	private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
	private final IRONode<Integer> skipCountNode;

	public V3DSpecimenReflexionStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		this.reflexionDisplayNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getEnumReflexionDisplayNode();
		this.skipCountNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getNbSkipsNode();
		listen(context.getPieceNode(), reflexionDisplayNode, skipCountNode);
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DSpecimenReflexionStateNode.State computeState() {
		double[] box = specimenBox(context);
		Integer skips = skipCountNode == null ? null : skipCountNode.getValue();
		boolean mirror = reflexionDisplayNode != null && reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR;
		return new State(box[0], box[1], box[2], mirror && skips != null ? skips : 0);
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
