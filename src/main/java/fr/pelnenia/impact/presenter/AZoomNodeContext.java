package fr.pelnenia.impact.presenter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Nodes the zoom of the views works on, per salvo and gate: shot count, ray paths and the time
 * window of the gate for each shot. The subclasses say where the model nodes come from (setting
 * or review); the nodes built here are cached per (salvo, gate).
 */
public abstract class AZoomNodeContext {
	private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> shotCountNodes = new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeNodes = new HashMap<>();
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeNodes = new HashMap<>();

	protected abstract ImpactNode getImpactNode();

	protected abstract PieceParametriqueNode getPieceNode();

	protected abstract CodeurNode getCodeurNode();

	protected abstract RafaleNode getRafaleNode(int salvoId);

	protected abstract MotionTrajectoryNode getTrajectoryNode();

	public abstract IRONode<EnumSignalForm> getSignalFormNode(int salvoId);

	public abstract IRONode<Double> getAmpRefNode(int salvoId);

	public abstract IRONode<Double> getDynamicNode(int salvoId);

	public abstract IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);

	/** The ray paths of the shots as computed for the salvo, before any display option. */
	public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId) {
		return getRaypathListNode(salvoId, gateId);
	}

	/** Number of shots of the salvo (the gate does not change it). */
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
		return shotCountNodes.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			final RafaleNode rafaleNode = getRafaleNode(salvoId);
			return new AComputeNode<Integer>(Integer.class, rafaleNode) {
				@Override
				protected Integer computePropertyValue() {
					Rafale rafale = rafaleNode.getValue();
					return rafale == null ? 0 : ImpactTools.getShotCount(rafale);
				}
			};
		});
	}

	/** Start time of the gate (sound path range of the gate), the same for every shot. */
	public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
		return startTimeNodes.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new NCopyListRONode<>(gateTimeNode(salvoId, gateId, true), getShotCountNode(salvoId, gateId)));
	}

	/** End time of the gate, the same for every shot. */
	public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
		return endTimeNodes.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> new NCopyListRONode<>(gateTimeNode(salvoId, gateId, false), getShotCountNode(salvoId, gateId)));
	}

	private IRONode<Double> gateTimeNode(int salvoId, final int gateId, final boolean start) {
		final ListPropertyNode<Porte> gates = getRafaleNode(salvoId).getPortesNode().getListPorteNode();
		return new AComputeNode<Double>(Double.class, gates) {
			@Override
			protected Double computePropertyValue() {
				if (gates.getValue() == null) return null;
				for (int i = 0; i < gates.size(); i++) {
					Porte porte = gates.get(i);
					if (porte != null && porte.getId() == gateId) {
						PorteNode porteNode = gates.getNodeAt(Porte.class, i);
						return start ? porteNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue()
								: porteNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
					}
				}
				return null;
			}
		};
	}
}
