/*
 * Calls the wrapped CanceledCallback on the listener's executor, re-reading the listener under the
 * wrapper's lock and skipping a null one.
 */
package tasks;

public final class CanceledRunnable implements Runnable {
    public final OnCanceledListener owner;

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (this.owner.listener != null) {
                this.owner.listener.onCanceled();
            }
        }
    }

    public CanceledRunnable(OnCanceledListener owner) {
        this.owner = owner;
    }


}
