/*
 * Stand-in for the Google API pending result: the result, already known, reaches the callback
 * through the main looper, as the SDK's answers do.
 */
package c.b.a.b.d.n;

import android.os.Handler;
import android.os.Looper;

public class f_2<R extends h> {
    private final R result;

    public f_2(R result) {
        this.result = result;
    }

    public void c(i<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(result));
    }
}
