/*
 * Stand-in for the Google API status: a code, 0 for success.
 */
package com.google.android.gms.common.api;

public final class Status implements c.b.a.b.d.n.h {
    /** Timeout. */
    public static final Status h = new Status(15);

    public final int c;

    public Status(int code) {
        c = code;
    }

    /**
     * Negative codes count as failure here, while Google's Status.isSuccess counts any code up to
     * 0 as success.
     */
    public boolean b() {
        return c == 0;
    }

    @Override
    public Status a() {
        return this;
    }
}
