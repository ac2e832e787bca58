/*
 * Passes the task's exception to the wrapped FailureCallback on the listener's executor,
 * re-reading the listener under the wrapper's lock and skipping a null one.
 */
package tasks;

public final class FailureRunnable implements Runnable {
    public final OnFailureListener owner;
    public final Task task;

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onFailure(this.task.getException());
            }
        }
    }

    public FailureRunnable(OnFailureListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

}
