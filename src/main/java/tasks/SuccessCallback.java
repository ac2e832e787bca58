package tasks;

/** Called with the result of a successful task. */
public interface SuccessCallback<TResult> {
  void onSuccess(TResult result);
}
