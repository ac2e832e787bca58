/*
 * Runs a ContinueWithListener's continuation on the source task and settles the listener's own
 * task. A canceled source cancels it, a returned value becomes its result, and a thrown exception
 * fails it. A RuntimeExecutionException is unwrapped to its cause when that cause is an Exception.
 */
package tasks;

public final class ContinueRunnable implements Runnable {
    public final ContinueWithListener owner;
    public final Task task;

  @Override
  public final void run() {
      if (((TaskImpl)this.task).canceled) {
          this.owner.task.cancel();
          return;
      }
      Object result;
      try {
          result = this.owner.continuation.then(this.task);
      } catch (RuntimeExecutionException e) {
          if (e.getCause() instanceof Exception) {
              this.owner.task.setException((Exception) e.getCause());
              return;
          }
          this.owner.task.setException(e);
          return;
      } catch (Exception e2) {
          this.owner.task.setException(e2);
          return;
      }
      this.owner.task.setResult(result);
  }

  public ContinueRunnable(ContinueWithListener owner, Task task) {
      this.owner = owner;
      this.task = task;
  }


}
