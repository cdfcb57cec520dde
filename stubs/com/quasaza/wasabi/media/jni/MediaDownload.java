// Stand-in for the Wasabi runtime's native downloader bridge: each downloader queues contents
// under their paths (folders) and, while RUNNING, downloads content.url on a background thread
// into path/media_file_name, telling the listener. (For DASH that is the manifest itself; picking
// DASH tracks is the native engine's work and is not rebuilt.)
package com.quasaza.wasabi.media.jni;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.MediaDownload.Constraints;
import com.quasaza.wasabi.media.MediaDownload.ContentBase;
import com.quasaza.wasabi.media.MediaDownload.ContentState;
import com.quasaza.wasabi.media.MediaDownload.ContentStatus;
import com.quasaza.wasabi.media.MediaDownload.DashContent;
import com.quasaza.wasabi.media.MediaDownload.Listener;
import com.quasaza.wasabi.media.MediaDownload.SingleFileContent;
import com.quasaza.wasabi.media.MediaDownload.State;
import com.quasaza.wasabi.media.MediaDownload.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.ToIntFunction;

public final class MediaDownload {
    private static final Map<Long, MediaDownload> downloaders = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();
    private static final int OK = ErrorCodeException.SUCCESS;

    private final Map<String, ContentStatus> contents = new LinkedHashMap<>();
    private State state = State.RUNNING;
    private Constraints constraints;
    private Listener listener;
    private boolean released;

    public static int get(long[] handle) {
        MediaDownload downloader = new MediaDownload();
        handle[0] = lastHandle.incrementAndGet();
        downloaders.put(handle[0], downloader);
        Thread worker = new Thread(downloader::work, "MediaDownload " + handle[0]);
        worker.setDaemon(true);
        worker.start();
        return OK;
    }

    public static int addContent(long handle, String path, ContentBase content) {
        return with(handle, d -> {
            if (path == null || content == null || content.url == null || fileName(content) == null) {
                return ErrorCodeException.INVALID_PARAMETERS;
            }
            synchronized (d) {
                if (d.contents.containsKey(path)) {
                    return ErrorCodeException.INVALID_PARAMETERS;
                }
                ContentStatus status = new ContentStatus();
                status.content_state = ContentState.PENDING;
                status.content = content;
                status.path = path;
                d.contents.put(path, status);
                d.notifyAll();
            }
            return OK;
        });
    }

    public static int cancelContent(long handle, String path) {
        return with(handle, d -> d.find(path, s -> d.report(s, ContentState.CANCELED, s.downloaded_percentage)));
    }

    public static int queryContentStatus(long handle, String path, ContentStatus[] result) {
        return with(handle, d -> d.find(path, s -> result[0] = copy(s)));
    }

    public static int pause(long handle) {
        return with(handle, d -> d.switchTo(State.PAUSED));
    }

    public static int resume(long handle) {
        return with(handle, d -> d.switchTo(State.RUNNING));
    }

    public static int queryStatus(long handle, Status[] result) {
        return with(handle, d -> {
            Status status = new Status();
            synchronized (d) {
                status.state = d.state;
                status.constraints = d.constraints;
                status.path = d.contents.keySet().toArray(new String[0]);
            }
            result[0] = status;
            return OK;
        });
    }

    public static int setConstraints(long handle, Constraints constraints) {
        return with(handle, d -> {
            if (constraints == null) {
                return ErrorCodeException.INVALID_PARAMETERS;
            }
            synchronized (d) {
                d.constraints = constraints;
            }
            return OK;
        });
    }

    public static int setListener(long handle, Listener listener) {
        return with(handle, d -> d.listen(listener));
    }

    public static int removeListener(long handle) {
        return with(handle, d -> d.listen(null));
    }

    public static int release(long handle) {
        return with(handle, d -> {
            downloaders.remove(handle);
            synchronized (d) {
                d.released = true;
                d.listener = null;
                d.notifyAll();
            }
            return OK;
        });
    }

    private static int with(long handle, ToIntFunction<MediaDownload> call) {
        MediaDownload downloader = downloaders.get(handle);
        return downloader == null ? ErrorCodeException.NO_SUCH_ITEM : call.applyAsInt(downloader);
    }

    private static String fileName(ContentBase content) {
        if (content instanceof DashContent) {
            return ((DashContent) content).media_file_name;
        }
        return content instanceof SingleFileContent ? ((SingleFileContent) content).media_file_name : null;
    }

    private static ContentStatus copy(ContentStatus status) {
        ContentStatus copy = new ContentStatus();
        copy.downloaded_percentage = status.downloaded_percentage;
        copy.content_state = status.content_state;
        copy.content = status.content;
        copy.path = status.path;
        return copy;
    }

    private int find(String path, java.util.function.Consumer<ContentStatus> action) {
        ContentStatus status;
        synchronized (this) {
            status = contents.get(path);
        }
        if (status == null) {
            return ErrorCodeException.NO_SUCH_ITEM;
        }
        action.accept(status);
        return OK;
    }

    private synchronized int listen(Listener listener) {
        this.listener = listener;
        return OK;
    }

    private int switchTo(State state) {
        Listener told;
        synchronized (this) {
            this.state = state;
            told = listener;
            notifyAll();
        }
        if (told != null) {
            told.state(state);
        }
        return OK;
    }

    /** Sets and reports a content's state; a content that has ended keeps its state. */
    private void report(ContentStatus status, ContentState state, int percentage) {
        ContentStatus told;
        Listener to;
        synchronized (this) {
            ContentState now = status.content_state;
            if (now == ContentState.CANCELED || now == ContentState.COMPLETED || now == ContentState.FAILING
                    || (now == state && status.downloaded_percentage == percentage)) {
                return;
            }
            status.content_state = state;
            status.downloaded_percentage = percentage;
            told = copy(status);
            to = listener;
            notifyAll();
        }
        if (to != null) {
            to.progress(told);
        }
    }

    private void work() {
        for (ContentStatus status = next(); status != null; status = next()) {
            download(status);
        }
    }

    private synchronized ContentStatus next() {
        while (!released) {
            for (ContentStatus status : contents.values()) {
                if (state == State.RUNNING && status.content_state == ContentState.PENDING) {
                    return status;
                }
            }
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** Waits while paused; false once the content is canceled or the downloader released. */
    private synchronized boolean proceed(ContentStatus status) {
        try {
            while (state == State.PAUSED && !released && status.content_state != ContentState.CANCELED) {
                wait();
            }
        } catch (InterruptedException e) {
            return false;
        }
        return !released && status.content_state != ContentState.CANCELED;
    }

    private void download(ContentStatus status) {
        File file = new File(status.path, fileName(status.content));
        boolean whole = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(status.content.url).openConnection();
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLengthLong();
            long got = 0;
            report(status, ContentState.IN_PROGRESS, 0);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1 && proceed(status); n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                    got += n;
                    report(status, ContentState.IN_PROGRESS, length > 0 ? (int) (got * 100 / length) : 0);
                }
            }
            whole = proceed(status);
        } catch (IOException e) {
            report(status, ContentState.FAILING, status.downloaded_percentage);
            return;
        }
        if (whole) {
            report(status, ContentState.COMPLETED, 100);
        } else {
            file.delete();
        }
    }
}
