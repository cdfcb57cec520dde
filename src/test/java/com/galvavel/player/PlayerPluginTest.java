/*
 * Robolectric tests of PlayerPlugin, driven through the Cordova host the way a page would drive
 * it. A loopback HTTP server serves HLS resources from the classpath, and a fake AAC decoder lets
 * ExoPlayer decode them. Each test calls an action with exec, then uses await to advance the main
 * looper until the plugin has sent the expected JavaScript to the page. Private plugin state is
 * read back through get for assertions. The server and its request log are static and shared by
 * all tests; start() clears the log and opens a new activity before each test.
 */
package com.galvavel.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;

import app.Host;
import app.MainActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PlayerPlugin in the Cordova host, playing an HLS stream served here: three segments declared as
 * 20 s each, split by discontinuities, each holding the same 2 s of AAC audio; playback starts 3 s in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPluginTest {
    /**
     * Started once for the whole class; base is built from the port it was bound to.
     */
    static HttpServer server;
    static String base;
    /**
     * Holds each request's path plus its Cookie header, in arrival order. It is a
     * CopyOnWriteArrayList because the server thread appends while the test thread reads it. It is
     * cleared before each test.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The User-Agent of the latest request; volatile because the server thread writes it and the
     * test thread reads it.
     */
    static volatile String agent;
    MainActivity a;
    PlayerPlugin plugin;
    /**
     * Collects every piece of JavaScript that await has read from the host. Tests empty it with
     * setLength(0) so that output from earlier steps cannot match a later pattern.
     */
    final StringBuilder js = new StringBuilder();

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            requests.add(path + " " + x.getRequestHeaders().getFirst("Cookie"));
            agent = x.getRequestHeaders().getFirst("User-Agent");
            // Only the last path segment picks the resource, so "/live/m.m3u8" and "/m.m3u8" both
            // serve "/hls/m.m3u8". If no resource matches, in is null, and the response is a 404
            // with an empty body.
            InputStream in = PlayerPluginTest.class.getResourceAsStream("/hls" + path.substring(path.lastIndexOf('/')));
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            // ISO-8859-1 maps every byte to exactly one char and back, so only the end tag is
            // removed and all other bytes pass through unchanged, even in segments under /live/.
            if (path.startsWith("/live/")) {
                // a live playlist: the same segments with no end
                body = new String(body, "ISO-8859-1").replace("#EXT-X-ENDLIST", "").getBytes("ISO-8859-1");
            }
            // Every response sets srv=1. The first test checks that this cookie reaches the
            // WebView's cookie store and is sent again with later requests.
            x.getResponseHeaders().add("Set-Cookie", "srv=1");
            // A length of -1 tells HttpServer there is no body; otherwise the response is sent
            // with a fixed length.
            x.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void start() {
        // an AAC decoder, as a device has one: it outputs 16-bit silence for each frame
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        // The input buffer holds 4096 bytes and the output buffer 2048. Moving position to limit
        // marks the whole input as consumed, so each input buffer yields one 2048-byte output of
        // zeros.
        ShadowMediaCodec.addDecoder("aac", new ShadowMediaCodec.CodecConfig(4096, 2048, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[2048]);
        }));
        // The request log is static, so it must be cleared here, or one test's counts would
        // include another test's requests.
        requests.clear();
        a = Host.start();
        plugin = (PlayerPlugin) Host.plugin(a, "PlayerPlugin");
        // The result is thrown away. This drains the JavaScript queued during startup, so await
        // only sees output caused by the test's own actions.
        Host.js(a);
    }

    void exec(String action, String args) throws Exception {
        // Fails the test if the host reports that it did not handle the action.
        assertTrue(Host.exec(a, "PlayerPlugin", action, args, new Host.Callback(a)));
    }

    /** Runs the app, its virtual clock advancing stepMs at a time, until the page got JavaScript matching want (400 steps at most). */
    String await(String want, int stepMs) throws Exception {
        Pattern pattern = Pattern.compile(want);
        // The loop stops on the first match or after 400 steps. That is up to 20 s of virtual time
        // at a 50 ms step, or 400 s at a 1000 ms step.
        for (int i = 0; i < 400 && !pattern.matcher(js).find(); i++) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            // This is a real sleep, giving the server and the player's loader threads time to run
            // between steps of the virtual clock.
            Thread.sleep(5);
            js.append(Host.js(a));
        }
        // On failure, the message shows all the JavaScript collected so far.
        assertTrue(js + " lacks " + want, pattern.matcher(js).find());
        return js.toString();
    }

    /**
     * Reads a private field of the plugin through Host.field. The cast is unchecked, so a wrong
     * type only fails where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    <T> T get(String name) {
        return (T) Host.field(PlayerPlugin.class, plugin, name);
    }

    SimpleExoPlayer player() throws Exception {
        return get("player");
    }

    boolean keepsScreenOn() {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Returns the listener from the most recent audio-focus request, which is the one the plugin
     * registered for the current playback.
     */
    AudioManager.OnAudioFocusChangeListener focus() {
        return shadowOf((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
    }

    @Test
    public void setUriPlaysThroughTheClientWithTheWebViewsCookiesAndBlankReleases() throws Exception {
        // The cookie is set before setUri, so the very first playlist request already carries
        // page=7.
        Host.webView(a).getCookieManager().setCookie(base, "page=7");
        exec("setUri", "['" + base + "m.m3u8']");
        // The pattern needs a first digit from 1 to 9, so it only matches a progress report with a
        // nonzero position.
        String sent = await("onProgress\\([1-9]", 50);
        int waiting = sent.indexOf("onWaiting()"), play = sent.indexOf("onPlay()");
        // Events must come in the order onWaiting, then onPlay, then the first onProgress.
        assertTrue(sent, 0 <= waiting && waiting < play && play < sent.indexOf("onProgress("));
        assertTrue(sent, sent.contains("onMeta({\"subtitles\":[{\"label\":\"English\",\"language\":\"en\",\"kind\":\"subtitles\",\"mode\":\"disabled\"}]})"));
        // 60000.0 is three segments of 20 s each, given in milliseconds.
        assertTrue(sent, sent.contains("onDuration(60000.0)"));
        // in seconds: less than the 60 s of the stream
        Matcher progress = Pattern.compile("onProgress\\(([1-9][\\d.]*)\\)").matcher(sent);
        assertTrue(progress.find() && Double.parseDouble(progress.group(1)) < 60);
        // The first request carries only the page's cookie, because srv=1 has not yet been set by
        // any response.
        assertEquals("/m.m3u8 page=7", requests.get(0));
        assertTrue(agent, agent.startsWith("PlayerPlugin/1.0.0 ("));
        // A segment request carries both cookies: srv=1 came back with the playlist response and
        // was stored.
        assertTrue(requests.toString(), requests.contains("/a.ts page=7; srv=1"));
        assertTrue(Host.webView(a).getCookieManager().getCookie(base).contains("srv=1"));

        // a connectivity broadcast closes the idle pooled connections, but only with an active network
        ConnectivityManager connectivity = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        int idle = plugin.httpClient.connectionPool().idleConnectionCount();
        assertTrue(idle > 0);
        // With no active network, the broadcast must leave the idle connection count unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast receiver, which is pending on the main looper.
        Host.idle();
        assertEquals(idle, plugin.httpClient.connectionPool().idleConnectionCount());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        // With a connected Wi-Fi network reported, the same broadcast evicts every idle
        // connection.
        assertEquals(0, plugin.httpClient.connectionPool().idleConnectionCount());

        // a new source reuses the player
        js.setLength(0);
        exec("setUri", "['" + base + "m.m3u8']");
        await("onMeta", 50);
        // Each of the three blank forms ("about:blank", "null" and the empty string) must release
        // the player, leaving the field null.
        for (String blank : new String[] {"about:blank", "null", ""}) {
            exec("setUri", "['" + base + "m.m3u8']");
            assertTrue(player() != null);
            exec("setUri", "['" + blank + "']");
            assertNull(blank, player());
        }
    }

    @Test
    public void seekBeforeReadyIsReplayedFarSeeksLandAfterTheSegmentStartPauseAndPlay() throws Exception {
        exec("setUri", "['" + base + "m.m3u8']");
        // from the start offset (3 s) to the exact start of the last segment
        exec("seek", "[40000]");
        // A seek made before the player is ready is held in this field until it can be replayed.
        assertEquals(40000, (int) get("pendingSeekPosition"));
        await("onSeekComplete", 20);
        long landed = player().getCurrentPosition();
        // The seek to 40000 ms must land after the start of the last segment, within the range
        // from 40001 to 40499 ms.
        assertTrue("" + landed, landed >= 40001 && landed < 40500);

        exec("pause", "[]");
        // onPause is already in the host's output when exec returns, with no need to advance the
        // looper.
        assertTrue(Host.js(a).contains("onPause()"));
        // The keep-screen-on flag follows the play state: it is cleared here on pause and set
        // again after play.
        assertFalse(keepsScreenOn());
        // a near seek lands where asked, and a paused player stays there
        js.setLength(0);
        exec("seek", "[41000]");
        await("onSeekComplete", 20);
        // A seek within the current segment while paused lands exactly where it was asked to.
        assertEquals(41000, player().getCurrentPosition());
        exec("play", "[]");
        assertTrue(Host.js(a).contains("onPlay()"));
        assertTrue(keepsScreenOn());
        // a play while a seek after a pause still buffers starts playback once ready
        exec("pause", "[]");
        // Pause, seek, then play, with no looper step in between: onPlay must still come once the
        // buffering after the seek ends.
        exec("seek", "[42000]");
        exec("play", "[]");
        js.setLength(0);
        await("onPlay\\(\\)", 20);

        // transient loss of audio focus pauses a VOD stream, the gain resumes it
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // For this VOD stream, a transient loss of focus pauses playback; the live test checks
        // that such a loss mutes instead.
        assertFalse(player().getPlayWhenReady());
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().getPlayWhenReady());
        exec("setUri", "['']");
    }

    @Test
    public void liveIsMutedOrDuckedOnTransientLossAndZoomAndSubtitleModesApply() throws Exception {
        exec("setUri", "['" + base + "live/m.m3u8']");
        await("onPlay", 50);
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // For a live stream, a transient loss sets the volume to 0 rather than pausing.
        assertEquals(0f, player().getVolume(), 0);
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking sets the volume to 0.3, and playWhenReady stays true.
        assertEquals(0.3f, player().getVolume(), 0);
        assertTrue(player().getPlayWhenReady());
        focus().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, player().getVolume(), 0);

        PlayerView view = get("playerView");
        // An argument of 1 selects zoom and 0 selects fit.
        exec("setZoomMode", "[1]");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
        exec("setZoomMode", "[0]");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.getResizeMode());

        DefaultTrackSelector selector = get("trackSelector");
        exec("setSubtitleMode", "['disabled', 'en']");
        DefaultTrackSelector.Parameters p = selector.getParameters();
        // In disabled mode, text tracks flagged default or autoselect are disabled, and the
        // language argument is ignored.
        assertEquals(C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_AUTOSELECT, p.disabledTextTrackSelectionFlags);
        assertTrue(p.preferredTextLanguages.isEmpty());
        exec("setSubtitleMode", "['enabled', 'en']");
        p = selector.getParameters();
        assertEquals(0, p.disabledTextTrackSelectionFlags);
        assertEquals("[en]", p.preferredTextLanguages.toString());
        // In enabled mode, the given language is preferred, along with the subtitle role.
        assertEquals(C.ROLE_FLAG_SUBTITLE, p.preferredTextRoleFlags);
        exec("setSubtitleMode", "['captions', '']");
        p = selector.getParameters();
        assertTrue(p.preferredTextLanguages.isEmpty());
        // In captions mode with an empty language, no language is preferred and three caption-like
        // roles are preferred.
        assertEquals(C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND | C.ROLE_FLAG_TRANSCRIBES_DIALOG, p.preferredTextRoleFlags);
        CaptioningManager captioning = (CaptioningManager) a.getSystemService(Context.CAPTIONING_SERVICE);
        // In system mode, the settings come from CaptioningManager: a French locale gives "fr" and
        // two of the caption roles.
        shadowOf(captioning).setEnabled(true);
        shadowOf(captioning).setLocale(Locale.FRENCH);
        exec("setSubtitleMode", "['system', '']");
        p = selector.getParameters();
        assertEquals("[fr]", p.preferredTextLanguages.toString());
        assertEquals(C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND, p.preferredTextRoleFlags);
        exec("setUri", "['']");
    }

    @Test
    public void aFailingUrlGivesTheErrorTypeAndPause() throws Exception {
        exec("setUri", "['" + base + "missing.m3u8']");
        // the missing playlist is asked for again and again (61 retries) before the error
        String sent = await("onError", 1000);
        // 62 requests is the first request plus the 61 retries. The count only covers this test,
        // because start() cleared the log.
        assertEquals(62, requests.size());
        // The error type reported is 0.0, and onPause is sent before onError.
        assertTrue(sent, sent.indexOf("onPause()") < sent.indexOf("onError(0.0)"));
        exec("setUri", "['']");
    }
}
