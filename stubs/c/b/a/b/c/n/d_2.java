/*
 * Stand-in for the Cast SDK's cast session (no Google Play services here): a session on the
 * stand-in receiver, whose app sends each message back on the namespace it came on.
 */
package c.b.a.b.c.n;

import android.os.Handler;
import android.os.Looper;

import c.b.a.b.c.e_2.e_3;
import c.b.a.b.c.n.o.f_2;
import c.b.a.b.h.a.k0;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class d_2 {
    public final c.b.a.b.d.n.e_2 j;
    public final CastDevice l;
    private final String id = UUID.randomUUID().toString();
    private final f_2 media = new f_2();
    private final Map<String, e_3> channels = new HashMap<>();

    d_2(CastDevice device, k0 receiver) {
        l = device;
        j = new c.b.a.b.d.n.e_2(receiver);
    }

    public String a() {
        return id;
    }

    public f_2 e() {
        return media;
    }

    public void h(String namespace, e_3 callback) {
        channels.put(namespace, callback);
    }

    public void f(String namespace) {
        channels.remove(namespace);
    }

    /**
     * This stub always returns a success status, even when no callback is registered for the
     * namespace. The Cast SDK sends the message to the receiver, and the send can fail.
     */
    public c.b.a.b.d.n.f_2<Status> g(String namespace, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            e_3 channel = channels.get(namespace);
            if (channel != null) {
                channel.a(l, namespace, message);
            }
        });
        return new c.b.a.b.d.n.f_2<>(new Status(0));
    }
}
