/*
 * Stand-in for the Cast SDK's button factory: sets a route button up to cast to the receiver.
 */
package c.b.a.b.c.n;

import android.content.Context;

public class a_2 {
    public static void a(Context context, b.l.m.a_2 button) {
        l sessions = b_2.f(context).d();
        button.route = sessions::start;
    }
}
