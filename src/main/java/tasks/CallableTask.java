package tasks;

import java.util.concurrent.Callable;

/** Runnable that executes a Callable and communicates the result or exception to a task. */
public final class CallableTask implements Runnable {
  public final TaskImpl task;
  public final Callable callable;

  public CallableTask(TaskImpl task, Callable callable) {
    this.task = task;
    this.callable = callable;
  }

  @Override
  public final void run() {
    try {
      // Any Exception from the callable fails the task instead of escaping run(); Errors still
      // propagate.
      task.setResult(callable.call());
    } catch (Exception e) {
      task.setException(e);
    }
  }
}
