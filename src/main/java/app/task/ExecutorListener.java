package app.task;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Adapts a user TaskListener to the internal completion hook by posting the callback to a chosen
 * executor, not calling it on the completing thread.
 */
public final class ExecutorListener<TResult> implements CompletionListener<TResult> {
    public final Object lock = new Object();
    public final Executor executor;
    @GuardedBy("lock")
    public TaskListener<TResult> listener;

    public ExecutorListener(Executor executor, TaskListener<TResult> listener){
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task){
        synchronized(lock){
            // This null check is only a shortcut; CompletionRunnable checks again under the lock
            // when it finally runs.
            if(listener == null){
                return;
            }
        }
        executor.execute(new CompletionRunnable(this, task));
    }


}
