/*
 * Stand-in for the Cast SDK's device client (no Google Play services here): it holds the stand-in
 * receiver's own volume and mute.
 */
package c.b.a.b.h.a;

import android.os.RemoteException;

public class k0 {
    /** The key the api client hands this client out under. */
    public static final Object a = new Object();

    public double volume = 1;
    public boolean muted;

    public void F(boolean mute) throws RemoteException {
        muted = mute;
    }

    public void G(double level) throws RemoteException {
        volume = level;
    }
}
