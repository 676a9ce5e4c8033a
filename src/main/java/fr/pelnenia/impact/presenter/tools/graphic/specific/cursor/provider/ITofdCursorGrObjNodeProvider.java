package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import java.awt.Color;

import fr.pelnenia.impact.core.node.IRONode;

/**
 * The TOFD inputs of a cursor: whether the hyperbola is drawn, the orientation, the TD (time of
 * the lateral wave), the PCS (probe centre separation), the sound speed and the colour.
 */
public interface ITofdCursorGrObjNodeProvider {

	IRONode<Boolean> getCurveDisplayedNode();

	IRONode<Double> getOrientationNode();

	IRONode<Double> getTDNode();

	IRONode<Double> getPCSNode();

	IRONode<Double> getSpeedNode();

	IRONode<Color> getColorNode();

	void releaseResources();
}
