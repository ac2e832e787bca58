package tasks;

import java.util.concurrent.Executor;

/**
 * Static convenience methods for working with Executors in Tasks.
 */
public final class TaskExecutors {

  /**
   * Not final, so reassigning it changes the default for every later reader.
   */
  public static TaskExecutor DEFAULT_EXECUTOR = InlineExecutor.INSTANCE;

  /**
   * Returns the given {@link Executor} unchanged.
   */
  public static Executor wrapExecutor(Executor executor) {
    return executor;
  }

}
