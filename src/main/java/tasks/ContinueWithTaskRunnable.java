/*
 * Runs a continuation that returns another task and chains that inner task's outcome into the
 * owner's task. A thrown exception or a null return fails the owner's task at once. Otherwise the
 * owner, itself a success, failure and cancel callback, is attached to the inner task on
 * TaskDispatch.MAIN_EXECUTOR and mirrors its outcome.
 */
package tasks;

public final class ContinueWithTaskRunnable implements Runnable {

    public final ContinueWithTaskListener owner;
    public final Task task;

    @Override
    public final void run() {

        Task innerTask;
        try {
            innerTask = (Task) owner.continuation.then(task);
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

        if (innerTask == null) {
            owner.task.setException(new NullPointerException("Continuation returned null"));
            return;
        }

        TaskImpl innerImpl = (TaskImpl) innerTask;
        innerImpl.listenerQueue.enqueue(new OnSuccessListener(TaskExecutors.wrapExecutor(TaskDispatch.MAIN_EXECUTOR), owner));
        // Flushing right after each enqueue dispatches the new listener at once if the inner task
        // has already finished; otherwise the listener waits for completion.
        innerImpl.flushIfComplete();
        innerTask.addOnFailureListener(TaskDispatch.MAIN_EXECUTOR, owner);

        // Add the cancel listener as well.
        innerImpl.listenerQueue.enqueue(new OnCanceledListener(TaskDispatch.MAIN_EXECUTOR, owner));
        innerImpl.flushIfComplete();

    }

    public ContinueWithTaskRunnable(ContinueWithTaskListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

}
