package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * Button service of a scan pane. Pressed (or asked through the "ScanService_Button" topic with
 * "<view id>$<service>" while its view is the selected one), it publishes "ScanService_<service>"
 * with the view, when its enabled node is true.
 */
public class ScanButtonService extends ScanService {

	public enum EnumServiceType {
		PaletteAmplitude, PaletteTOF, PaletteTOFD, PaletteDepth, ExportTxt;

		/** Name used in the topics. */
		public String getString() {
			return name();
		}
	}

	public static final String TOPIC_BUTTON = "ScanService_Button";

	private final IRONode<EnumServiceType> typeNode;
	private final IRONode<Boolean> enabledNode;
	private final EventTopicSubscriber<Object> subscriber = (topic, data) -> {
		if (data != null && String.valueOf(data).endsWith("$" + getType().getString()) && isSelectedView()) {
			press();
		}
	};

	public ScanButtonService(IRONode<EnumServiceType> typeNode, IRONode<Boolean> enabledNode) {
		this.typeNode = typeNode;
		this.enabledNode = enabledNode;
	}

	public EnumServiceType getType() {
		return typeNode.getValue();
	}

	/** Whether the service may be pressed. */
	public IRONode<Boolean> getEnabledNode() {
		return enabledNode;
	}

	@Override
	public void install(IScanLayeredPane pane) {
		super.install(pane);
		EventBus.subscribeStrongly(TOPIC_BUTTON, subscriber);
	}

	@Override
	public void uninstall() {
		EventBus.unsubscribe(TOPIC_BUTTON, subscriber);
		super.uninstall();
	}

	private boolean isSelectedView() {
		final IView view = getPane() == null ? null : getPane().getScanView();
		return view != null && DefaultContext.getGlobalContext() != null && view == DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
	}

	/** Publishes the service topic with the pane's view (nothing when disabled or not installed). */
	public void press() {
		if (getPane() == null || getType() == null || (enabledNode != null && !Boolean.TRUE.equals(enabledNode.getValue()))) {
			return;
		}
		EventBus.publish("ScanService_" + getType().getString(), getPane().getScanView());
	}
}
