package fr.pelnenia.impact.v3d.context.base;

import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;

/**
 * What the objects of a 3D scene of the program are built from: the specimen, the salvos and
 * transducers and where they are (references), the palettes and dynamics of the data, and what is
 * shown (visibility nodes).
 */
public interface IV3DImpactContext extends IReleaseResources {

	IActivity getActivity();

	IValidityNode getValidityNode();

	PieceNode<Piece> getPieceNode();

	IListPropertyNode<Rafale> getRafaleListNode();

	IListPropertyNode<Transducer> getTransducerListNode();

	RafaleNode getSelectedRafaleNode();

	TransducerNode getSelectedTransducerNode();

	/** Index of the shot shown. */
	IRONode<Integer> getCursorTimeSlotNode();

	MotionNode getMotionNode();

	MotionTrajectoryNode getTrajectoryNode();

	AnalysisOffsetNode getAnalysisOffsetNode();

	/** Start and depth of the acquisition of the selected salvo. */
	IRONode<Double> getDepartNode();

	IRONode<Double> getProfondeurNode();

	/** Amplitude palette of a salvo (-1: the palette of the data of all the salvos). */
	ColorMapNode getColorMapNode(int salvoId);

	/** Dynamic of the data of a salvo (display factor of the amplitudes). */
	IRONode<Double> getDynamicNode(int salvoId);

	/** Opacity of the lowest and highest values of the volume data. */
	IRONode<Double> getMinOpacityNode();

	IRONode<Double> getMaxOpacityNode();

	/** Where the transducer is (its origin). */
	IV3DReferenceNode getTransducerOriginReferenceNode(TransducerNode transducerNode);

	/** Where the beam (of the element index) of the transducer leaves it. */
	IV3DReferenceNode getTransducerBeamReferenceNode(TransducerNode transducerNode, int index);

	/** Origin of the scan of a salvo: the beam reference of its emission transducer. */
	IV3DReferenceNode getScanOriginReferenceNode(RafaleNode rafaleNode);

	IRONode<Boolean> getSignalVisibilityNode();

	IRONode<Boolean> getSEEVisibilityNode();

	IRONode<Boolean> getDataProjectionVisibilityNode();

	IRONode<Boolean> getAreaVisibilityNode();

	IRONode<Boolean> getProfileAreaVisibilityNode();

	IRONode<Boolean> getFocusingVisibilityNode();

	IRONode<Boolean> getTrajectoryVisibilityNode();
}
