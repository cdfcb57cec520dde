/*
 * Stand-in for the Cast SDK's session manager: starts and ends the one session on the stand-in
 * receiver. Listeners hear starting and ending at once; the receiver's answer (started, start
 * failed, ended) comes through the main looper, as the SDK's does.
 */
package c.b.a.b.c.n;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class l {
    private final b_2 context;
    private final List<m<d_2>> listeners = new ArrayList<>();
    private d_2 session;

    l(b_2 context) {
        this.context = context;
    }

    /**
     * The type argument is ignored, so every listener hears every session. The Cast SDK only
     * passes a listener the sessions of the class it was added with.
     */
    public void a(m<d_2> listener, Class<d_2> type) {
        listeners.add(listener);
    }

    public d_2 c() {
        return session;
    }

    /** The route button chose the stand-in receiver. */
    void start() {
        if (session != null) {
            return;
        }
        d_2 started = session = new d_2(context.device, context.receiver);
        String app = context.appId;
        context.state(3);
        tell(listener -> listener.g(started));
        post(() -> {
            // The receiver can launch no app without an id.
            if (app == null || app.isEmpty()) {
                session = null;
                context.state(2);
                tell(listener -> listener.b(started, 2004));
            } else {
                context.state(4);
                tell(listener -> listener.a(started, started.a()));
            }
        });
    }

    /** Ends the session; its receiver app stops with it, whatever stopCasting says. */
    public void b(boolean stopCasting) {
        d_2 ended = session;
        if (ended == null) {
            return;
        }
        session = null;
        tell(listener -> listener.h(ended));
        post(() -> {
            context.state(2);
            tell(listener -> listener.c(ended, 0));
        });
    }

    private void tell(Consumer<m<d_2>> event) {
        for (m<d_2> listener : new ArrayList<>(listeners)) {
            event.accept(listener);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
