package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;

/**
 * Presenter of the scan area on the scanning axis: start, end, step and unit of an encoded axis,
 * end (duration) and step of a time axis (which starts at 0); the fields of the kind of the axis
 * are shown, a step that is not positive is shown refused.
 */
public class UiAreaFirstAxisPr extends AMotionPresenter<UiAreaFirstAxis> {

	public UiAreaFirstAxisPr(UiAreaFirstAxis component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		TrajectoryEncodedAxisNode encodedAxisNode = getContext().getFirstAxisNode().getEncodedAxisNode();
		TrajectoryTimeAxisNode timeAxisNode = getContext().getFirstAxisNode().getTimeAxisNode();
		addSynchro(encodedAxisNode.createUniSynchro(getComponent(), "encodedPanelVisible", new ObjectExistenceConverter()));
		addSynchro(encodedAxisNode.getStartNode().createSynchro(getComponent().getEncodedStartField(), "value"));
		addSynchro(encodedAxisNode.getEndNode().createSynchro(getComponent().getEncodedEndField(), "value"));
		addSynchro(encodedAxisNode.getStepNode().createSynchro(getComponent().getEncodedStepField(), "value", null, positiveStep(encodedAxisNode.getStepNode()), true));
		addSynchro(encodedAxisNode.getUnitNode().createSynchro(getComponent().getEncodedDistanceUnitSelector(), "selectedItem"));
		addSynchro(timeAxisNode.createUniSynchro(getComponent(), "timePanelVisible", new ObjectExistenceConverter()));
		getComponent().getTimeStartField().setEditable(false);
		addSynchro(NodeFactory.getInstance().createExternalNode(0.0).createUniSynchro(getComponent().getTimeStartField(), "value"));
		addSynchro(timeAxisNode.getDurationNode().createSynchro(getComponent().getTimeEndField(), "value"));
		addSynchro(timeAxisNode.getStepNode().createSynchro(getComponent().getTimeStepField(), "value", null, positiveStep(timeAxisNode.getStepNode()), true));
	}

	/** A step is refused unless positive (the field shows it). */
	private static IValidatorNode<Double> positiveStep(IRONode<Double> stepNode) {
		return new AValidatorNode<Double>(stepNode) {
			@Override
			public boolean verify(Double step) {
				return step != null && step > 0;
			}
		};
	}
}
