package tasks;

import java.util.concurrent.Executor;

/**
 * {@link ListenerWrapper} that runs a {@link Continuation} on its executor.
 *
 * @param <TResult> The result of the source task.
 * @param <TContinuationResult> The result of the {@link #task}.
 */
public final class ContinueWithListener<TResult, TContinuationResult> implements ListenerWrapper<TResult> {

  public final Executor executor;
  public final Continuation<TResult, TContinuationResult> continuation;
  /**
   * Completed with the continuation's outcome; this is separate from the source task passed to
   * dispatch.
   */
  public final TaskImpl<TContinuationResult> task;

  public ContinueWithListener(Executor executor,
      Continuation<TResult, TContinuationResult> continuation,
      TaskImpl<TContinuationResult> task) {
    this.executor = executor;
    this.continuation = continuation;
    this.task = task;
  }

  /**
   * The source task is passed on unchecked; the runnable decides cancel, failure or result on the
   * executor.
   */
  @Override
  public final void dispatch(Task<TResult> task) {
    executor.execute(new ContinueRunnable(this, task));
  }


}
