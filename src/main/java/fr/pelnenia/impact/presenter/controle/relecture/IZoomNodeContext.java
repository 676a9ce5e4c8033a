package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.Set;

/** Model nodes the zoom manager reads per salvo / gate (signal form, references, raypaths, gate times). */
public interface IZoomNodeContext {

	IRONode<EnumSignalForm> getSignalFormNode(int salvoId);

	IRONode<Double> getAmpRefNode(int salvoId);

	IRONode<Double> getDynamicNode(int salvoId);

	IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);

	IListRONode<Double> getStartTimeListNode(int salvoId, int gateId);

	IListRONode<Double> getEndTimeListNode(int salvoId, int gateId);

	/** Salvoes with views (none by default). */
	default Set<Integer> getSalvoIds() {
		return Collections.emptySet();
	}

	/** Gates of a salvo with views (none by default). */
	default Set<Integer> getGateIds(int salvoId) {
		return Collections.emptySet();
	}

	/** Scan axis positions (none by default). */
	default IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		return null;
	}

	/** Increment axis positions (none by default). */
	default IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		return null;
	}
}
