package fr.pelnenia.impact.presenter.calibration.portes;

import java.util.Set;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;

/**
 * What the gate graphic objects of a screen are drawn from: the gates (acquisition gates or
 * analysis soft gates) of each salvo, their ray paths, the peaks found in them, their units and the
 * selected salvo and gate.
 *
 * @param <G> type of the gates
 */
public interface IGateGrObjNodeContext<G> {

	Set<Integer> getAllSalvoIds();

	Set<Integer> getAllGateIds(int salvoId);

	INode<Integer> getSelectedSalvoIdNode();

	INode<Integer> getSelectedGateIdNode();

	IGateNode<G> getGateNode(int salvoId, int gateId);

	PieceParametriqueNode getPieceNode();

	/** Reference amplitude of the salvo (0 dB). */
	IRONode<Double> getAmpRefNode(int salvoId);

	/** Bounds of the start/end of the gate (sound path). */
	IRONode<Double> getMinRangeNode(int salvoId, int gateId);

	IRONode<Double> getMaxRangeNode(int salvoId, int gateId);

	IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId);

	/** Peak of the gate for each shot (and skew) of the salvo. */
	IListRONode<IPeak> getPeakListNode(int salvoId, int gateId);

	IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);

	IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId);

	IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId);

	IUnitFormatter getTofUnitFormatter(int salvoId, int gateId);
}
