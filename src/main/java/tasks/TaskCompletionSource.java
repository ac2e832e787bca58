package tasks;

import common.Checks;

public class TaskCompletionSource<TResult> {
  public final TaskImpl<TResult> task = new TaskImpl<TResult>();


  /**
   * Attempts to set the failure of the underlying {@link Task} and return whether
   * or not the attempt was successful.
   *
   * @param exception the exception to be used as the failure.
   * @return {@code true} if successful, {@code false} if the underlying {@link Task}
   *     has already been completed.
   */
  public boolean trySetException(Exception exception) {
    Checks.checkNotNull(exception, "Exception must not be null");
    synchronized (task.lock) {
      if (task.complete) {
        return false;
      }
      task.complete = true;
      task.exception = exception;
    }
    // Listeners are drained outside the lock so callbacks can't block on it. The complete check
    // above lets only the first caller reach this point.
    task.listenerQueue.drain(task);
    return true;
  }

}
