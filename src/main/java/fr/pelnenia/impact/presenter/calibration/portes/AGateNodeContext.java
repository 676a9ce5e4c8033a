package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;

/**
 * Base of the gate contexts: besides the gates, each gives the salvo node of a salvo and the
 * navigation parameters (start, depth, gain) of the screen showing it. By default a gate may range
 * over the acquisition window of its salvo (start to start + depth), and the ray paths are those of
 * no salvo (null; the synchronized ones are the ray paths).
 *
 * @param <G> type of the gates
 */
public abstract class AGateNodeContext<G> implements IGateGrObjNodeContext<G> {

	protected abstract RafaleNode getRafaleNode(int salvoId);

	protected abstract INavigationParameterNodes getNavigationParameterNodes(int salvoId);

	/** Start of the acquisition window of the salvo. */
	@Override
	public IRONode<Double> getMinRangeNode(int salvoId, int gateId) {
		INavigationParameterNodes nodes = getNavigationParameterNodes(salvoId);
		return nodes == null ? null : nodes.getDepartNode();
	}

	/** End of the acquisition window of the salvo (start + depth). */
	@Override
	public IRONode<Double> getMaxRangeNode(int salvoId, int gateId) {
		INavigationParameterNodes nodes = getNavigationParameterNodes(salvoId);
		if (nodes == null) {
			return null;
		}
		return new AComputeNode<Double>(Double.class, nodes.getDepartNode(), nodes.getProfondeurNode()) {
			@Override
			protected Double computePropertyValue() {
				Double start = nodes.getDepartNode().getValue();
				Double depth = nodes.getProfondeurNode().getValue();
				return start == null || depth == null ? null : start + depth;
			}
		};
	}

	@Override
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
		return null;
	}

	@Override
	public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId) {
		return getRaypathListNode(salvoId, gateId);
	}

	/** Whether the salvo and gate are those selected. */
	public boolean isSelected(int salvoId, int gateId) {
		Integer salvo = getSelectedSalvoIdNode() == null ? null : getSelectedSalvoIdNode().getValue();
		Integer gate = getSelectedGateIdNode() == null ? null : getSelectedGateIdNode().getValue();
		return salvo != null && gate != null && salvo == salvoId && gate == gateId;
	}
}
