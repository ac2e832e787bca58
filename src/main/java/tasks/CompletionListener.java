package tasks;

/**
 * Listener for success, failure and cancellation, used by {@code BlockingListener}.
 */
public interface CompletionListener
    extends CanceledCallback, FailureCallback, SuccessCallback<Object> {}
