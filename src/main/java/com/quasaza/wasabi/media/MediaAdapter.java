/*
 * Wraps a native media adapter handle. The constructor opens it, and adapt asks the native side
 * how a media source should be played and returns the playback info. Close stops any playlist
 * proxy kept from adapt before releasing the handle. Native calls write outputs into one-element
 * arrays, and checkResult turns a failing result into ErrorCodeException.
 */
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class MediaAdapter {

    public MediaAdapter(Config config) throws ErrorCodeException {
        // The one-element array is an out-parameter for the native open. The handle is read only
        // after checkResult passes.
        long[] handles = new long[1];
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.open(config, handles));
        this.nativeHandle = handles[0];
        this.playlistProxy = null;
    }

    public static class Config {
        public LicenseType licenseType;
        public DrmType drmType;
    }

    public enum LicenseType {
        STREAMING_LICENSE,
        PERSISTENT_LICENSE
    }

    public enum DrmType {
        PREFER_NATIVE_DRM,
        ONLY_NATIVE_DRM,
        ONLY_MARLIN_DRM
    }

    /**
     * Each call starts a new proxy. It is handed back in info only when DRM is required, otherwise,
     * or when the native call fails, it is stopped here.
     */
    public synchronized PlaybackInfo adapt(Params params) throws ErrorCodeException {
        PlaylistProxy playlistProxy = new PlaylistProxy(params.flags,
                                                        params.listener,
                                                        params.handler);
        playlistProxy.start();

        Boolean[] drmRequired = new Boolean[1];
        PlaybackInfo[] playbackInfo = new PlaybackInfo[1];

        try {
            ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.adapt(nativeHandle,
                                                                  params,
                                                                  playlistProxy,
                                                                  drmRequired,
                                                                  playbackInfo));
        } catch (ErrorCodeException e) {
            // a failed adapt hands no proxy back, stop it
            playlistProxy.stop();
            throw e;
        }

        Boolean isDrmRequired = drmRequired[0];
        PlaybackInfo info = playbackInfo[0];

        if (isDrmRequired) {
            // Kept on the adapter so close can stop it, and also returned so the caller can use
            // it.
            this.playlistProxy = playlistProxy;
            info.playlistProxy = playlistProxy;
        } else {
            // the playlist proxy is not kept, stop it
            playlistProxy.stop();
            info.playlistProxy = null;
        }

        return info;
    }

    public synchronized void close() throws ErrorCodeException {
        // The proxy is stopped before the native close, so it is stopped even when that close
        // fails.
        if (playlistProxy != null) {
            playlistProxy.stop();
            playlistProxy = null;
        }
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaAdapter.close(nativeHandle));
        // A zero handle marks the adapter as closed. It is cleared only after a successful native
        // close, since checkResult throws first.
        nativeHandle = 0;
    }

    public static class Params {
        public String mediaSource;
        public PlaylistProxy.MediaSourceType mediaSourceType;
        public PlaylistProxy.MediaSourceParams mediaSourceParams;
        public EnumSet<PlaylistProxy.Flags> flags;
        public PlaylistProxyListener listener;
        public Object handler;
        public String tokenUrl;
    }

    public static class PlaybackInfo {
        public String contentUrl;
        public String tokenUrl;
        public PlaylistProxy playlistProxy;
    }

    /**
     * Set by the native open and reset to zero by a successful close.
     */
    public long nativeHandle;
    public PlaylistProxy playlistProxy;
}
