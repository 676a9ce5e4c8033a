package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.Set;

/**
 * What the cursor manager reads of the inspection (acquisition or analysis): salvoes, gates and
 * skews installed, their model nodes, and the selected cursor.
 */
public interface ICursorGrObjNodeContext {

	/** Reads the salvoes / gates / skews of a recorded inspection. */
	void install(AcquisitionInfoProperties acqProperties);

	void setModelMode(ModelMode modelMode);

	IRONode<ModelMode> getModelModeNode();

	INode<EditionMode> getEditionModeNode();

	Set<Integer> getSalvoIdSet();

	Set<Integer> getGateIdSet(int salvoId);

	Set<Integer> getSkewsIdSet(int salvoId, int gateId);

	RafaleNode getRafaleNode(int salvoId);

	MotionNode getMotionNode();

	AnalysisOffsetNode getAnalysisOffsetNode();

	PieceParametriqueNode getPieceNode();

	CodeurNode getCodeurNode();

	PreferencesNode getPreferencesNode();

	TransducerPositionningNode getPositionningNode(int salvoId);

	TofdToolsNode getTofdToolsNode(int salvoId, int gateId);

	IRONode<Integer> getRaypathInputNode(int salvoId, int gateId);

	IListRONode<RayPath3D> getShotRaypathListNode(int salvoId, int gateId, boolean direct, IRONode<Boolean> linearizeNode);

	IRONode<Double> getAmpRefNode(int salvoId);

	IRONode<Double> getDynamicNode(int salvoId);

	IRONode<EnumSignalForm> getEnumSignalFormNode(int salvoId);

	IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode(int salvoId, int gateId);

	IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode(int salvoId, int gateId);

	INode<Integer> getSelectedSalvoIdNode();

	INode<Integer> getSelectedGateIdNode();

	INode<Integer> getSelectedSkewIdNode();

	INode<EnumDimension> getSelectedCursorTypeNode();

	INode<Integer> getSelectedCursorIndexNode();

	IRONode<Set<EnumDimension>> getSelectedSalvoCursorTypeAvailableSetNode();

	IRONode<Integer> getVisibleCursorCountNode();

	IRONode<Integer> getVisibleCursorCountTOFDNode();

	/** Types of view displayed (list of view types). */
	IRONode<?> getCurrentDisplayedTypeViewNode();

	/** True for a snapshot (frozen acquisition) rather than a live or recorded inspection. */
	boolean isSnapshot();

	/** Start times of the gate per shot. */
	IListRONode<Double> createShotStartTimeListNode(int salvoId, int gateId, boolean direct, IRONode<Boolean> linearizeNode);

	/** End times of the gate per shot. */
	IListRONode<Double> createShotEndTimeListNode(int salvoId, int gateId, boolean direct, IRONode<Boolean> linearizeNode);

	/** Sampling period of the gate. */
	IRONode<Double> createPeriodNode(int salvoId, int gateId);

	/** Releases the nodes built for the installed salvoes. */
	void release();

	/** Cursor types shown in a view. */
	Set<EnumDimension> getCurrentCursorTypeSet(IView view);
}
