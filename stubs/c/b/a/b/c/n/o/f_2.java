/*
 * Stand-in for the Cast SDK's remote media client (no Google Play services here): the stand-in
 * receiver's media and its status, changed by each command. Registered callbacks hear each change
 * at once (a: status, b: media); the command's own result comes through the main looper.
 */
package c.b.a.b.c.n.o;

import c.b.a.b.c.g;
import c.b.a.b.c.j;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class f_2 {
    private final List<a_2> callbacks = new ArrayList<>();
    private MediaInfo media;
    private j status;
    private long loads;

    public abstract static class a_2 {
        public abstract void a();

        public abstract void b();
    }

    public MediaInfo c() {
        return media;
    }

    public j d() {
        return status;
    }

    public void q(a_2 callback) {
        callbacks.add(callback);
    }

    public void y(a_2 callback) {
        callbacks.remove(callback);
    }

    public c.b.a.b.d.n.f_2<Status> n(MediaInfo info, g options) {
        if (info == null) {
            return result(false);
        }
        // Without options the media starts playing at 0, at rate 1.
        j loaded = new j();
        loaded.d = ++loads;
        loaded.e = options == null ? 1 : options.c;
        loaded.f = options == null || options.a ? 2 : 3;
        loaded.h = options == null ? 0 : options.b;
        loaded.j = status == null ? 1 : status.j;
        loaded.k_3 = status != null && status.k_3;
        loaded.p = info.customData;
        media = info;
        status = loaded;
        for (a_2 callback : new ArrayList<>(callbacks)) {
            callback.b();
            callback.a();
        }
        return result(true);
    }

    public c.b.a.b.d.n.f_2<Status> p() {
        return change(s -> s.f = 2);
    }

    public c.b.a.b.d.n.f_2<Status> o() {
        return change(s -> s.f = 3);
    }

    /** Resume state 1 plays, 2 pauses, any other keeps the player state. */
    public c.b.a.b.d.n.f_2<Status> s(long position, int resumeState) {
        return change(s -> {
            s.h = position;
            s.f = resumeState == 1 ? 2 : resumeState == 2 ? 3 : s.f;
        });
    }

    public c.b.a.b.d.n.f_2<Status> w() {
        return change(s -> {
            s.f = 1;
            s.g = 2;
        });
    }

    public c.b.a.b.d.n.f_2<Status> v(double volume) {
        return change(s -> s.j = volume);
    }

    public c.b.a.b.d.n.f_2<Status> u(boolean muted) {
        return change(s -> s.k_3 = muted);
    }

    /** Fails when nothing is loaded, or the media was stopped (idle). */
    private c.b.a.b.d.n.f_2<Status> change(Consumer<j> edit) {
        if (status == null || status.f == 1) {
            return result(false);
        }
        edit.accept(status);
        for (a_2 callback : new ArrayList<>(callbacks)) {
            callback.a();
        }
        return result(true);
    }

    private static c.b.a.b.d.n.f_2<Status> result(boolean success) {
        return new c.b.a.b.d.n.f_2<>(new Status(success ? 0 : 2100));
    }
}
