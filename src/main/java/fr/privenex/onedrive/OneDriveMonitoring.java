/*
 * Tracks the package's asynchronous tasks and, when enabled, shows them in an always-on-top Swing
 * window, while every log call is passed to the default logger. addTask and removeTask change a
 * shared task list under one lock, then hand a copy of that list to the event dispatch thread,
 * which rebuilds one panel per task. A loop on the shared executor asks that thread every 250 ms
 * to refresh each panel from the task fields, so status changes show up between adds and removes.
 * The window only appears if init runs with monitoring on; otherwise rebuilds are skipped.
 */
package fr.privenex.onedrive;

import static fr.privenex.onedrive.OneDriveUtil.service;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import fr.privenex.onedrive.OneDriveUtil.IOneDriveLogger;
import fr.privenex.onedrive.OneDriveUtil.OneDriveDefaultLogger;
import fr.privenex.onedrive.OneDriveUtil.OneDriveTask;

/**
 * Monitoring of the async task to give visual info to the user
 */
public class OneDriveMonitoring implements IOneDriveLogger {

    /**
     * Tasks in insertion order; read and written only while holding lock.
     */
    private final List<OneDriveTask> stack = new ArrayList<>();

    private final Object lock = new Object();

    /**
     * Built here but only laid out and shown by init; until then its rebuilds do nothing.
     */
    private final OneDriveMonitoringUI monitoringUI = new OneDriveMonitoringUI();

    private final OneDriveDefaultLogger oneDriveLogger;

    /**
     * Source of task ids, starting at 1; each addTask takes the next value, e.g. 1, 2, 3.
     */
    private final AtomicInteger counter = new AtomicInteger(1);

    protected OneDriveMonitoring(boolean logInConsole) {
        this.oneDriveLogger = new OneDriveDefaultLogger(logInConsole);
    }

    /**
     * log the task info into the console
     * @param task OneDriveTask
     */
    @Override
    public void log(OneDriveTask task) {
        oneDriveLogger.log(task);
    }

    /**
     * log the message info into the console
     * @param message String
     */
    @Override
    public void log(String message) {
        oneDriveLogger.log(message);
    }

    /**
     * log the error info into the console
     * @param message String
     */
    @Override
    public void logError(String message) {
        oneDriveLogger.logError(message);
    }

    /**
     * With monitoring false nothing is set up, so the frame's root stays null and later rebuilds
     * are skipped. Frame setup is queued on the event dispatch thread ahead of any rebuild queued
     * after this call.
     */
    protected void init(boolean monitoring) {
        if(monitoring) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    monitoringUI.init();
                    monitoringUI.setVisible(true);
                }
            });

            //slow refresh for monitoring
            service.execute(() -> {
                log("UI monitoring thread started");
                // Polls for as long as it runs, keeping the single executor thread busy; an
                // interrupt ends the loop by rethrowing it unchecked.
                while(true) {
                    try {
                        Thread.sleep(250);
                        // Queued on the event dispatch thread because Swing components must be
                        // changed there.
                        SwingUtilities.invokeLater(() -> monitoringUI.updateFrame());
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    /**
     * add task into the stack and update the interface
     */
    protected void addTask(OneDriveTask task) {
        // Id, list insert and log happen under one lock, so ids follow list order even with
        // concurrent callers.
        synchronized (lock) {
            task.id = counter.getAndIncrement();
            stack.add(task);
            log(task);

            //init frame
            List<OneDriveTask> driveTasks = buildOneDriveTasks();
            // A copy, not the live list, is sent to the event dispatch thread, so later adds or
            // removes cannot change it while panels are built.
            SwingUtilities.invokeLater(() -> monitoringUI.initMonitoring(driveTasks));
        }
    }

    /**
     * remove task of the stack and update the interface
     */
    protected void removeTask(OneDriveTask task) {
        // remove matches by identity, since OneDriveTask does not override equals; removing an
        // absent task changes nothing but still queues a rebuild.
        synchronized (lock) {
            //remove task
            stack.remove(task);

            //init frame
            List<OneDriveTask> driveTasks = buildOneDriveTasks();
            SwingUtilities.invokeLater(() -> monitoringUI.initMonitoring(driveTasks));
        }
    }

    /**
     * build task for monitoring
     */
    private List<OneDriveTask> buildOneDriveTasks() {
        List<OneDriveTask> driveTasks = new ArrayList<>();
        // Called from addTask and removeTask while they already hold lock; Java monitors let the
        // same thread take it again.
        synchronized (lock) {
            for (OneDriveTask task : stack) {
                driveTasks.add(task);
            }
        }
        return driveTasks;
    }


    /**
     * @return true if a task is at a state in progress
     */
    protected boolean isTaskInProgress() {
        // Returns true at the first task whose action reports not done; an empty list, or one
        // where every action is done, gives false.
        synchronized (lock) {
            for (OneDriveTask task : stack) {
                if (task.taskAction.isDone()) continue;
                return true;
            }
            return false;
        }
    }


    //*************************************************
    //UI components for monitoring

    public static class OneDriveTaskUI extends JPanel {

        private final OneDriveTask oneDriveTask;

        final JLabel jStatus;
        final JButton button;
        final JTextArea jDescription;

        public OneDriveTaskUI(OneDriveTask oneDriveTask) {
            this.oneDriveTask = oneDriveTask;

            setLayout(new BorderLayout());
            setBorder(new TitledBorder(
                    BorderFactory.createBevelBorder(
                            BevelBorder.LOWERED),
                    oneDriveTask.name));
            setPreferredSize(new Dimension(450, 120));
            setMinimumSize(new Dimension(450, 120));
            setMaximumSize(new Dimension(450, 120));

            JPanel jPanelNorth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JPanel jPanelCenter = new JPanel(new BorderLayout());

            jDescription = new JTextArea(oneDriveTask.description);
            jDescription.setLineWrap(true);
            jDescription.setEditable(false);
            jDescription.setBackground(Color.LIGHT_GRAY);
            jDescription.setRows(4);
            jPanelCenter.add(new JScrollPane(jDescription));

            jStatus = new JLabel(oneDriveTask.name);
            button = new JButton("cancel");
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only asks the action to cancel; the label and button change on the next
                    // updateTask once isCancelled reports true.
                    oneDriveTask.taskAction.cancel();
                }
            });

            jPanelNorth.add(jStatus);
            jPanelNorth.add(button);
            add(jPanelNorth, BorderLayout.NORTH);
            add(jPanelCenter, BorderLayout.CENTER);
            // Run once here so a task that is already finished shows its final state at once.
            updateTask();
        }

        protected void updateTask() {
            jDescription.setText(this.oneDriveTask.description);
            if (this.oneDriveTask.error != null) jDescription.setText(this.oneDriveTask.error);

            // Checks run cancelled, then exceptional, then done; the first that holds sets the
            // label, disables cancel and colours the border orange, red or green.
            if(oneDriveTask.taskAction.isCancelled()) {
                jStatus.setText("Cancelled");
                button.setEnabled(false);
                setBorder(new TitledBorder(
                        BorderFactory.createBevelBorder(
                                BevelBorder.LOWERED, Color.ORANGE, Color.ORANGE),
                        oneDriveTask.name));
            } else if(oneDriveTask.taskAction.isCompletedExceptionally()) {
                jStatus.setText("Completed Exceptionally");
                button.setEnabled(false);
                setBorder(new TitledBorder(
                        BorderFactory.createBevelBorder(
                                BevelBorder.LOWERED, Color.RED, Color.RED),
                        oneDriveTask.name));
            } else if(oneDriveTask.taskAction.isDone()) {
                jStatus.setText("Done");
                button.setEnabled(false);
                setBorder(new TitledBorder(
                        BorderFactory.createBevelBorder(
                                BevelBorder.LOWERED, Color.GREEN, Color.GREEN),
                        oneDriveTask.name));
            } else  {
                jStatus.setText("In Progress ...");
            }
            this.revalidate();
        }
    }


    /**
     * Monitoring frame
     */
    public static class OneDriveMonitoringUI extends JFrame {

        /**
         * Null until init runs, which initMonitoring uses to skip rebuilds.
         */
        private Box root;

        private final List<OneDriveTaskUI> taskUIs = new ArrayList<>();

        public OneDriveMonitoringUI(){}

        protected void updateFrame() {
            taskUIs.forEach(t -> t.updateTask());
        }

        protected void init() {
            setAlwaysOnTop(true);
            setTitle("OneDrive Monitoring");
            root = Box.createVerticalBox();
            getContentPane().add(new JScrollPane(root));
            setSize(550, 600);
        }

        protected void initMonitoring(List<OneDriveTask> tasks) {
            if (root == null) return;

            root.removeAll();
            taskUIs.clear();

            // Walks the list backwards so the newest task is on top: tasks with ids 1, 2, 3 show
            // as 3, 2, 1.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                OneDriveTaskUI driveTaskUI = new OneDriveTaskUI(tasks.get(i));
                root.add(driveTaskUI);
                taskUIs.add(driveTaskUI);
            }
            validate();
            repaint();

        }
    }
}
