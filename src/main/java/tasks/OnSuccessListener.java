/*
 * Forwards a task to a SuccessCallback only when isSuccessful reports true. dispatch then skips a
 * null listener under the lock and posts a SuccessRunnable to the executor, which passes the
 * task's result to onSuccess. The callback may accept any supertype of the result type.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * {@link ListenerWrapper} for a {@link SuccessCallback}.
 *
 * @param <TResult> The result type.
 */
public final class OnSuccessListener<TResult> implements ListenerWrapper<TResult> {

  public final Object lock = new Object();

  public final Executor executor;

  @GuardedBy("lock")
  public SuccessCallback<? super TResult> listener;

  public OnSuccessListener(Executor executor, SuccessCallback<? super TResult> callback) {
    this.executor = executor;
    this.listener = callback;
  }


  @Override
  public final void dispatch(Task<TResult> task) {
    if (!task.isSuccessful()) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new SuccessRunnable(this, task));
  }

}
