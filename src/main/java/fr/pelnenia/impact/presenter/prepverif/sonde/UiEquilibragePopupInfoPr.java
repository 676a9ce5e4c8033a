/*
 * Handles the channel status popup of the amplitude balancing. The buttons publish topics, and the
 * handlers switch every activation in the table. Valid rewrites the balancing's disabled channel
 * list from the table and closes the popup, while Cancel only closes it. The table, reached
 * through the scroll pane's view, has one row per channel index.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.util.List;

import javax.swing.table.TableModel;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo.ChannelState;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo.MyJTable;
import fr.pelnenia.impact.presenter.tools.APresenter;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the channel status popup of the element balancing: (de)activate all, select all,
 * Valid keeps the elements deactivated in the table as the disabled channels of the balancing,
 * Cancel leaves them.
 */
public class UiEquilibragePopupInfoPr extends APresenter<UiEquilibragePopupInfo> {

	public UiEquilibragePopupInfoPr(IGlobalContext context, UiEquilibragePopupInfo component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Probe_AmplitudeBalancing_ChannelStatus_Validate", getComponent().getBtnValider());
		addAction("Equipment_Probe_AmplitudeBalancing_ChannelStatus_Cancel", getComponent().getBtnAnnuler());
		addAction("Equipment_Probe_AmplitudeBalancing_ChannelStatus_ActivateAll", getComponent().getBtnActivateAll());
		addAction("Equipment_Probe_AmplitudeBalancing_ChannelStatus_DeactivateAll", getComponent().getBtnDeactivateAll());
		// The select-all checkbox is wired directly to the component, not through a topic.
		getComponent().getSelectAllCheckbox().addActionListener(e -> getComponent().onCheckboxClick());
	}

	private MyJTable getTable() {
		return (MyJTable) getComponent().getScrollPane().getView();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_ChannelStatus_ActivateAll")
	public void onActivateAll(String topic, Object data) {
		getTable().switchAllActivations(true);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_ChannelStatus_DeactivateAll")
	public void onDeactivateAll(String topic, Object data) {
		getTable().switchAllActivations(false);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_ChannelStatus_Validate")
	public void onValider(String topic, Object data) {
		List<Integer> disabled = getContext().getCurrentTransducerNode().getEquilibrageNode().getValue().getDisabledChannels();
		// The list from the balancing is cleared and refilled in place, so channels reactivated in
		// the table drop out of it.
		disabled.clear();
		TableModel model = getTable().getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Column 2 holds the ChannelState, and the row index is stored as the channel. For
			// example, rows 0 and 3 deactivated give [0, 3].
			if (((ChannelState) model.getValueAt(i, 2)).isDeactivated) disabled.add(i);
		}
		// The list was changed in place, without a setValue, so the node is invalidated to make
		// the change visible to what depends on it.
		getContext().getCurrentTransducerNode().getEquilibrageNode().invalidate();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing_ChannelStatus_Cancel")
	public void onAnnuler(String topic, Object data) {
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
