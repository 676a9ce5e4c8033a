/*
 * Computes where a transducer sits on the specimen as a transformation: a translation to the three
 * axis positions, with the second one shifted by the positioning offset, combined with a rotation
 * about the vertical z axis by the positioning orientation in degrees. The package-level static
 * helpers valueOf and place hold this logic and are shared with the beam landing reference node.
 * Many model nodes are registered as dependencies only so that their changes trigger
 * recomputation.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Where a transducer is on the specimen: at the positions of the axes (first, second, third),
 * shifted across the scan by its positioning offset, turned about the vertical axis by its
 * orientation (degrees). Follows the specimen, encoder, references, trajectory and positions.
 */
public class V3DTransducerOriginReferenceNode extends AComputeNode<Transformation3D> implements IV3DReferenceNode {

	private final TransducerPositionningNode positionningNode;
	private final IRONode<Double> firstAxisPositionNode;
	private final IRONode<Double> secondAxisPositionNode;
	private final IRONode<Double> thirdAxisPositionNode;

	public V3DTransducerOriginReferenceNode(IActivity activity, PieceParametriqueNode pieceNode, CodeurNode codeurNode,
			SpecimenReferenceNode specimenReferenceNode, GroupReferenceNode groupReferenceNode, MotionTrajectoryNode trajectoryNode,
			AnalysisTransducerReferenceNode transducerReferenceNode, ListPropertyNode<Transducer> transducerListNode,
			TransducerPositionningNode positionningNode, IRONode<Double> firstAxisPositionNode, IRONode<Double> secondAxisPositionNode,
			IRONode<Double> thirdAxisPositionNode) {
		super(Transformation3D.class, activity);
		this.positionningNode = positionningNode;
		this.firstAxisPositionNode = firstAxisPositionNode;
		this.secondAxisPositionNode = secondAxisPositionNode;
		this.thirdAxisPositionNode = thirdAxisPositionNode;
		addDependencies(pieceNode, codeurNode, specimenReferenceNode, groupReferenceNode, trajectoryNode, transducerReferenceNode, transducerListNode,
				positionningNode, firstAxisPositionNode, secondAxisPositionNode, thirdAxisPositionNode);
	}

	/**
	 * Reads a position and turns a null node, a null value or NaN into 0, so a missing axis leaves
	 * the transducer at 0 on that axis instead of making the whole transformation NaN.
	 */
	static double valueOf(IRONode<Double> node) {
		Double v = node == null ? null : node.getValue();
		return v == null || v.isNaN() ? 0 : v;
	}

	/** Transformation placing a transducer at the positions, shifted by its offset and turned by its orientation. */
	static Transformation3D place(TransducerPositionningNode positionningNode, double first, double second, double third) {
		// Offset and orientation fall back to 0 when there is no positioning node or it has no
		// value, which leaves a pure translation.
		double offset = positionningNode == null || positionningNode.getValue() == null ? 0 : valueOf(positionningNode.getOffsetNode());
		double orientation = positionningNode == null || positionningNode.getValue() == null ? 0 : valueOf(positionningNode.getOrientationNode());
		// For example, first=100, second=20, third=0 with offset 5 give the translation (100, 25,
		// 0), which is combined with a 90 degree rotation about z when the orientation is 90.
		return Transformation3D.translation(new Vecteur3D(first, second + offset, third))
				.mult(Transformation3D.rotation(new Vecteur3D(0, 0, 1), Math.toRadians(orientation)));
	}

	@Override
	protected Transformation3D computePropertyValue() {
		return place(positionningNode, valueOf(firstAxisPositionNode), valueOf(secondAxisPositionNode), valueOf(thirdAxisPositionNode));
	}
}
