package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectorySecondAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;

/**
 * Presenter of the index axis of the trajectory: its input (none, encoder or increments), for an
 * encoded axis the direction of the scanner's second axis and, for an increment axis, the pattern
 * (snake, or comb: the scanning axis goes back to its preset at each step).
 */
public class UiTrajectorySecondAxisPr extends AMotionPresenter<UiTrajectorySecondAxis> {

	public UiTrajectorySecondAxisPr(UiTrajectorySecondAxis component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		TrajectoryIncrementAxisNode incrementAxisNode = getContext().getSecondAxisNode().getIncrementAxisNode();
		addSynchro(getContext().getSecondAxisNode().getTypeNode().createSynchro(getComponent().getAxisInputSelector(), "selectedItem", AXIS_INPUT));
		addSynchro(getContext().getCodeurMecaNode().getAxeNode(1).getInvertedNode().createSynchro(getComponent().getDirectionField(), "selected"));
		addSynchro(getContext().getSecondAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getDirectionField(), "enabled", new ObjectExistenceConverter()));
		addSynchro(incrementAxisNode.getResetScanNode().createSynchro(getComponent().getIncrementResetGroup(), "selectedItem"));
		addSynchro(incrementAxisNode.createUniSynchro(getComponent().getIncrementPanel(), "visible", new ObjectExistenceConverter()));
	}
}
