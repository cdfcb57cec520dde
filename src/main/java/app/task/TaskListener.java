/*
 * User callback run on the executor passed to addOnCompleteListener.
 */
package app.task;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);
}
