/*
 * Gives the reference where a transducer's beam lands on a specimen of complex geometry by placing
 * the transducer at the three axis positions with the same place helper that
 * V3DTransducerOriginReferenceNode uses, so the landing and the origin get the same
 * transformation. The constructor registers many model nodes as dependencies only to trigger
 * recomputation. The value itself reads just the positioning node and the three position nodes.
 * The element index is kept for callers and does not enter the transformation.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Where the beam (of an element index) of a transducer lands on a specimen of complex geometry
 * (nozzle, CAD): the transducer placed at the positions of the axes on the surface, like its origin.
 */
public class V3DTransducerBeamLandingReferenceNode extends AComputeNode<Transformation3D> implements IV3DReferenceNode {

	private final TransducerPositionningNode positionningNode;
	private final IRONode<Double> firstAxisPositionNode;
	private final IRONode<Double> secondAxisPositionNode;
	private final IRONode<Double> thirdAxisPositionNode;
	private final int index;

	public V3DTransducerBeamLandingReferenceNode(IActivity activity, PieceNode<Piece> pieceNode, CodeurNode codeurNode,
			SpecimenReferenceNode specimenReferenceNode, GroupReferenceNode groupReferenceNode, MotionTrajectoryNode trajectoryNode,
			AnalysisTransducerReferenceNode transducerReferenceNode, ListPropertyNode<Transducer> transducerListNode,
			TransducerPositionningNode positionningNode, TransducerNode transducerNode, IRONode<Double> firstAxisPositionNode,
			IRONode<Double> secondAxisPositionNode, IRONode<Double> thirdAxisPositionNode, int index) {
		super(Transformation3D.class, activity);
		this.positionningNode = positionningNode;
		this.firstAxisPositionNode = firstAxisPositionNode;
		this.secondAxisPositionNode = secondAxisPositionNode;
		this.thirdAxisPositionNode = thirdAxisPositionNode;
		this.index = index;
		// Specimen, encoder, references, trajectory, transducer list and transducer are listed
		// only so that a change in any of them invalidates the cached value; none of them is read
		// in computePropertyValue.
		addDependencies(pieceNode, codeurNode, specimenReferenceNode, groupReferenceNode, trajectoryNode, transducerReferenceNode, transducerListNode,
				positionningNode, transducerNode, firstAxisPositionNode, secondAxisPositionNode, thirdAxisPositionNode);
	}

	public int getIndex() {
		return index;
	}

	@Override
	protected Transformation3D computePropertyValue() {
		// A null or NaN position counts as 0. For example, positions 10, NaN and 5 with no
		// positioning value give a pure translation by (10, 0, 5), because the rotation is by 0
		// degrees.
		return V3DTransducerOriginReferenceNode.place(positionningNode, V3DTransducerOriginReferenceNode.valueOf(firstAxisPositionNode),
				V3DTransducerOriginReferenceNode.valueOf(secondAxisPositionNode), V3DTransducerOriginReferenceNode.valueOf(thirdAxisPositionNode));
	}
}
