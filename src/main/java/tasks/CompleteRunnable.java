/*
 * Hands the task itself to the wrapped CompleteCallback on the listener's executor, re-reading the
 * listener under the wrapper's lock and skipping a null one.
 */
package tasks;

public final class CompleteRunnable implements Runnable {
    public final OnCompleteListener owner;
    public final Task task;

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onComplete(this.task);
            }
        }
    }

    public CompleteRunnable(OnCompleteListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

}
