package fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider;

import java.awt.Color;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;

/**
 * The nodes describing a gate for its graphic objects: start and end (sound path), detection
 * threshold (% of full screen height), colour, whether it can be edited, and the peak found in it
 * for the current shot. The other gate providers add what their views need.
 */
public interface IAScanGateGrObjNodeProvider {

	IRONode<Double> getStartNode();

	IRONode<Double> getEndNode();

	IRONode<Double> getThresholdNode();

	IRONode<Color> getColorNode();

	IRONode<Boolean> getEditableNode();

	IRONode<IPeak> getPeakNode();

	IUnitFormatter getTofUnitFormatter();

	IUnitFormatter getAmpUnitFormatter();

	void releaseResources();
}
