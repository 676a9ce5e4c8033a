/*
 * Holds the helpers the OneDrive classes share: one single-thread executor at minimum priority, a
 * formatter that turns failures into short messages, a logger contract with a console
 * implementation, and the task record read by logs and the monitoring window. getStatus checks an
 * action's flags in the same order the task panels use.
 */
package fr.privenex.onedrive;

import com.microsoft.graph.http.GraphServiceException;

import java.sql.Timestamp;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class OneDriveUtil {

    private OneDriveUtil() {}

    /**
     * Common low-priority executor for job monitoring
     */
    protected static final ExecutorService service = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every task given to service runs on this one thread, one after another.
            Thread thread = new Thread(r);
            thread.setName("One Drive Monitoring Thread");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    });

    /**
     * Null gives null. When the direct cause is a Graph service error, its HTTP code and response
     * message are joined, e.g. "Error 404 : " plus the message; otherwise the error's own message
     * is returned, which may be null.
     */
    protected static String buildErrorMessage(Throwable error) {
        if (error == null) return null;

        if(error.getCause() instanceof GraphServiceException) {
            GraphServiceException exc = (GraphServiceException) error.getCause();
            int code = exc.getResponseCode();
            String response = exc.getResponseMessage();

            return  "Error " + code + " : " + response;
        }
        return error.getMessage();
    }

    protected interface IOneDriveLogger {

        void log(OneDriveTask task);
        void log(String message);

        void logError(String message);
    }

    protected static class OneDriveDefaultLogger implements IOneDriveLogger {

        private final boolean log;

        public OneDriveDefaultLogger(boolean log) {
            this.log = log;
        }

        @Override
        public void log(OneDriveTask task) {
            // With log false none of the three methods prints. Lines read
            // OneDrive::<timestamp>::<text>; a task with an error goes to standard error.
            if(log) {
                String export = "OneDrive::" + new Timestamp(System.currentTimeMillis()) + "::" + task.toString();
                if (task.error != null) System.err.println(export);
                else System.out.println(export);
            }
        }

        @Override
        public void log(String message) {
            if(log) {
                System.out.println("OneDrive::" + new Timestamp(System.currentTimeMillis()) + "::" + message);
            }
        }

        @Override
        public void logError(String message) {
            if(log) {
                System.err.println("OneDrive::" + new Timestamp(System.currentTimeMillis()) + "::" + message);
            }
        }
    }

    /**
     * Common structure for Task within Drive
     */
    protected static class OneDriveTask {

        //id unique
        public int id;

        //name of the task
        public String name;

        //action whose state is monitored
        public CompletableUtil.ITaskAction taskAction;

        //description of the task
        public volatile String description;

        //errors
        public volatile String error;

        @Override
        public String toString() {
            // Joins fields with "::" and ends with the status, leaving out the error when null: id
            // 3, name upload, description a.txt gives Task3::upload::a.txt::In Progress.
            StringBuilder builder = new StringBuilder();
            builder.append("Task").append(id).append("::");
            builder.append(name).append("::");
            builder.append(description).append("::");
            if(this.error != null) builder.append(error).append("::");

            builder.append(getStatus(taskAction));
            return builder.toString();
        }
    }

    /**
     * The first flag that holds wins, so a cancelled action reads Cancelled even if it also
     * reports done.
     */
    protected static String getStatus(CompletableUtil.ITaskAction task) {
        if(task.isCancelled()) return "Cancelled";
        if(task.isCompletedExceptionally()) return "Completed Exceptionally";
        if(task.isDone()) return "Done";
        return "In Progress";
    }

}
