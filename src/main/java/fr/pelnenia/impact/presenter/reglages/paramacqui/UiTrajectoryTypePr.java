package fr.pelnenia.impact.presenter.reglages.paramacqui;

import java.util.List;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectoryType;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of the trajectory type of the motion settings: the type chosen and the automatic
 * trajectory (the bulb: the axes follow the scanner, see UiImpactPr).
 */
public class UiTrajectoryTypePr extends AMotionPresenter<UiTrajectoryType> {

	public UiTrajectoryTypePr(UiTrajectoryType component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();
		addSynchro(trajectoryNode.getTypeTrajectoryNode().createSynchro(getComponent().getTrajectoryTypeSelector(), "selectedItem"));
		addSynchro(trajectoryNode.getAutoNode().createSynchro(getComponent().getTrajectoryAutoButton(), "selected"));
	}

	/** True while one of the transducers of the equipment is a TOFD pair. */
	public static IRONode<Boolean> buildContainsTOFDNode(final ListPropertyNode<Transducer> transducersNode, IActivity activity) {
		return new AComputeNode<Boolean>(Boolean.class, activity, transducersNode) {
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Boolean computePropertyValue() {
				return containsTOFD(transducersNode.getValue());
			}
		};
	}

	static boolean containsTOFD(List<Transducer> transducers) {
		if (transducers == null) return false;
		for (Transducer t : transducers) {
			if (t != null && ImpactTools.isTOFD(t)) return true;
		}
		return false;
	}
}
