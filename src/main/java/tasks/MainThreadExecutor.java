package tasks;

import android.os.Handler;
import android.os.Looper;

import handlers.LooperHandler;

import java.util.concurrent.Executor;

/** Runs each runnable on the main thread, posted to the main looper. */
public final class MainThreadExecutor implements Executor {
  public final Handler handler = new LooperHandler(Looper.getMainLooper());

  @Override
  public void execute(Runnable runnable) {
    handler.post(runnable);
  }
}
