/*
 * Supplies Cast framework options from a static field that other code sets through setCastOptions.
 * The framework gets whatever was stored when it asks, or null if nothing has been set yet, and is
 * offered no additional session providers.
 */
package com.galvavel.cordova.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    public static CastOptions castOptions = null;

    public static void setCastOptions(CastOptions options)
    {
        castOptions = options;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
