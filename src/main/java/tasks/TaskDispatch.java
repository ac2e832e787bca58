/*
 * Holds one shared MainThreadExecutor, created once at class initialization.
 */
package tasks;

import java.util.concurrent.Executor;

public final class TaskDispatch {
  public static final Executor MAIN_EXECUTOR;

  static {
    MAIN_EXECUTOR = new MainThreadExecutor();
  }
}
