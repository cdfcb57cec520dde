/*
 * Stand-in for an outside library's precondition checks, under the short names that its build
 * gave them (k.i.w, k.i.r, k.i.m).
 */
package b.b.k;

import android.os.Looper;

public class k {
    public static class i {
        /** Throws IllegalStateException with the message when the condition is false. */
        public static void w(boolean condition, Object message) {
            if (!condition) {
                throw new IllegalStateException(String.valueOf(message));
            }
        }

        /** Throws NullPointerException with the message when the value is null, else returns it. */
        public static <T> T r(T value, Object message) {
            if (value == null) {
                throw new NullPointerException(String.valueOf(message));
            }
            return value;
        }

        /** Throws IllegalStateException with the message when not called on the main thread. */
        public static void m(String message) {
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException(message);
            }
        }
    }
}
