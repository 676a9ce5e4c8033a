/*
 * Turns a mouse press held for one second, without a drag or release, into a long-press action on
 * the tree. Each press schedules a background task on a TaskSerializer that sleeps until a second
 * has passed since the event time. A drag or release sets the consume flag and aborts the task.
 * When the task completes and consume is still false, postProcess toggles multiple-selection mode
 * and passes the event on to the tree action.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImpactCustomTreeMouseListener extends MouseAdapter{

	final static long TIME_PRESSED = 1000; //Une seconde
	long startPress = 0;
	boolean consume = false;
	final IImpactTreeContext treeContext;
	final IImpactTreeAction impactTreeAction;

	public ImpactCustomTreeMouseListener(IImpactTreeContext treeContext, IImpactTreeAction impactTreeAction){
		this.treeContext = treeContext;
		this.impactTreeAction = impactTreeAction;
	}


	final TaskSerializer<Boolean> serializer = new TaskSerializer<Boolean>(ServiceThread.SERVICE);

	private class Action implements TaskSerializer.BackgroundTask<Boolean>{
		final MouseEvent event;
		final long start;

		public Action(MouseEvent event){
			this.event = event;
			this.start = event.getWhen();
		}

		@Override
		public Boolean call() throws Exception {
			TaskSerializer.checkInterrupt();
			long currentTime = System.currentTimeMillis();
			long elapsedTime = currentTime - start;
			if(elapsedTime<TIME_PRESSED){
				// Sleeps only for the time that remains, since the event time may already be in
				// the past when the task starts; the interrupt check after waking lets an abort
				// stop the task.
				Thread.sleep(TIME_PRESSED - elapsedTime);
			}
			TaskSerializer.checkInterrupt();
			return true;
		}

		@Override
		public void postProcess(Boolean result) {
			// consume is checked again here because a release can arrive after the sleep ends but
			// before postProcess runs.
			if(result && !consume){
				treeContext.switchStateMultipleSelectionNode();
				impactTreeAction.onAction(ImpactCustomTreeCellRenderer.sizeMinAreaBox(), event.getY(), event);
			}

		}

	}

	@Override
	public void mouseDragged(MouseEvent e){
		consume = true;
		serializer.abort(true);
	}


	@Override
	public void mousePressed(MouseEvent e) {
		// Reset before scheduling so that an earlier release does not cancel the new press.
		consume = false;
		serializer.retry(new Action(e), true);
	}


	@Override
	public void mouseReleased(MouseEvent e){
		consume = true;
		serializer.abort(true);
	}


}
