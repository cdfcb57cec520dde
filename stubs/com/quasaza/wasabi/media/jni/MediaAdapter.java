// Stand-in for the Wasabi runtime's native media adapter bridge. This device has no native DRM:
// only with ONLY_NATIVE_DRM is the media source played as it is; otherwise DRM is required and
// the content goes through the given playlist proxy.
package com.quasaza.wasabi.media.jni;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaAdapter.Config;
import com.quasaza.wasabi.media.MediaAdapter.DrmType;
import com.quasaza.wasabi.media.MediaAdapter.Params;
import com.quasaza.wasabi.media.MediaAdapter.PlaybackInfo;
import com.quasaza.wasabi.media.PlaylistProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MediaAdapter {
    private static final Map<Long, Config> adapters = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    private MediaAdapter() {
    }

    public static int open(Config config, long[] handle) {
        if (config == null) {
            return ErrorCodeException.INVALID_PARAMETERS;
        }
        handle[0] = lastHandle.incrementAndGet();
        adapters.put(handle[0], config);
        return ErrorCodeException.SUCCESS;
    }

    public static int adapt(long handle, Params params, PlaylistProxy proxy, Boolean[] drmRequired, PlaybackInfo[] info) {
        Config config = adapters.get(handle);
        if (config == null) {
            return ErrorCodeException.NO_SUCH_ITEM;
        }
        if (params.mediaSource == null) {
            return ErrorCodeException.INVALID_PARAMETERS;
        }
        PlaybackInfo result = new PlaybackInfo();
        drmRequired[0] = config.drmType != DrmType.ONLY_NATIVE_DRM;
        try {
            result.contentUrl = drmRequired[0]
                    ? proxy.makeUrl(params.mediaSource, params.mediaSourceType, params.mediaSourceParams)
                    : params.mediaSource;
        } catch (ErrorCodeException e) {
            return e.getErrorCode();
        }
        result.tokenUrl = params.tokenUrl;
        info[0] = result;
        return ErrorCodeException.SUCCESS;
    }

    public static int close(long handle) {
        return adapters.remove(handle) == null ? ErrorCodeException.NO_SUCH_ITEM : ErrorCodeException.SUCCESS;
    }
}
