/*
 * Stand-in for the Cast SDK's receiver device: its id and friendly name.
 */
package com.google.android.gms.cast;

public class CastDevice {
    /** Device id; "__cast_nearby__" leads it for a device reached as a nearby guest. */
    public final String b_4;
    public final String e;

    public CastDevice(String id, String friendlyName) {
        b_4 = id;
        e = friendlyName;
    }
}
