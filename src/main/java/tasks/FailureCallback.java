package tasks;

/** Called with the failure of a task. */
public interface FailureCallback {
  void onFailure(Exception exception);
}
