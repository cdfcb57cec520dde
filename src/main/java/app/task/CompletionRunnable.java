/*
 * Runs on an ExecutorListener's executor and hands the completed task to its user listener. It
 * rechecks under the owner's lock that the listener is still set.
 */
package app.task;

public final class CompletionRunnable implements Runnable {
    public final ExecutorListener owner;
    public final Task task;

    public CompletionRunnable(ExecutorListener owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if(owner.listener != null){
                owner.listener.onComplete(task);
            }
        }
    }
}
