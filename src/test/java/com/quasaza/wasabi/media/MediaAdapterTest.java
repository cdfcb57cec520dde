/*
 * Robolectric tests of MediaAdapter. adapt passes the source and token URLs through unchanged in
 * one DRM mode, and in another mode rewrites the source to a local playlist proxy that close shuts
 * down. It also refuses parameters with no source, both before and after close.
 */
package com.quasaza.wasabi.media;

import static com.quasaza.wasabi.ErrorCodeException.*;
import static org.junit.Assert.*;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaAdapter.*;
import java.net.ConnectException;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaAdapterTest {
    static MediaAdapter open(DrmType type) throws Exception {
        Config config = new Config();
        config.drmType = type;
        return new MediaAdapter(config);
    }

    /**
     * Counts live threads named "HTTP-Dispatcher"; this count stands for the number of running
     * proxies, compared before and after a call.
     */
    static long proxies() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("HTTP-Dispatcher")).count();
    }

    @Test
    public void adaptsAndCloses() throws Exception {
        Params p = new Params();
        p.mediaSource = "http://media.example/v/list.m3u8";
        p.tokenUrl = "http://media.example/token";
        PlaybackInfo info = open(DrmType.ONLY_NATIVE_DRM).adapt(p);
        assertEquals(p.mediaSource, info.contentUrl);
        assertEquals(p.tokenUrl, info.tokenUrl);
        // In ONLY_NATIVE_DRM mode no proxy is made, and both URLs pass through unchanged.
        assertNull(info.playlistProxy);

        MediaAdapter adapter = open(DrmType.PREFER_NATIVE_DRM);
        info = adapter.adapt(p);
        // The source is rewritten to a loopback port plus one path segment of word characters, and
        // the original "/v/list.m3u8" is kept after it.
        assertTrue(info.contentUrl, info.contentUrl.matches("http://127\\.0\\.0\\.1:\\d+/\\w+/v/list\\.m3u8"));
        assertSame(info.playlistProxy, adapter.playlistProxy);
        adapter.close();
        URL url = new URL(info.contentUrl);
        // After close, the proxy port refuses connections.
        assertThrows(ConnectException.class, url::openStream);
    }

    @Test
    public void refusesNoSourceOrHandle() throws Exception {
        MediaAdapter adapter = open(DrmType.ONLY_MARLIN_DRM);
        Params p = new Params();
        long running = proxies();
        // A Params with no mediaSource fails with INVALID_PARAMETERS.
        assertEquals(INVALID_PARAMETERS, assertThrows(ErrorCodeException.class, () -> adapter.adapt(p)).getErrorCode());
        // the proxy started for the failed call is stopped
        assertEquals(running, proxies());
        adapter.close();
        p.mediaSource = "http://m/v";
        // Once the adapter is closed, even a valid source fails with NO_SUCH_ITEM.
        assertEquals(NO_SUCH_ITEM, assertThrows(ErrorCodeException.class, () -> adapter.adapt(p)).getErrorCode());
    }
}
