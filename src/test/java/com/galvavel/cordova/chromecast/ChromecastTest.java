/*
 * Drives the Chromecast plugin through Host.exec as the page would, and checks what it reports.
 * Listener actions such as onSessionStateChanged, onCastStateChanged, onMediaSessionChanged and
 * onMessage return a Callback that keeps receiving results, so the effect of a later action is
 * read from that callback's last message. Each test starts a fresh activity, and most call
 * initialize and then requestSession through session first, because session and media actions
 * answer session_error without a session.
 */
package com.galvavel.cordova.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Host;
import app.MainActivity;

import c.b.a.b.c.n.b_2;
import c.b.a.b.c.n.o.f_2;
import c.b.a.b.h.a.k0;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {
    /**
     * The first element must be a string: errorPaths shows that a number there leaves initialize
     * unhandled.
     */
    private static final String INIT = "[\"APP1\",\"en\",true]";
    private MainActivity a;

    @Before
    public void start() {
        a = Host.start();
    }

    /**
     * Fails the test when the plugin does not handle the action, and returns the callback so
     * listeners can be read later.
     */
    private Host.Callback run(String action, String args) throws Exception {
        Host.Callback callback = new Host.Callback(a);
        assertTrue(action, Host.exec(a, "Chromecast", action, args, callback));
        return callback;
    }

    private String answer(String action, String args) throws Exception {
        // The message is JSON text, so a plain answer keeps its quotes, e.g. "\"OK\"".
        return run(action, args).last().getMessage();
    }

    private static JSONObject last(Host.Callback callback) throws Exception {
        return new JSONObject(callback.last().getMessage());
    }

    /** Initializes and starts a session; returns its id. */
    private String session() throws Exception {
        run("initialize", INIT);
        // The listener is registered before requestSession so that it receives the start; its last
        // result then carries the session.
        Host.Callback states = run("onSessionStateChanged", "[]");
        run("requestSession", "[]");
        return last(states).getJSONObject("session").getString("sessionId");
    }

    @Test
    public void sessionStartsAndEnds() throws Exception {
        assertEquals("\"OK\"", answer("initialize", INIT));
        Host.Callback states = run("onSessionStateChanged", "[]");
        Host.Callback cast = run("onCastStateChanged", "[]");
        run("requestSession", "[]");
        JSONObject session = last(states).getJSONObject("session");
        run("endSession", "[true]");

        StringBuilder order = new StringBuilder();
        for (String state : states.messages()) {
            order.append(new JSONObject(state).getString("sessionState")).append(' ');
        }
        // Ending with true passes through SESSION_ENDING before SESSION_ENDED.
        assertEquals("SESSION_STARTING SESSION_STARTED SESSION_ENDING SESSION_ENDED ", order.toString());
        assertEquals("APP1", session.getString("appId"));
        assertFalse(session.getString("sessionId").isEmpty());
        assertEquals("{\"friendlyName\":\"Living Room TV\",\"label\":\"3f9c\"}", session.getString("device"));
        // The cast listener gets four results and ends on the value it began with.
        assertEquals("[{\"castState\":2}, {\"castState\":3}, {\"castState\":4}, {\"castState\":2}]",
                cast.messages().toString());
    }

    @Test
    public void mediaCommandsShowInTheNextUpdate() throws Exception {
        String id = session();
        // loadMedia without a media object answers invalid_parameter.
        assertEquals("\"invalid_parameter\"", answer("loadMedia", "[{\"autoplay\":false}]"));
        assertEquals("\"OK\"", answer("loadMedia", "[{\"autoplay\":false,\"currentTime\":2.5,\"media\":"
                + "{\"contentId\":\"movie-1\",\"contentType\":\"application/x-mpegURL\","
                + "\"streamType\":\"buffered\",\"duration\":2712.5,\"metadata\":{\"title\":\"A\"}}}]"));
        Host.Callback media = run("onMediaSessionChanged", "[\"" + id + "\"]");
        JSONObject loaded = last(media).getJSONObject("mediaSession");
        assertEquals("PAUSED", loaded.getString("playerState"));
        assertEquals(2.5, loaded.getDouble("currentTime"), 0);
        // The reported media keeps only contentId, duration and streamType; contentType and
        // metadata are not included.
        assertEquals("{\"contentId\":\"movie-1\",\"duration\":2712.5,\"streamType\":\"buffered\"}",
                loaded.getString("media"));

        // Each row holds action, arguments, a mediaSession field and its expected text; after
        // every action the media listener's newest update must show that value.
        String[][] steps = {
            {"mediaPlay", "[]", "playerState", "PLAYING"},
            {"mediaPause", "[]", "playerState", "PAUSED"},
            {"mediaSeek", "[12.5,\"PLAYBACK_PAUSE\"]", "currentTime", "12.5"},
            {"setMediaVolume", "[0.5]", "volume", "{\"level\":0.5,\"muted\":false}"},
            {"setMediaMuted", "[true]", "volume", "{\"level\":0.5,\"muted\":true}"},
            {"mediaStop", "[]", "playerState", "IDLE"},
            {"loadMedia", "[{\"autoplay\":false,\"media\":{\"contentId\":\"movie-2\",\"contentType\":\"video/mp4\","
                + "\"streamType\":\"buffered\"}}]", "media", "{\"contentId\":\"movie-2\",\"duration\":-1,\"streamType\":\"buffered\"}"},
        };
        for (String[] step : steps) {
            assertEquals(step[0], "\"OK\"", answer(step[0], step[1]));
            assertEquals(step[0], step[3], last(media).getJSONObject("mediaSession").getString(step[2]));
        }
        // a status that comes after the session ended is not reported
        f_2 client = b_2.e().d().c().e();
        // The result count before endSession is the baseline for the final check.
        int updates = media.results.size();
        run("endSession", "[true]");
        client.p();
        assertEquals(updates, media.results.size());
    }

    @Test
    public void messageComesBackOnItsNamespace() throws Exception {
        String id = session();
        Host.Callback inbox = run("onMessage", "[\"" + id + "\",\"urn:x-cast:app\"]");
        assertEquals("\"OK\"", answer("sendMessage", "[\"" + id + "\",\"urn:x-cast:app\",\"hi\"]"));
        // The message sent on a namespace reaches the listener for the same session and namespace.
        assertEquals("\"hi\"", inbox.last().getMessage());
        // An unknown session id answers session_error.
        assertEquals("\"session_error\"", answer("sendMessage", "[\"other\",\"urn:x-cast:app\",\"hi\"]"));
    }

    @Test
    public void receiverVolumeAndMuteChange() throws Exception {
        session();
        // The volume and muted fields of the object fetched here are checked after each receiver
        // action.
        k0 receiver = b_2.e().d().c().j.g(k0.a);
        assertEquals("\"OK\"", answer("setReceiverVolumeLevel", "[0.25]"));
        assertEquals(0.25, receiver.volume, 0);
        assertEquals("\"OK\"", answer("setReceiverVolumeLevel", "[1]"));
        assertEquals("\"OK\"", answer("setReceiverMuted", "[true]"));
        // Muting keeps the volume level of 1 set before.
        assertEquals(1, receiver.volume, 0);
        assertTrue(receiver.muted);
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                Chromecast.setMuted(false, b_2.e().d().c());
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        worker.join();
        // Called from a plain thread, setMuted throws IllegalStateException and the muted state
        // stays true.
        assertTrue(failure[0] instanceof IllegalStateException);
        assertTrue(receiver.muted);
    }

    @Test
    public void errorPaths() throws Exception {
        // Before initialize, requestSession answers "cast not active".
        assertEquals("\"cast not active\"", answer("requestSession", "[]"));
        assertFalse(Host.exec(a, "Chromecast", "initialize", "[5,\"en\",true]", new Host.Callback(a)));
        // no cast context yet, as before the app's first initialize
        Field instance = b_2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field stays null for the rest of this test, so mediaPlay answers
        // api_not_initialized.
        instance.set(null, null);
        assertEquals("\"api_not_initialized\"", answer("mediaPlay", "[]"));
        // After initialize but with no session, each action answers session_error.
        run("initialize", INIT);
        String[][] calls = {{"mediaPlay", "[]"}, {"loadMedia", "[{}]"}, {"setReceiverMuted", "[true]"},
            {"setReceiverVolumeLevel", "[0.5]"}};
        for (String[] call : calls) {
            assertEquals(call[0], "\"session_error\"", answer(call[0], call[1]));
        }
    }
}
