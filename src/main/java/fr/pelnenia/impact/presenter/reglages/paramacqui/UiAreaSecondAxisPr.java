/*
 * Binds the index-axis area fields to the encoded and increment sub-nodes of the context's second
 * axis. Each kind has its own panel whose visibility follows whether that sub-node has a value, so
 * an axis of neither kind shows neither panel. The start, end, step and unit fields of both kinds
 * stay bound at the same time, whichever panel is visible.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;

/**
 * Presenter of the scan area on the index axis: start, end, step and unit of an encoded or of an
 * increment axis; the fields of the kind of the axis are shown (none without index axis).
 */
public class UiAreaSecondAxisPr extends AMotionPresenter<UiAreaSecondAxis> {

	public UiAreaSecondAxisPr(UiAreaSecondAxis component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		TrajectoryEncodedAxisNode encodedAxisNode = getContext().getSecondAxisNode().getEncodedAxisNode();
		TrajectoryIncrementAxisNode incrementAxisNode = getContext().getSecondAxisNode().getIncrementAxisNode();
		// ObjectExistenceConverter turns the encoded sub-node's value into visibility: a non-null
		// value shows the encoded panel.
		addSynchro(encodedAxisNode.createUniSynchro(getComponent(), "encodedPanelVisible", new ObjectExistenceConverter()));
		addSynchro(encodedAxisNode.getStartNode().createSynchro(getComponent().getEncodedStartField(), "value"));
		addSynchro(encodedAxisNode.getEndNode().createSynchro(getComponent().getEncodedEndField(), "value"));
		// No validator here, so the field does not flag a step of 0 or less, while isAxisValid in
		// UiDistancePr requires a positive step.
		addSynchro(encodedAxisNode.getStepNode().createSynchro(getComponent().getEncodedStepField(), "value"));
		addSynchro(encodedAxisNode.getUnitNode().createSynchro(getComponent().getEncodedDistanceUnitSelector(), "selectedItem"));
		// The same existence rule drives the increment panel from the increment sub-node.
		addSynchro(incrementAxisNode.createUniSynchro(getComponent(), "incrementPanelVisible", new ObjectExistenceConverter()));
		addSynchro(incrementAxisNode.getStartNode().createSynchro(getComponent().getIncrementStartField(), "value"));
		addSynchro(incrementAxisNode.getEndNode().createSynchro(getComponent().getIncrementEndField(), "value"));
		addSynchro(incrementAxisNode.getStepNode().createSynchro(getComponent().getIncrementStepField(), "value"));
		addSynchro(incrementAxisNode.getUnitNode().createSynchro(getComponent().getIncrementDistanceUnitSelector(), "selectedItem"));
	}
}
