package tasks;

/** Called with a task once it completes, whatever its outcome. */
public interface CompleteCallback<TResult> {
  void onComplete(Task<TResult> task);
}
