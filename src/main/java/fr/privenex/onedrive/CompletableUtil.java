/*
 * Wraps CompletableFuture instances in narrow handles so callers can watch or cancel a task
 * without holding the future itself. It also adds a CompletableFuture subtype that carries one
 * extra value beside its result. OneDriveApplication uses both: the status handle goes to
 * monitoring, and an upload's cancellation handle rides in the extra slot.
 */
package fr.privenex.onedrive;

import java.util.concurrent.CompletableFuture;

public final class CompletableUtil {
    public interface ITaskCancellation {
        boolean cancel();
    }

    public static ITaskCancellation buildTaskCancellation(CompletableFuture<?> task) {
        ITaskCancellation returnValue = new ITaskCancellation() {
            @Override
            public boolean cancel() {
                // Returns false for a task that already finished, failed or was cancelled, so a
                // second cancel() reports false.
                if (!task.isDone())
                    return task.cancel(true);
                else return false;
            }
        };
        return returnValue;
    }

    public static ITaskAction build(CompletableFuture<?> task) {
        ITaskAction returnValue = new ITaskAction() {
            @Override
            public boolean isDone() {
                return task.isDone();
            }

            @Override
            public boolean isCompletedExceptionally() {
                return task.isCompletedExceptionally();
            }

            @Override
            public boolean isCancelled() {
                return task.isCancelled();
            }

            @Override
            public boolean cancel() {
                if (!task.isDone())
                    return task.cancel(true);
                else return false;
            }
        };
        return returnValue;
    }

    public interface ITaskAction {
        boolean isDone();
        boolean isCompletedExceptionally();
        boolean isCancelled();
        boolean cancel();
    }

    /**
     * The second value is set after construction through setParam2, which is protected and so
     * callable from this package; getParam2 returns null until then.
     */
    public static class CompletableFuturAdv<T1, T2> extends CompletableFuture<T1> {
        private T2 t2;


        public T2 getParam2() {
            return t2;
        }

        protected void setParam2(T2 t2) {
            this.t2 = t2;
        }


    }

    private CompletableUtil() {
    }
}
