/*
 * Tests the MarlinDRM plugin. getDeviceID fails with code -2 until prepare has run, then returns
 * the same id after each prepare. getContentURL returns a local URL from which the plugin's
 * PlaylistProxy serves playlist and segments fetched from a local HTTP server, and a second call
 * reuses the same proxy. prepare and getContentURL answer later, so the tests wait with
 * Callback.await.
 */
package com.galvavel.cordova.drm.marlin;

import static org.junit.Assert.*;

import app.Host;
import app.MainActivity;
import com.quasaza.wasabi.media.PlaylistProxy;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarlinDRMTest {
    @Test
    public void prepareKeepsDeviceId() throws Exception {
        MainActivity a = Host.start();
        Host.Callback cb = new Host.Callback(a);
        Host.exec(a, "MarlinDRM", "getDeviceID", "[]", cb);
        assertEquals("{\"code\":-2,\"reason\":\"Runtime not initialized\"}", cb.last().getMessage());

        cb = new Host.Callback(a);
        // Two rounds, with prepare given false and then true; one callback keeps all results, so
        // indices 0 and 2 hold prepare answers and 1 and 3 hold device ids. await(i + 1) waits for
        // that round's prepare answer.
        for (int i = 0; i < 4; i += 2) {
            Host.exec(a, "MarlinDRM", "prepare", "[" + (i > 0) + "]", cb);
            assertTrue(cb.await(i + 1));
            Host.exec(a, "MarlinDRM", "getDeviceID", "[]", cb);
        }
        for (PluginResult r : cb.results) assertEquals(PluginResult.Status.OK.ordinal(), r.getStatus());
        String id = cb.results.get(1).getStrMessage();
        assertTrue(id.length() > 8);
        assertEquals(id, cb.results.get(3).getStrMessage());
    }

    @Test
    public void contentUrlProxies() throws Exception {
        Map<String, byte[]> files = Map.of("/hls/list.m3u8", "#EXTM3U\n#EXTINF:4,\nseg.ts\n".getBytes(),
                "/hls/seg.ts", new byte[] {0x47, 0, -1, 13, 10});
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] body = files.get(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hls/list.m3u8";
        MainActivity a = Host.start();
        MarlinDRM plugin = (MarlinDRM) Host.plugin(a, "MarlinDRM");
        Host.Callback cb = new Host.Callback(a);
        Host.exec(a, "MarlinDRM", "getContentURL", "[\"" + url + "\"]", cb);
        assertTrue(cb.await(1));
        PlaylistProxy proxy = plugin.playlistProxy;
        Host.exec(a, "MarlinDRM", "getContentURL", "[\"" + url + "\"]", cb);
        assertTrue(cb.await(2));
        // The second call reused the proxy started by the first.
        assertSame(proxy, plugin.playlistProxy);
        URL proxied = new URL(cb.results.get(1).getStrMessage());
        assertNotEquals(url, proxied.toString());
        assertArrayEquals(files.get("/hls/list.m3u8"), proxied.openStream().readAllBytes());
        // The segment is resolved against the proxied playlist URL, so the proxy also serves
        // segments.
        assertArrayEquals(files.get("/hls/seg.ts"), new URL(proxied, "seg.ts").openStream().readAllBytes());
        // Both servers are stopped so that their threads and ports are released.
        proxy.stop();
        server.stop(0);
    }
}
