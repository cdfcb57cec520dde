/*
 * Stand-in for the Cast SDK's cast context (no Google Play services here): one per application, set
 * up from the options of the OptionsProvider the manifest names. One stand-in receiver is always in
 * reach, so the cast state is 2 (not connected), 3 (connecting) or 4 (connected).
 */
package c.b.a.b.c.n;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import c.b.a.b.h.a.k0;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static b_2 instance;

    final CastDevice device = new CastDevice("__cast_nearby__3f9c", "Living Room TV");
    final k0 receiver = new k0();
    String appId;
    private final Context app;
    private final l sessions = new l(this);
    private final List<e_2> listeners = new ArrayList<>();
    private int state = 2;

    private b_2(Context app, CastOptions options) {
        this.app = app;
        appId = options.appId;
    }

    /**
     * This stub never checks the calling thread, unlike the Cast SDK, which requires
     * getSharedInstance to be called on the main thread.
     */
    public static b_2 f(Context context) {
        Context app = context.getApplicationContext();
        // A new application (as each Robolectric test has) gets its own instance.
        if (instance == null || instance.app != app) {
            instance = new b_2(app, options(app));
        }
        return instance;
    }

    public static b_2 e() {
        return instance;
    }

    public void h(String appId) {
        this.appId = appId;
    }

    public l d() {
        return sessions;
    }

    public void a(e_2 listener) {
        listeners.add(listener);
    }

    public void g(e_2 listener) {
        listeners.remove(listener);
    }

    public int b() {
        return state;
    }

    void state(int state) {
        if (state != this.state) {
            this.state = state;
            for (e_2 listener : new ArrayList<>(listeners)) {
                listener.a(state);
            }
        }
    }

    private static CastOptions options(Context app) {
        String key = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
        try {
            Bundle meta = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta == null ? null : meta.getString(key);
            if (name == null) {
                throw new IllegalStateException("no " + key + " meta-data in the manifest");
            }
            CastOptions options = ((OptionsProvider) Class.forName(name).getDeclaredConstructor()
                    .newInstance()).getCastOptions(app);
            if (options == null) {
                throw new IllegalStateException(name + " gave no CastOptions");
            }
            return options;
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
