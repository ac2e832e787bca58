package tasks;

import java.io.IOException;

/**
 * Continuation that derives a result from a task.
 *
 * @param <TResult> The result type of the source task.
 * @param <TContinuationResult> The type of the result of this Continuation.
 */
public interface Continuation<TResult, TContinuationResult> {
  /**
   * Handle the task passed to the continuation. The method can inspect the task and
   * {@code return} a result. Or if this continuation can't derive a result, it {@code throw}
   * an exception.
   */
  TContinuationResult then(Task<TResult> task) throws IOException;
}
