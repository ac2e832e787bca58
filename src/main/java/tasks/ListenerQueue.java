/*
 * Buffers listener wrappers for one task and hands each of them the task once when drain runs. The
 * queue is created on the first enqueue.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * A queue for completion listeners that allows for buffering the dispatch.
 */
public final class ListenerQueue<TResult> {
  public final Object lock = new Object();

  @GuardedBy("lock")
  public Queue<ListenerWrapper<TResult>> queue;

  @GuardedBy("lock")
  public boolean running;

  public final void enqueue(ListenerWrapper<TResult> task) {
    synchronized (lock) {
      if (queue == null) {
        queue = new ArrayDeque<ListenerWrapper<TResult>>();
      }
      queue.add(task);
    }
  }

  public final void drain(Task<TResult> task) {
      ListenerWrapper<TResult> next;
      synchronized (lock) {
          // Only one caller drains at a time. A second caller returns at once, and its listeners
          // still run because the active loop keeps polling until the queue is empty.
          if (queue == null || running) {
              return;
          }
          running = true;
      }
      while (true) {
          synchronized (lock) {
              next = queue.poll();
              if (next == null) {
                  running = false;
                  return;
              }
          }
          // Dispatch runs outside the lock, so other threads can enqueue while a listener is being
          // handed the task.
          next.dispatch(task);
      }
  }

}
