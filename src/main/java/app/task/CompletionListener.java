/*
 * Called by ListenerQueue.dispatch for each queued entry once the task completes.
 */
package app.task;

public interface CompletionListener<TResult> {
    void onComplete(Task<TResult> task);
}
