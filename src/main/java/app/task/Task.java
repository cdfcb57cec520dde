/*
 * A minimal future: a completion source sets its result or exception under lock, and listeners
 * added with an executor are queued and dispatched once the task is complete.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class Task<TResult> {

    @GuardedBy("lock")
    public Exception exception;

    @GuardedBy("lock")
    public TResult result;

    @GuardedBy("lock")
    public boolean complete;

    public final ListenerQueue<TResult> listenerQueue;
    public final Object lock;

    public Task() {
        this.listenerQueue = new ListenerQueue<TResult>();
        this.lock = new Object();
    }

    public final Task<TResult> addOnCompleteListener(Executor executor, TaskListener<TResult> listener) {
        ListenerQueue<TResult> listenerQueue = this.listenerQueue;
        ExecutorListener<TResult> wrapper = new ExecutorListener<TResult>(executor, listener);
        synchronized(listenerQueue.lock) {
            if(listenerQueue.listeners == null) {
                listenerQueue.listeners = new ArrayDeque<CompletionListener<TResult>>();
            }

            listenerQueue.listeners.add(wrapper);
        }
        // The listener is queued before complete is read, so it is never lost. If completion
        // happens in between, the completer's dispatch or the one below picks it up. If the task
        // is already complete, it is dispatched at once on the calling thread.
        synchronized(this.lock) {
            if (!this.complete) {
                return this;
            }
        }

        this.listenerQueue.dispatch(this);
        return this;
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }
}
