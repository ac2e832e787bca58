package tasks;

import java.util.concurrent.CountDownLatch;

/**
 * Listener that is possible to wait on according to the {@link CompletionListener}
 * interface.
 */
public final class BlockingListener implements CompletionListener {
  /**
   * A count of one: the first success, failure or cancel releases every waiter; later calls do
   * nothing.
   */
  public final CountDownLatch latch = new CountDownLatch(1);

  public BlockingListener(CallableTask callableTask) {}

  @Override
  public final void onSuccess(Object result) {
    this.latch.countDown();
  }

  @Override
  public final void onCanceled() {
    this.latch.countDown();
  }

  @Override
  public final void onFailure(Exception e) {
    this.latch.countDown();
  }
}
