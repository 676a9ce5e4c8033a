/*
 * Provides the zoom manager's nodes during an acquisition by walking the impact node: salvo,
 * coder, specimen, trajectory, signal form and dynamic all come from the settings being set up.
 * The amplitude reference is the constant one for every salvo. Ray path lists are built once per
 * (salvo, gate) key and kept in a map. Salvo and gate ids come from CursorGrObjNodeContext. The
 * two position accessor nodes are created lazily, at most once each, under the object's lock.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.presenter.AZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;

/**
 * Acquisition context of the zoom manager: salvoes, gates, trajectory and signal forms come from the settings being
 * inspected (impact node); the scan and increment positions follow the motion trajectory of the settings.
 */
public class AcquisitionZoomNodeContext extends AZoomNodeContext implements IZoomNodeContext {

	private final ImpactNode impactNode;
	/**
	 * Keyed by (salvo, gate), so repeated calls for the same pair return the same list node.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();
	private IRONode<IAxisPositionAccessor> scanningPositionAccessorNode;
	private IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;

	public AcquisitionZoomNodeContext(ImpactNode impactNode) {
		this.impactNode = impactNode;
	}

	@Override
	protected ImpactNode getImpactNode() {
		return impactNode;
	}

	@Override
	protected PieceParametriqueNode getPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	@Override
	protected CodeurNode getCodeurNode() {
		return getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	@Override
	protected RafaleNode getRafaleNode(int salvoId) {
		// The salvo id is used as the position in the salvo list node.
		return (RafaleNode) getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
	}

	/** The trajectory of the inspection settings (not the analysis offset of the review). */
	@Override
	protected MotionTrajectoryNode getTrajectoryNode() {
		return getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}

	private LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
		// The salvo id is used as the position in the signal form list.
		return getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
	}

	@Override
	public IRONode<Double> getAmpRefNode(int salvoId) {
		// One for every salvo, so amplitudes are read with 0 dB at a value of 1.
		return NodeFactory.getInstance().getOneConstNode();
	}

	@Override
	public IRONode<Double> getDynamicNode(int salvoId) {
		return getLayoutAcquisitionNode().getDynamicListNode().getNodeAt(Double.class, salvoId);
	}

	/** No recorded ray paths during an acquisition: the list follows the soft specimen over no provider. */
	@Override
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
		// The provider is a new external node whose value is not set here; the list also depends
		// on the soft specimen, the reflection display mode and the skip count.
		return raypathListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new SoftRaypathListNode(
				NodeFactory.getInstance().createExternalNode(IRaypathProvider.class),
				getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode(),
				getLayoutAcquisitionNode().getEnumReflexionDisplayNode(), getLayoutAcquisitionNode().getNbSkipsNode()));
	}

	@Override
	public Set<Integer> getSalvoIds() {
		// Both id sets come from the CursorGrObjNodeContext instance returned by get().
		return CursorGrObjNodeContext.get().getSalvoIdSet();
	}

	@Override
	public Set<Integer> getGateIds(int salvoId) {
		return CursorGrObjNodeContext.get().getGateIdSet(salvoId);
	}

	@Override
	public synchronized IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		// Built on the first call and reused afterwards; synchronized, so concurrent first calls
		// share one node.
		if (scanningPositionAccessorNode == null) {
			scanningPositionAccessorNode = new ScanningPositionAccessorNode(getTrajectoryNode());
		}
		return scanningPositionAccessorNode;
	}

	@Override
	public synchronized IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		if (incrementPositionAccessorNode == null) {
			// The increment accessor uses the zero constant and the node of salvo 0, whatever
			// salvo is asked for.
			incrementPositionAccessorNode = new IncrementPositionAccessorNode(getCodeurNode(), getTrajectoryNode(),
					NodeFactory.getInstance().getZeroConstNode(), getRafaleNode(0));
		}
		return incrementPositionAccessorNode;
	}
}
