package tasks;

/**
 * Interface for a {@link CanceledCallback}, {@link FailureCallback} or {@link SuccessCallback}
 * that can be added to a queue.
 *
 * @param <TResult> The payload type of the underlying task.
 */
public interface ListenerWrapper<TResult> {
  /** Processes a task. */
  void dispatch(Task<TResult> task);
}
