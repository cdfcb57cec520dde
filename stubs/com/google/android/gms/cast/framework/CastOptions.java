/*
 * Stand-in for the Cast SDK's cast options: the receiver app to launch.
 */
package com.google.android.gms.cast.framework;

/**
 * The constructor is public here; the Cast SDK builds these through CastOptions.Builder.
 */
public class CastOptions {
    public final String appId;

    public CastOptions(String appId) {
        this.appId = appId;
    }
}
