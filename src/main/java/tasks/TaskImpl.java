/*
 * Keeps a task's state behind lock: the fields are read and written only inside it, and the first
 * of setResult, setException or cancel wins while later calls return early. Example:
 * setResult("a") followed by setException(e) leaves a successful task with result "a". Listeners
 * wait in the queue, which is drained outside the lock on completion, or right away when a
 * listener is added later.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * {@link Task} completed by setResult, setException or cancel; only the first of them counts. Completion
 * drains the listener queue.
 */
public final class TaskImpl<TResult> extends Task<TResult> {
  public final Object lock = new Object();

  @GuardedBy("lock")
  public boolean complete;

  @GuardedBy("lock")
  public boolean canceled;

  @GuardedBy("lock")
  public TResult result;

  @GuardedBy("lock")
  public Exception exception;

  public final ListenerQueue<TResult> listenerQueue = new ListenerQueue<TResult>();

  @Override
  public boolean isSuccessful() {
    synchronized (lock) {
      // False until completion; a canceled task or one with an exception is never successful.
      return complete && !canceled && exception == null;
    }
  }

  @Override
  public TResult getResult() {
    synchronized (lock) {
      if (exception != null) {
        throw new RuntimeExecutionException(exception);
      }
      // Before completion, or after a cancel, this is still null.
      return result;
    }
  }

  @Override
  public Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  @Override
  public Task<TResult> addOnFailureListener(Executor executor, FailureCallback callback) {
    listenerQueue.enqueue(new OnFailureListener<TResult>(executor, callback));
    // A listener added after completion gets the task at once instead of waiting for a completion
    // that already happened.
    flushIfComplete();
    return this;
  }

  public void setResult(TResult result) {
    synchronized (lock) {
      if (complete) {
        return;
      }
      complete = true;
      this.result = result;
    }
    listenerQueue.drain(this);
  }

  public void setException(Exception exception) {
    synchronized (lock) {
      if (complete) {
        return;
      }
      complete = true;
      this.exception = exception;
    }
    listenerQueue.drain(this);
  }

  public void cancel() {
    synchronized (lock) {
      if (complete) {
        return;
      }
      complete = true;
      canceled = true;
    }
    listenerQueue.drain(this);
  }

  /** Hands a completed task to the listeners queued since; does nothing until the task completes. */
  public void flushIfComplete() {
    synchronized (lock) {
      if (!complete) {
        return;
      }
    }
    listenerQueue.drain(this);
  }
}
