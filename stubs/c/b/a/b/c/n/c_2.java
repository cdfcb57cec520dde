/*
 * Stand-in for the Cast SDK's CastOptions under the name the build gives its constructor. Of the
 * options the stand-in uses the receiver app id: it shows no notification or controller and has no
 * reconnection service.
 */
package c.b.a.b.c.n;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

public class c_2 extends CastOptions {
    public c_2(String appId, List<String> buttonActions, boolean stopReceiver, c.b.a.b.c.f_2 imagePicker,
            boolean reconnect, c.b.a.b.c.n.o.a_2 mediaOptions, boolean resumeSession, double volumeDelta) {
        super(appId);
    }
}
