/*
 * Holds a task's pending completion listeners and drains them, one thread at a time, when dispatch
 * is called.
 */
package app.task;

import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
    public final Object lock = new Object();
    @GuardedBy("lock")
    public Queue<CompletionListener<TResult>> listeners;
    @GuardedBy("lock")
    public boolean running;

    public final void dispatch(Task<TResult> task){
        CompletionListener<TResult> listener;
        synchronized(lock){
            // The running flag makes a concurrent dispatch return at once. The active loop polls
            // again after each call, so listeners added meanwhile still run, each once, outside
            // the lock.
            if (listeners == null || running) return;
            running = true;
        }

        while (true){
            synchronized(lock){
                listener = listeners.poll();
                if(listener == null){
                    running = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }
}
