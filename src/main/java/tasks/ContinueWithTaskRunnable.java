package tasks;

import java.util.concurrent.Executor;

/**
 * Runs a continuation that returns a task, then forwards that inner task's outcome to the owner.
 */
public final class ContinueWithTaskRunnable implements Runnable {

    public final ContinueWithTaskListener owner;
    public final Task task;

    @Override
    public final void run() {

        Task clone;
        try {
            clone = (Task) owner.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                owner.task.setException((Exception) e.getCause());
                return;
            }
            owner.task.setException(e);
            return;
        } catch (Exception e2) {
            owner.task.setException(e2);
            return;
        }

        // A null inner task fails the derived task rather than leaving it never completed.
        if (clone == null) {
            owner.task.setException(new NullPointerException("Continuation returned null"));
            return;
        }

        // Success, failure and cancel listeners all target the main executor, so the owner's
        // callbacks run there.
        Executor local = TaskDispatch.MAIN_EXECUTOR;
        TaskImpl h = (TaskImpl)clone;
        local = TaskExecutors.wrapExecutor(local);
        h.listenerQueue.enqueue(new OnSuccessListener(local, owner));
        h.flushIfComplete();
        clone.addOnFailureListener(TaskDispatch.MAIN_EXECUTOR, owner);

        //add cancel listerner as well
        local = TaskDispatch.MAIN_EXECUTOR;
        h = (TaskImpl)clone;
        h.listenerQueue.enqueue(new OnCanceledListener(local, owner));
        h.flushIfComplete();

    }

    public ContinueWithTaskRunnable(ContinueWithTaskListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

}
