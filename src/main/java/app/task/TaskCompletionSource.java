/*
 * Producer side of a Task: completes it once with a result or an exception, then runs its queued
 * listeners.
 */
package app.task;

import b.b.k.k;

public class TaskCompletionSource<TResult> {
    public final Task<TResult> task = new Task<TResult>();
    
    public void setResult(TResult result) {
        Task<TResult> task = this.task;
        synchronized (task.lock) {
            k.i.w(!task.complete, "Task is already complete");
            task.complete = true;
            task.result = result;
        }
        // Dispatch happens after the lock is released, so listeners never run while task.lock is
        // held.
        task.listenerQueue.dispatch(task);
    }

    public boolean setException(Exception exception) {
        Task<TResult> task = this.task;
        k.i.r(exception, "Exception must not be null");
        synchronized (task.lock) {
            // A second completion is refused with false rather than overwriting the first outcome.
            if (task.complete) {
                return false;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listenerQueue.dispatch(task);
        return true;
    }
}
