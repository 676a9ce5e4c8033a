package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectoryFirstAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;

/**
 * Presenter of the scanning axis of the trajectory: its input (time or encoder; chosen when the
 * trajectory is not automatic, which derives it from the scanner), the orientation
 * of the scan on the specimen and, for an encoded axis, the direction of the scanner's first axis.
 */
public class UiTrajectoryFirstAxisPr extends AMotionPresenter<UiTrajectoryFirstAxis> {

	public UiTrajectoryFirstAxisPr(UiTrajectoryFirstAxis component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getContext().getFirstAxisNode().getTypeNode().createSynchro(getComponent().getAxisInputSelector(), "selectedItem", AXIS_INPUT));
		addGuiConstraint(getComponent().getAxisInputSelector(), GuiConstraintType.Enabled, new BooleanNotNode(getContext().getTrajectoryNode().getAutoNode()));
		addSynchro(getContext().getTrajectoryNode().getOrientationNode().createSynchro(getComponent().getOrientationGroup(), "selectedItem"));
		addSynchro(getContext().getCodeurMecaNode().getAxeNode(0).getInvertedNode().createSynchro(getComponent().getDirectionField(), "selected"));
		addSynchro(getContext().getFirstAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getDirectionField(), "enabled", new ObjectExistenceConverter()));
	}
}
