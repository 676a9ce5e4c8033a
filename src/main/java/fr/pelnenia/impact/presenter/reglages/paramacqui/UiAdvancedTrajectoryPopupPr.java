/*
 * Binds the advanced trajectory popup's fields to the trajectory and coder nodes of the shared
 * motion context, so every edit goes straight into the model. On each entry it shows the first
 * axis panel and records the non-null values of the edited nodes. Validate only closes the panel
 * and keeps the edits. Cancel writes the recorded values back before closing. A selector switches
 * between the two axis panels, and the trigger type selector is enabled only while the
 * trajectory's auto node is false.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopup;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;

/**
 * Presenter of the advanced trajectory popup: the preset position of the encoded scanning axis
 * (its button sets it back to 0), the direction of the scanner's axes, the auto stop and the
 * trigger of the trajectory (chosen when the trajectory is not automatic, which derives it from the
 * scanner), edited in place; Cancel puts back the values the popup opened with.
 */
public class UiAdvancedTrajectoryPopupPr extends AMotionPresenter<UiAdvancedTrajectoryPopup> {

	/**
	 * Values at opening, keyed by node; a node that was null at opening has no entry, so Cancel
	 * leaves its edited value in place.
	 */
	private final Map<INode<?>, Object> openingValues = new HashMap<>();

	public UiAdvancedTrajectoryPopupPr(UiAdvancedTrajectoryPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// Switching the selector toggles the panels; entryRoutine also calls showAxis itself after
		// setting the selection.
		getComponent().getAxisSelector().getGroup().addPropertyChangeListener("selectedItem", e -> showAxis()); //$NON-NLS-1$
		addSynchro(getContext().getFirstAxisNode().getEncodedAxisNode().getPresetNode().createSynchro(getComponent().getFirstAxisPanel().getEncodedPresetField(), "value")); //$NON-NLS-1$
		// Through ObjectExistenceConverter, the preset panel is visible only while the first axis
		// has an encoded axis value.
		addSynchro(getContext().getFirstAxisNode().getEncodedAxisNode().createUniSynchro(getComponent().getFirstAxisPanel().getEncodedPresetPanel(), "visible", new ObjectExistenceConverter())); //$NON-NLS-1$
		addSynchro(getContext().getAxisUnitNode(0).createUniSynchro(getComponent().getFirstAxisPanel().getEncodedPresetUnitLabel(), "value")); //$NON-NLS-1$
		addSynchro(getContext().getCodeurMecaNode().getAxeNode(0).getInvertedNode().createSynchro(getComponent().getFirstAxisPanel().getDirectionField(), "selected")); //$NON-NLS-1$
		addSynchro(getContext().getTrajectoryNode().getAutoStopNode().createSynchro(getComponent().getFirstAxisPanel().getAutoStopChexBox(), "selected")); //$NON-NLS-1$
		addSynchro(getContext().getTrajectoryNode().getTriggerNode().getTypeNode().createSynchro(getComponent().getFirstAxisPanel().getTriggerTypeSelector(), "selectedItem")); //$NON-NLS-1$
		// BooleanNotNode inverts the auto flag: when auto is true the trigger type cannot be
		// chosen.
		addGuiConstraint(getComponent().getFirstAxisPanel().getTriggerTypeSelector(), GuiConstraintType.Enabled, new BooleanNotNode(getContext().getTrajectoryNode().getAutoNode()));
		addSynchro(getContext().getCodeurMecaNode().getAxeNode(1).getInvertedNode().createSynchro(getComponent().getSecondAxisPanel().getDirectionField(), "selected")); //$NON-NLS-1$
		addAction("_AdvancedTrajectory_ResetPreset", getComponent().getFirstAxisPanel().getEncodedPresetResetButton()); //$NON-NLS-1$
		addAction("_AdvancedTrajectory_Validate", getComponent().getBtnValider()); //$NON-NLS-1$
		addAction("_AdvancedTrajectory_Cancel", getComponent().getBtnAnnuler()); //$NON-NLS-1$
	}

	/**
	 * Must list every node the popup edits that Cancel should restore; a binding added in install
	 * but not here is not undone by Cancel.
	 */
	private List<INode<?>> getEditedNodes() {
		return Arrays.asList(getContext().getFirstAxisNode().getEncodedAxisNode().getPresetNode(), getContext().getTrajectoryNode().getAutoStopNode(),
				getContext().getTrajectoryNode().getTriggerNode().getTypeNode(), getContext().getCodeurMecaNode().getAxeNode(0).getInvertedNode(),
				getContext().getCodeurMecaNode().getAxeNode(1).getInvertedNode());
	}

	/** The scanning axis shown first; the values of the opening kept for Cancel. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Index 0 selects the first axis panel on every opening, whatever was chosen last time.
		getComponent().getAxisSelector().getGroup().setSelectedItem(0);
		showAxis();
		openingValues.clear();
		for (INode<?> node : getEditedNodes()) {
			// Taken after the axis reset and before any user edit, so the snapshot holds the model
			// as the popup opened with it.
			if (node.getValue() != null) openingValues.put(node, node.getValue());
		}
	}

	private void showAxis() {
		// Any selection other than Integer 1, including null, shows the first panel: 0 or null
		// gives the first panel, 1 gives the second.
		boolean first = !Integer.valueOf(1).equals(getComponent().getAxisSelector().getGroup().getSelectedItem());
		getComponent().getFirstAxisPanel().setVisible(first);
		getComponent().getSecondAxisPanel().setVisible(!first);
	}

	@EventTopicSubscriber(topic = "_AdvancedTrajectory_ResetPreset")
	public void onResetPreset(String topic, Object data) {
		// Only the node changes; the opening value stays recorded, so Cancel still puts back the
		// preset held before the reset.
		getContext().getFirstAxisNode().getEncodedAxisNode().getPresetNode().setValue(0.0);
	}

	@EventTopicSubscriber(topic = "_AdvancedTrajectory_Validate")
	public void onValidate(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}

	@SuppressWarnings("unchecked")
	@EventTopicSubscriber(topic = "_AdvancedTrajectory_Cancel")
	public void onCancel(String topic, Object data) {
		// The cast is needed because the map holds Object values; each value was read from the
		// same node, so its type matches.
		openingValues.forEach((node, value) -> ((INode<Object>) node).setValue(value));
		getFrameImpact().removePanel(getComponent());
	}
}
