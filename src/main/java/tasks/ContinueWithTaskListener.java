package tasks;

import java.util.concurrent.Executor;

/**
 * Listener wrapper that runs a {@link Continuation} returning a {@link Task}.
 *
 * @param <TResult> The result of the source task.
 * @param <TContinuationResult> The result of the {@link #task}.
 */
public final class ContinueWithTaskListener<TResult, TContinuationResult>
    implements CanceledCallback, FailureCallback, SuccessCallback<
    TContinuationResult>, ListenerWrapper<TResult> {
  /**
   * Runs the continuation; the task it returns reports back through the callbacks below.
   */
  public final Executor executor;
  public final Continuation<TResult, Task<TContinuationResult>>
      continuation;
  public final TaskImpl<TContinuationResult> task;

  public ContinueWithTaskListener(Executor executor,
      Continuation<TResult, Task<TContinuationResult>> continuation,
      TaskImpl<TContinuationResult> task) {
    this.executor = executor;
    this.continuation = continuation;
    this.task = task;
  }

  /**
   * The callbacks mirror the inner task onto task: success sets the result, cancel cancels, and
   * failure sets the exception.
   */
  @Override
  public void onSuccess(TContinuationResult result) {
    task.setResult(result);
  }

  @Override
  public void onCanceled() {
    task.cancel();
  }

  @Override
  public void dispatch(Task<TResult> task) {
    // The continuation runs on executor, not on the thread that completed the source task.
    executor.execute(new ContinueWithTaskRunnable(this, task));
  }

  @Override
  public void onFailure(Exception exception) {
    task.setException(exception);
  }


}
