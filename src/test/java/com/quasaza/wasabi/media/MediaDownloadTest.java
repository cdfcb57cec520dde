/*
 * Robolectric tests of MediaDownload. Each content is a single file fetched from a local HTTP
 * server into its own folder under a temporary root. The listener puts every progress and state
 * event into told, and await scans that list until a content reaches the wanted state. The tests
 * cover completion and failure, pausing and resuming with a canceled content, and the errors for
 * unknown items, for calls after release and for a null listener.
 */
package com.quasaza.wasabi.media;

import static com.quasaza.wasabi.media.MediaDownload.ContentState.*;
import static com.quasaza.wasabi.ErrorCodeException.NO_SUCH_ITEM;
import static org.junit.Assert.*;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaDownload.*;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled in setUp from Random(7). A seeded Random always gives the same sequence, so every
     * test serves the same 100,000 bytes.
     */
    static final byte[] DATA = new byte[100_000];
    /**
     * Holds ContentStatus and State events in the order they arrive. It is thread-safe because the
     * listener may be called off the test thread.
     */
    final List<Object> told = new CopyOnWriteArrayList<>();
    HttpServer server;
    MediaDownload d;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(DATA);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Only "/a.mp4" is found; any other path gets a 404 with no body.
            boolean ok = x.getRequestURI().getPath().equals("/a.mp4");
            x.sendResponseHeaders(ok ? 200 : 404, ok ? DATA.length : -1);
            x.getResponseBody().write(ok ? DATA : new byte[0]);
            x.close();
        });
        server.start();
        d = new MediaDownload();
        d.setListener(new Listener() {
            public void progress(ContentStatus s) { told.add(s); }
            public void state(State s) { told.add(s); }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Adds one content, saved as m.mp4 in a folder under the temporary root. The returned folder
     * path is the key that later queries and cancels use.
     */
    String add(String folder, String file) throws Exception {
        SingleFileContent c = new SingleFileContent();
        c.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
        c.media_file_name = "m.mp4";
        String path = new File(tmp.getRoot(), folder).getPath();
        d.addContent(path, c);
        return path;
    }

    ContentStatus await(ContentState state) throws Exception {
        // Polls at most 500 times, 10 ms apart (about 5 s). Each pass scans every event so far, so
        // a state reached before the call is still found.
        for (int i = 0; i < 500; i++, Thread.sleep(10))
            for (Object o : told)
                if (o instanceof ContentStatus && ((ContentStatus) o).content_state == state) return (ContentStatus) o;
        throw new AssertionError(state);
    }

    @Test
    public void downloadsOrFails() throws Exception {
        String path = add("a", "a.mp4");
        assertEquals(100, await(COMPLETED).downloaded_percentage);
        assertArrayEquals(DATA, Files.readAllBytes(new File(path, "m.mp4").toPath()));
        // The second event must be an in-progress report with a percentage strictly between 0 and
        // 100.
        ContentStatus s = (ContentStatus) told.get(1);
        assertTrue(s.content_state == IN_PROGRESS && s.downloaded_percentage > 0 && s.downloaded_percentage < 100);
        // The server answers 404 for "gone.mp4", so this content must reach FAILING.
        add("b", "gone.mp4");
        await(FAILING);
    }

    @Test
    public void pausesResumesCancels() throws Exception {
        Constraints c = new Constraints();
        d.setConstraints(c);
        // Pausing before adding keeps both contents PENDING until resume.
        d.pause();
        String a = add("a", "a.mp4"), b = add("b", "a.mp4");
        Status s = d.queryStatus();
        assertEquals(State.PAUSED, s.state);
        assertSame(c, s.constraints);
        // The paths are listed in the order the contents were added.
        assertArrayEquals(new String[] {a, b}, s.path);
        assertEquals(PENDING, d.queryContentStatus(a).content_state);
        // Content b is canceled while paused, so its file must never be written.
        d.cancelContent(b);
        d.resume();
        await(COMPLETED);
        assertEquals(CANCELED, d.queryContentStatus(b).content_state);
        assertFalse(new File(b, "m.mp4").exists());
        assertEquals(State.RUNNING, d.queryStatus().state);
        // Only state events are kept, and they must be exactly one PAUSED and one RUNNING, in that
        // order.
        told.removeIf(o -> !(o instanceof State));
        assertEquals(Arrays.asList(State.PAUSED, State.RUNNING), told);
    }

    @Test
    public void refusesUnknownAndNull() throws Exception {
        assertEquals(NO_SUCH_ITEM, assertThrows(ErrorCodeException.class, () -> d.queryContentStatus("x")).getErrorCode());
        d.release();
        // After release, pause fails with NO_SUCH_ITEM.
        assertEquals(NO_SUCH_ITEM, assertThrows(ErrorCodeException.class, d::pause).getErrorCode());
        // refused before the native call
        assertThrows(NullPointerException.class, () -> d.setListener(null));
    }
}
