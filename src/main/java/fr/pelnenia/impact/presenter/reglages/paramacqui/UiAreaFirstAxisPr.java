package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;

/**
 * Presenter of the scan area on the scanning axis: start, end, step and unit of an encoded axis,
 * end (duration) and step of a time axis (which starts at 0); the fields of the kind of the axis
 * are shown.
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
		addSynchro(encodedAxisNode.getStepNode().createSynchro(getComponent().getEncodedStepField(), "value"));
		addSynchro(encodedAxisNode.getUnitNode().createSynchro(getComponent().getEncodedDistanceUnitSelector(), "selectedItem"));
		addSynchro(timeAxisNode.createUniSynchro(getComponent(), "timePanelVisible", new ObjectExistenceConverter()));
		getComponent().getTimeStartField().setEditable(false);
		addSynchro(NodeFactory.getInstance().createExternalNode(0.0).createUniSynchro(getComponent().getTimeStartField(), "value"));
		addSynchro(timeAxisNode.getDurationNode().createSynchro(getComponent().getTimeEndField(), "value"));
		addSynchro(timeAxisNode.getStepNode().createSynchro(getComponent().getTimeStepField(), "value"));
	}
}
