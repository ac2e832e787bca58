/*
 * Forwards every dispatched task, whatever its outcome, to a CompleteCallback. dispatch applies no
 * outcome filter and only skips a null listener. It posts a CompleteRunnable to the executor,
 * which hands the task to onComplete.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/** {@link ListenerWrapper} for a {@link CompleteCallback}. */
public final class OnCompleteListener<TResult> implements ListenerWrapper<TResult> {
  public final Object lock = new Object();

  public final Executor executor;

  @GuardedBy("lock")
  public CompleteCallback<TResult> listener;

  public OnCompleteListener(Executor executor, CompleteCallback<TResult> callback) {
    this.executor = executor;
    this.listener = callback;
  }
  @Override
  public final void dispatch(Task<TResult> task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new CompleteRunnable(this, task));
  }
}
