/*
 * Controls the acquisition lifecycle of a hardware engine obtained from IHAL, routing commands
 * through a task queue while acquisition runs. The constructor builds a SequenceAcquisition and a
 * TaskScheduler that drives it at a fixed period, and hands the scheduler back to the sequence as
 * its wait task executor. start and stop flip a started flag under startLock; while the flag is
 * set, HAL commands and settings tasks are queued into the sequence acquisition, otherwise they
 * run at once on the calling thread. Views, frame readers and scheduler timing observers are
 * exposed by delegation.
 */
package fr.pelnenia.impact.app;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.moteur.scheduler.ISequenceAcquisition;
import fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition;
import fr.pelnenia.impact.moteur.scheduler.TaskScheduler;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.util.observer.IObserver;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;

import java.io.File;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

/* Les differentes actions */
/* pause, resume, start, freeze, unfreeze, stop */
public class AppController implements IAcquisitionController {

    private final AcquisitionViewManager viewManager;
    private final IViewFactory viewFactory;
    private final TaskScheduler taskScheduler;
    private final IHAL hal;

    /**
     * Initial scheduler period in milliseconds; 33 ms gives about 30 scheduler cycles per second,
     * and setSchedulerPeriod can change it later.
     */
    private static final int DEFAULT_ACQUISITION_PERIOD_MS = 33;

    private final ISequenceAcquisition sequenceAcquisition;

    public AppController(final IAppProperties appProperties, final IHAL hal, final IAcquisitionEvents acquisitionEvents) {
        this.viewFactory = new ViewFactory();
        this.viewManager = new AcquisitionViewManager();
        this.hal = hal;
        this.sequenceAcquisition = new SequenceAcquisition( viewManager, appProperties, hal, acquisitionEvents);
        // The scheduler is built from the sequence acquisition, so the back-reference from
        // sequence to scheduler can only be set after this line; that call casts to the concrete
        // SequenceAcquisition type.
        this.taskScheduler = new TaskScheduler(sequenceAcquisition, DEFAULT_ACQUISITION_PERIOD_MS);
        ((SequenceAcquisition)sequenceAcquisition).setWaitTaskExecutor(this.taskScheduler);
    }

    /**
     * Asks the HAL for the acquisition engine on each call rather than caching it.
     */
    private IAcquisitionEngine getHAL() {
        return hal.getAcquisitionEngine();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void requestRebuild() {
        sequenceAcquisition.requestRebuild();
    }

    @Override
    public void setSchedulerPeriod(long period_ms) {
        this.taskScheduler.setSchedulerPeriod(period_ms);
    }

    @Override
    public IViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Guards started and serialises start, stop, isStarted and every push method, so a task cannot
     * be queued or run while the state is changing.
     */
    private final ReentrantLock startLock = new ReentrantLock();
    private boolean started = false;

    @Override
    public void start(final EAcquisitionMode mode) {
        try {
            startLock.lock();

            // Starting twice is rejected with a bare RuntimeException; stop applies the same rule
            // the other way round.
            if (started)
                throw new RuntimeException();

            // The scheduler is started first, then the HAL start is queued and waited on through
            // the sequence acquisition directly, because started is still false and this class's
            // own push methods would run it inline.
            taskScheduler.start();

            try {
                sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
                    @Override
                    public void run() {
                        getHAL( ).start(mode);
                    }
                });
            } catch (RuntimeException e) {
                // On failure the scheduler is stopped again and started stays false, so a later
                // start can try again.
                taskScheduler.stop();
                throw e;
            }

            // Set only after the HAL start has returned normally.
            started = true;
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public void enableExternalAcquisitionEvents(final boolean enable) {
        this.getHAL().enableExternalAcquisitionEvents(enable);
    }

    @Override
    public boolean isStarted() {
        // Read under the lock so a caller never sees the flag partway through start or stop.
        try {
            startLock.lock();
            return started;
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public EAcquisitionMode getCurrentMode() {
        return getHAL().getCurrentMode();
    }


    /**
     * pause and resume go through the pushTaskAndWait method below: queued when started,
     * otherwise run directly.
     */
    @Override
    public void pause() {
        pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {

            @Override
            public void run() {
                getHAL().pause();
            }

        });
    }

    @Override
    public boolean isPaused() {
        return getHAL().isPaused();
    }

    @Override
    public void resume() {
        pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
            @Override
            public void run() {
                getHAL( ).resume();
            }
        });
    }

    @Override
    public void freeze() {
        sequenceAcquisition.freeze();
    }

    @Override
    public void unfreeze() {
        sequenceAcquisition.unfreeze();
    }

    @Override
    public void stop() {
        try {
            startLock.lock();
            if (!started)
                throw new RuntimeException();

            // While the scheduler runs, the HAL stop is queued and awaited before the scheduler
            // itself is stopped; otherwise the HAL is stopped directly on the calling thread.
            if(taskScheduler.isRunning()){
                sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
                    @Override
                    public void run() {
                        getHAL( ).stop();
                    }
                });
                taskScheduler.stop();

            }else
                getHAL( ).stop();


            // Cleared whichever branch ran, so from here on the push methods run tasks inline.
            started = false;
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public void setFifoMaxFrameCount(final int frameCount){
        this.getHAL().setFifoMaxFrameCount(frameCount);
    }

    @Override
    public void resetFifoMaxFrameCount(){
        this.getHAL().resetFifoMaxFrameCount();
    }

    @Override
    public boolean acquisitionFileExists() {
        return this.getHAL().acquisitionFileExists();
    }

    @Override
    public void saveAcquisitionFile(final File acquisitionFile) {
        this.getHAL().saveAcquisitionFile(acquisitionFile);
    }

    @Override
    public void deleteAcquisitionFile() {
        this.getHAL().deleteAcquisitionFile();
    }

    /* METHOD FOR SCHEDULER READING */

    @Override
    public long getPeriodeSchedulerTheorique(){
        // Reads the period from the scheduler, which begins at DEFAULT_ACQUISITION_PERIOD_MS until
        // setSchedulerPeriod changes it.
        return taskScheduler.getSchedulerPeriod();
    }

    @Override
    public void addSchedulerComputationTimeObserver(IObserver observer){
        taskScheduler.addSchedulerComputationTimeObserver(observer);
    }

    @Override
    public void addPeriodeReelleSchedulerObserver(IObserver observer){
        taskScheduler.addPeriodeReelleSchedulerObserver(observer);
    }

    @Override
    public void addSchedulerSleepTimeObserver(IObserver observer){
        taskScheduler.addSchedulerSleepTimeObserver(observer);
    }



    /*
        Tasks are queued while the acquisition is started, otherwise run directly.
     */
    @Override
    public void pushSettingsTask(final Runnable task) {
        // The lock is held so that the state cannot change before the task is queued or run.
        try {
            startLock.lock();
            // When not started, the task runs on the caller's thread while the lock is still held,
            // so start and stop wait until it finishes.
            if (started)
                sequenceAcquisition.pushSettingsTask(task);
            else
                task.run();
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public void pushTask(final GraphicTaskFactory.GraphicTask task) {
        try {
            startLock.lock();
            // Unlike pushTaskAndWait, the started case returns as soon as the task is queued,
            // while the stopped case still runs it to completion before returning.
            if (started)
                sequenceAcquisition.pushTask(task);
            else
                task.run();
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public void pushTaskAndWait(final GraphicTaskFactory.GraphicTask task) {
        try {
            startLock.lock();
            // When started, the lock stays held for the whole wait, so start, stop and other
            // pushes block until sequenceAcquisition.pushTaskAndWait returns.
            if (started)
                sequenceAcquisition.pushTaskAndWait(task);
            else
                task.run();
        } finally {
            startLock.unlock();
        }
    }

    @Override
    public void pushTaskAndWait(final GraphicTaskFactory.DataTask task) throws TimeoutException {
        try {
            startLock.lock();
            // The data-task variant follows the same rule, and a TimeoutException from the queued
            // path still releases the lock through finally.
            if (started)
                sequenceAcquisition.pushTaskAndWait(task);
            else
                task.run();
        } finally {
            startLock.unlock();
        }
    }


    @Override
    public AcquisitionViewManager getViewManager() {
        return viewManager;
    }

    @Override
    public IFrameReaderManager getFrameReaderManager() {
        // Delegates to the sequence acquisition, which supplies the frame reader manager.
        return sequenceAcquisition.getFrameReaderManager();
    }
}
