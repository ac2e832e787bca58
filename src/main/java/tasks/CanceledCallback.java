package tasks;

/** Called when a task is canceled. */
public interface CanceledCallback {
  void onCanceled();
}
