package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

/**
 * Node of a gate, acquisition gate (Porte) or analysis soft gate: its range, threshold, detection
 * mode and synchronisation.
 */
public interface IGateNode<G> extends INode<G> {
	RangeNode getRangeNode();

	ThresholdNode getThresholdNode();

	INode<EnumModeDetection> getDetectionNode();

	INode<EnumTypeSynchronisation> getSynchronizationNode();
}
