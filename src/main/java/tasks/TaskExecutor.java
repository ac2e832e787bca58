package tasks;

import java.util.concurrent.Executor;

/** An {@link Executor} that by default runs each runnable at once on the calling thread. */
public interface TaskExecutor extends Executor {
  @Override
  default void execute(Runnable runnable) {
    runnable.run();
  }
}
