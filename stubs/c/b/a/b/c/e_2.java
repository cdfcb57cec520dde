/*
 * Stand-in for the Cast SDK's Cast API (no Google Play services here): its message callback.
 */
package c.b.a.b.c;

import com.google.android.gms.cast.CastDevice;

public class e_2 {
    public interface e_3 {
        void a(CastDevice device, String namespace, String message);
    }
}
