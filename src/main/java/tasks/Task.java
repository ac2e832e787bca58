package tasks;

import java.util.concurrent.Executor;

/**
 * The outcome of an asynchronous operation: a result, a failure or a cancel.
 *
 * @param <TResult> The result type.
 */
public abstract class Task<TResult> {
  /** True once the task completed with a result, neither failed nor canceled. */
  public abstract boolean isSuccessful();

  /** The result; a failed task throws a {@link RuntimeExecutionException} holding its failure. */
  public abstract TResult getResult();

  /** The failure, or null when the task has none. */
  public abstract Exception getException();

  /** Queues callback to run on executor if the task fails. */
  public abstract Task<TResult> addOnFailureListener(Executor executor, FailureCallback callback);
}
