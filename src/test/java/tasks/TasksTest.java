/*
 * Tests for the tasks package. A TaskImpl completes once, by result, exception or cancel, and
 * hands that outcome to the listeners in its listenerQueue, each run through its own Executor. The
 * tests cover the outcome wrappers, first completion winning, continuations that derive a result
 * or a whole task, TaskCompletionSource, and CallableTask with BlockingListener across threads.
 * The logging executor records "on executor" before each listener, so the log shows which
 * listeners ran and that each went through its executor.
 */
package tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();
    private final Executor executor = r -> { log.add("on executor"); r.run(); };

    /**
     * Failure is added through addOnFailureListener and the other three straight into
     * listenerQueue, so both ways of adding are covered.
     */
    private <T> TaskImpl<T> withWrappers(TaskImpl<T> task) {
        task.listenerQueue.enqueue(new OnSuccessListener<T>(executor, r -> log.add("success " + r)));
        task.addOnFailureListener(executor, e -> log.add("failure " + e.getMessage()));
        task.listenerQueue.enqueue(new OnCanceledListener<T>(executor, () -> log.add("canceled")));
        task.listenerQueue.enqueue(new OnCompleteListener<T>(executor, t -> log.add("complete")));
        return task;
    }

    @Test
    public void outcomeReachesMatchingWrappersOnTheirExecutors() {
        withWrappers(new TaskImpl<String>()).setResult("a");
        withWrappers(new TaskImpl<String>()).cancel();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        withWrappers(source.task);
        assertTrue(source.trySetException(new IOException("b")));
        // Each task logs only its matching wrapper and then the complete one, in the order the
        // tasks were completed.
        assertEquals(Arrays.asList("on executor", "success a", "on executor", "complete",
                "on executor", "canceled", "on executor", "complete",
                "on executor", "failure b", "on executor", "complete"), log);
    }

    @Test
    public void firstCompletionWins() {
        TaskImpl<String> task = new TaskImpl<>();
        task.setResult("first");
        task.setException(new IOException("late"));
        task.cancel();
        // Wrappers added after completion run only once flushIfComplete is called; the later
        // exception and cancel left no trace.
        withWrappers(task).flushIfComplete();
        assertEquals(Arrays.asList("on executor", "success first", "on executor", "complete"), log);
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        source.task.cancel();
        // Already canceled, so the try fails and leaves no exception behind.
        assertFalse(source.trySetException(new IOException("late")));
        assertNull(source.task.getException());
    }

    /**
     * The source is already complete here, so flushIfComplete dispatches the new listener at once,
     * on the calling thread via InlineExecutor.
     */
    private <T> TaskImpl<Integer> continueFrom(TaskImpl<T> source, Continuation<T, Integer> c) {
        ContinueWithListener<T, Integer> listener =
                new ContinueWithListener<>(InlineExecutor.INSTANCE, c, new TaskImpl<Integer>());
        source.listenerQueue.enqueue(listener);
        source.flushIfComplete();
        return listener.task;
    }

    @Test
    public void continuationDerivesResultFailureOrCancel() {
        TaskImpl<Integer> ok = new TaskImpl<>();
        ok.setResult(1);
        assertEquals(Integer.valueOf(2), continueFrom(ok, t -> t.getResult() + 1).getResult());

        IOException failure = new IOException("source failed");
        TaskImpl<Integer> failed = new TaskImpl<>();
        failed.setException(failure);
        // The derived task carries the source's very exception object, not a wrapped one.
        assertSame(failure, continueFrom(failed, t -> t.getResult() + 1).getException());

        TaskImpl<Integer> canceled = new TaskImpl<>();
        canceled.cancel();
        TaskImpl<Integer> derived = continueFrom(canceled, t -> { throw new IOException("never called"); });
        // Cancel passes through with no exception, so the continuation's throw never reaches the
        // derived task.
        assertTrue(derived.canceled);
        assertNull(derived.getException());
    }

    @Test
    public void continuationTaskIsMirroredOnTheMainThreadAndNullFails() {
        TaskImpl<String> inner = new TaskImpl<>();
        TaskImpl<String> source = new TaskImpl<>();
        ContinueWithTaskListener<String, String> listener =
                new ContinueWithTaskListener<>(InlineExecutor.INSTANCE, t -> inner, new TaskImpl<String>());
        source.listenerQueue.enqueue(listener);
        source.setResult("go");
        inner.setResult("inner result");
        // The inner task is complete but the mirror isn't: copying its outcome is posted to the
        // main looper, which the next idle runs.
        assertFalse(listener.task.complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("inner result", listener.task.getResult());

        ContinueWithTaskListener<String, String> nullTask =
                new ContinueWithTaskListener<>(InlineExecutor.INSTANCE, t -> null, new TaskImpl<String>());
        // Dispatched directly with the completed source; a continuation returning null fails the
        // derived task with NullPointerException.
        nullTask.dispatch(source);
        assertTrue(nullTask.task.getException() instanceof NullPointerException);
    }

    @Test
    public void callableFillsTaskAndBlockingListenerOpensOnAnyOutcome() throws Exception {
        TaskImpl<Object> ok = new TaskImpl<>();
        CallableTask value = new CallableTask(ok, () -> 5);
        BlockingListener okListener = new BlockingListener(value);
        // Enqueued before the thread starts, so the listener is in place when the callable's
        // result lands.
        ok.listenerQueue.enqueue(new OnSuccessListener<Object>(InlineExecutor.INSTANCE, okListener));
        new Thread(value).start();
        // The test expects the latch to open once the listener runs; the 5-second bound keeps a
        // lost callback from hanging the test.
        assertTrue(okListener.latch.await(5, TimeUnit.SECONDS));
        assertEquals(5, ok.getResult());

        IOException thrown = new IOException("callable threw");
        TaskImpl<Object> failed = new TaskImpl<>();
        CallableTask error = new CallableTask(failed, () -> { throw thrown; });
        BlockingListener failListener = new BlockingListener(error);
        failed.addOnFailureListener(InlineExecutor.INSTANCE, failListener);
        new Thread(error).start();
        assertTrue(failListener.latch.await(5, TimeUnit.SECONDS));
        assertSame(thrown, failed.getException());

        TaskImpl<Object> canceled = new TaskImpl<>();
        // With the inline executor, cancel opens the latch on this thread, so the count is 0
        // without waiting.
        BlockingListener cancelListener = new BlockingListener(null);
        canceled.listenerQueue.enqueue(new OnCanceledListener<Object>(InlineExecutor.INSTANCE, cancelListener));
        canceled.cancel();
        assertEquals(0, cancelListener.latch.getCount());
    }
}
