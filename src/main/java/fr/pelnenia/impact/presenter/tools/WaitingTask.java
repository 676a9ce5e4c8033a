package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.m2m.resources.ILocalizedString;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Runs a long task behind a waiting popup: runTask() shows the popup with the message, runs the
 * task on a background thread, then removes the popup and runs the end action on the Swing thread
 * (also when the task failed).
 */
public class WaitingTask {
	private final MessageWaitingPopup popup;
	private final ILocalizedString message;
	private final Runnable task;
	private final Runnable endAction;

	public WaitingTask(MessageWaitingPopup popup, ILocalizedString message, Runnable task, Runnable endAction) {
		this.popup = popup;
		this.message = message;
		this.task = task;
		this.endAction = endAction;
	}

	public void runTask() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::runTask);
			return;
		}
		final IFrameImpact frame = GekkoUtil.getFrame();
		if (popup != null) {
			if (message != null) popup.setMessage(message);
			if (frame != null) frame.putPanel(popup);
		}
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				if (task != null) task.run();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (Exception e) {
					Logger.getLogger(WaitingTask.class.getName()).log(Level.WARNING, "waiting task failed", e);
				}
				if (popup != null && frame != null) frame.removePanel(popup);
				if (endAction != null) endAction.run();
			}
		}.execute();
	}
}
