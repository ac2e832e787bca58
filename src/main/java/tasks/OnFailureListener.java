/*
 * Forwards a task to a FailureCallback only when it finished neither successfully nor by
 * cancellation. dispatch checks both, skips a null listener under the lock, and posts a
 * FailureRunnable that passes the task's exception to onFailure on the executor.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/** {@link ListenerWrapper} for a {@link FailureCallback}. */
public final class OnFailureListener<TResult> implements ListenerWrapper<TResult> {
  public final Object lock = new Object();

  public final Executor executor;

  @GuardedBy("lock")
  public FailureCallback listener;

  public OnFailureListener(Executor executor, FailureCallback callback) {
    this.executor = executor;
    this.listener = callback;
  }
  @Override
  public final void dispatch(Task<TResult> task) {
    if (task.isSuccessful() || ((TaskImpl)task).canceled) {
      return;
    }
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new FailureRunnable(this, task));
  }

}
