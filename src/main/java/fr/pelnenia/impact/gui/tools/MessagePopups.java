package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.main.IFrameImpact;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;

/**
 * Button behaviour shared by the message popups: publish a topic (the popup as data), run a
 * callback, then close the popup.
 */
final class MessagePopups {
	private MessagePopups() {
	}

	static void closeOn(JComponent popup, AbstractButton button, String topic) {
		closeOn(popup, button, topic, null);
	}

	static void closeOn(final JComponent popup, AbstractButton button, final String topic, final Runnable callback) {
		button.addActionListener(e -> {
			if (topic != null) EventBus.publish(topic, popup);
			if (callback != null) callback.run();
			close(popup);
		});
	}

	static void close(JComponent popup) {
		IFrameImpact frame = GekkoUtil.getFrame();
		if (frame != null && !frame.removePanel(popup)) frame.removeErrorPanel(popup);
	}
}
