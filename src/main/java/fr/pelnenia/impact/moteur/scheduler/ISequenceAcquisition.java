package fr.pelnenia.impact.moteur.scheduler;

import fr.pelnenia.impact.app.IFrameReaderManager;

import java.util.concurrent.TimeoutException;

/**
 * Work of one acquisition period: queued settings and graphic tasks, then the frames of the
 * device and the views.
 */
public interface ISequenceAcquisition {
	/** Runs one period; called by the scheduler. */
	void executePeriod();

	void pushSettingsTask(Runnable task);

	void pushTask(GraphicTaskFactory.GraphicTask task);

	void pushTaskAndWait(GraphicTaskFactory.GraphicTask task);

	void pushTaskAndWait(GraphicTaskFactory.DataTask task) throws TimeoutException;

	void freeze();

	void unfreeze();

	void requestRebuild();

	IFrameReaderManager getFrameReaderManager();
}
