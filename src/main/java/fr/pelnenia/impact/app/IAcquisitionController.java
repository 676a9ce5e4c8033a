/*
 * Declares how an acquisition is controlled: its life cycle (start in a mode, pause and resume,
 * freeze and unfreeze, stop), the scheduler period and observers of its timings, the frame FIFO
 * size, the recorded acquisition file, and tasks pushed to run alongside the scheduler. Callers
 * reach views and frame reading through the view manager and frame reader manager it hands out.
 */
package fr.pelnenia.impact.app;

import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.util.observer.IObserver;
import fr.m2m.hal.EAcquisitionMode;

import java.io.File;
import java.util.concurrent.TimeoutException;

/**
 * Control of an acquisition: start, pause, resume, freeze, stop, tasks run in step with the
 * acquisition scheduler, the recorded acquisition file.
 */
public interface IAcquisitionController {
	void dispose();

	void requestRebuild();

	void setSchedulerPeriod(long period_ms);

	IViewFactory getViewFactory();

	void start(EAcquisitionMode mode);

	void enableExternalAcquisitionEvents(boolean enable);

	boolean isStarted();

	EAcquisitionMode getCurrentMode();

	void pause();

	boolean isPaused();

	void resume();

	void freeze();

	void unfreeze();

	void stop();

	/**
	 * The limit is a count of frames, and resetFifoMaxFrameCount is its counterpart.
	 */
	void setFifoMaxFrameCount(int frameCount);

	void resetFifoMaxFrameCount();

	boolean acquisitionFileExists();

	void saveAcquisitionFile(File acquisitionFile);

	void deleteAcquisitionFile();

	long getPeriodeSchedulerTheorique();

	void addSchedulerComputationTimeObserver(IObserver observer);

	void addPeriodeReelleSchedulerObserver(IObserver observer);

	void addSchedulerSleepTimeObserver(IObserver observer);

	void pushSettingsTask(Runnable task);

	void pushTask(GraphicTaskFactory.GraphicTask task);

	void pushTaskAndWait(GraphicTaskFactory.GraphicTask task);

	/**
	 * Unlike the graphic-task overload, this one declares TimeoutException, so a caller waiting on
	 * a data task must handle the wait ending without completion.
	 */
	void pushTaskAndWait(GraphicTaskFactory.DataTask task) throws TimeoutException;

	AcquisitionViewManager getViewManager();

	IFrameReaderManager getFrameReaderManager();
}
