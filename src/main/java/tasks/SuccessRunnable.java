/*
 * Passes the task's result to the wrapped SuccessCallback on the listener's executor, re-reading
 * the listener under the wrapper's lock and skipping a null one.
 */
package tasks;

public final class SuccessRunnable implements Runnable {
    public final OnSuccessListener owner;

    public final Task task;

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onSuccess(this.task.getResult());
            }
        }
    }

    public SuccessRunnable(OnSuccessListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }


}
