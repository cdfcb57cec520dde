/*
 * Tests TaskCompletionSource and its task. A listener added before completion waits and runs once
 * at completion, and one added afterwards runs at once; each runs on the executor it was added
 * with. A source completes only once: a second setResult throws, a late setException returns false
 * and changes nothing, and a null exception is refused with a named NullPointerException.
 */
package app.task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class TaskCompletionSourceTest {
    /** An executor that notes its name for each runnable before running it. */
    static Executor executor(String name, List<String> ran) {
        return runnable -> {
            ran.add(name);
            runnable.run();
        };
    }

    @Test
    public void setResultRunsEachListenerOnceOnItsOwnExecutor() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> ran = new ArrayList<>();
        List<Task<String>> heard = new ArrayList<>();
        source.task.addOnCompleteListener(executor("before", ran), heard::add);
        // Nothing runs before completion.
        assertTrue(ran.isEmpty());

        source.setResult("done");
        source.task.addOnCompleteListener(executor("after", ran), heard::add);

        // "before" came from setResult and "after" came at the moment of adding, each exactly
        // once.
        assertEquals(List.of("before", "after"), ran);
        assertEquals(List.of(source.task, source.task), heard);
        assertEquals("done", source.task.result);
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> source.setResult("again"));
        assertEquals("Task is already complete", again.getMessage());
        assertFalse(source.setException(new Exception("late")));
        // The refused exception did not replace the stored result.
        assertEquals(null, source.task.getException());
    }

    @Test
    public void setExceptionCompletesWithTheExceptionAndRefusesNull() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> ran = new ArrayList<>();
        source.task.addOnCompleteListener(executor("listener", ran), task -> { });
        Exception failure = new Exception("failed");

        assertTrue(source.setException(failure));
        assertSame(failure, source.task.getException());
        // An exception completes the task just as a result does, and waiting listeners run.
        assertTrue(source.task.complete);
        assertEquals(List.of("listener"), ran);
        NullPointerException missing = assertThrows(NullPointerException.class, () -> source.setException(null));
        assertEquals("Exception must not be null", missing.getMessage());
    }
}
