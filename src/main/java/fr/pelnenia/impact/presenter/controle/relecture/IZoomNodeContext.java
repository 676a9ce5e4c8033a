package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/** Model nodes the zoom manager reads per salvo / gate (signal form, references, raypaths, gate times). */
public interface IZoomNodeContext {

	IRONode<EnumSignalForm> getSignalFormNode(int salvoId);

	IRONode<Double> getAmpRefNode(int salvoId);

	IRONode<Double> getDynamicNode(int salvoId);

	IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);

	IListRONode<Double> getStartTimeListNode(int salvoId, int gateId);

	IListRONode<Double> getEndTimeListNode(int salvoId, int gateId);
}
