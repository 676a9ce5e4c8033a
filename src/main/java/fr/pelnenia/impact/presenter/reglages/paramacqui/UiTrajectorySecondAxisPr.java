package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectorySecondAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;

/**
 * Presenter of the index axis of the trajectory: its input (none, encoder or increments; chosen
 * when the trajectory is not automatic, which derives it from the scanner), for an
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
		addGuiConstraint(getComponent().getAxisInputSelector(), GuiConstraintType.Enabled, new BooleanNotNode(getContext().getTrajectoryNode().getAutoNode()));
		addSynchro(getContext().getCodeurMecaNode().getAxeNode(1).getInvertedNode().createSynchro(getComponent().getDirectionField(), "selected"));
		addSynchro(getContext().getSecondAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getDirectionField(), "enabled", new ObjectExistenceConverter()));
		addSynchro(incrementAxisNode.getResetScanNode().createSynchro(getComponent().getIncrementResetGroup(), "selectedItem"));
		addSynchro(incrementAxisNode.createUniSynchro(getComponent().getIncrementPanel(), "visible", new ObjectExistenceConverter()));
	}
}
