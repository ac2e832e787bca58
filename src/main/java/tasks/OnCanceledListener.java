/*
 * Forwards a task to a CanceledCallback only when the task, which must be a TaskImpl, is marked
 * canceled. dispatch checks that flag, skips a null listener under the lock, and posts a
 * CanceledRunnable to the executor, which calls onCanceled.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * {@link ListenerWrapper} for a {@link CanceledCallback}.
 *
 * @param <TResult> The result type of the task.
 */
public final class OnCanceledListener<TResult> implements ListenerWrapper<TResult> {
  public final Object lock = new Object();

  public final Executor executor;

  @GuardedBy("lock")
  public CanceledCallback listener;

  public OnCanceledListener(Executor executor, CanceledCallback callback) {
    this.executor = executor;
    this.listener = callback;
  }

  @Override
  public final void dispatch(Task<TResult> task) {
    if (!((TaskImpl)task).canceled) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new CanceledRunnable(this));
  }

}
