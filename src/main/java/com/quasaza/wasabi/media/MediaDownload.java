package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;

/**
 * Media download functionality backed by a native downloader.
 */
public class MediaDownload {
    /**
     * Set by the constructor and reset to 0 by release; finalize treats 0 as already released.
     */
    public long nativeHandle;

    /**
     * <p>Enum describing the possible states of the downloader.</p>
     */
    public enum State {
        /**
         * <p>Downloading is paused.</p>
         */
        PAUSED,

        /**
         * <p>Downloading is running.</p>
         */
        RUNNING
    }

    /**
     * <p>Enum describing the possible states of downloaded content.</p>
     */
    public enum ContentState {
        /**
         * <p>The content is pending.</p>
         */
        PENDING,

        /**
         * <p>The content is being downloaded.</p>
         */
        IN_PROGRESS,

        /**
         * <p>The content has encountered an error.</p>
         */
        FAILING,

        /**
         * <p>The content was canceled.</p>
         */
        CANCELED,

        /**
         * <p>The content was completely downloaded.</p>
         */
        COMPLETED
    }

    /**
     * <p>The source type of the contents to be downloaded.</p>
     */
    public enum SourceType {
        /**
         * <p>Id value for DASH source</p>
         */
        DASH,

        /**
         * <p>Id value for Single File source</p>
         */
        SINGLE_FILE
    }

    /**
     * <p>Base class for content metadata.</p>
     */
    public static class ContentBase {
        public SourceType type;

        public String url;
    }

    /**
     * <p>The specific DASH content metadata.</p>
     */
    public static class DashContent extends ContentBase {

        /**
         * <p>The desired tracks.</p>
         */
        public String[] track;

        /**
         * <p>Media file name.</p>
         */
        public String media_file_name;

        /**
         * <p>Subtitles file name.</p>
         */
        public String subtitles_file_name;
    }

    /**
     * <p>Single file content metadata.</p>
     */
    public static class SingleFileContent extends ContentBase {

        /**
         * <p>Media file name.</p>
         */
        public String media_file_name;
    }

    /**
     * <p>Content progress status to be notified by the listener.</p>
     */
    public static class ContentStatus {

        /**
         * <p>The downloaded percentage of the media.</p>
         */
        public int downloaded_percentage;

        /**
         * <p>State of the downloaded content.</p>
         */
        public ContentState content_state;

        /**
         * <p>The content metadata.</p>
         */
        public ContentBase content;

        /**
         * <p>The path where the files were saved to.</p>
         */
        public String path;
    }

    /**
     * <p>Download constraints details.</p>
     */
    public static class Constraints {
        /**
         * <p>The maximum bandwidth in bits per second.</p>
         */
        public int max_bandwidth_bps;

        /**
         * <p>The maximum number of connections.</p>
         */
        public int max_connections;
    }

    /**
     * <p>Downloader status details.</p>
     */
    public static class Status {

        /**
         * <p>The downloader state.</p>
         */
        public State state;
        public Constraints constraints;
        public String[] path;
    }

    /**
     * <p>The downloader status change listener.</p>
     */
    public interface Listener {

        /**
         * <p>Notify one content status change.</p>
         * @param progress
         */
        void progress(ContentStatus progress);

        /**
         * <p>Notify a downloader state change.</p>
         * @param state
         */
        void state(State state);
    }

    /**
     * <p>Obtains the native downloader handle.</p>
     */
    public MediaDownload() throws ErrorCodeException {
        // The native call writes the handle into the one-slot out array.
        final long[] result = new long[1];
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.get(result));
        this.nativeHandle = result[0];
    }

    /**
     * <p>Adds the specified content</p>
     * @param path - identifier
     * @param content - metadata
     */
    public void addContent(String path, ContentBase content)
        throws ErrorCodeException
    {
        // Every wrapper passes nativeHandle as it stands and turns a failing native result into
        // ErrorCodeException.
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.addContent(nativeHandle, path, content));
    }

    /**
     * <p>Cancels the content.</p>
     * @param path - identifier
     */
    public void cancelContent(String path) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.cancelContent(nativeHandle, path));
    }

    /**
     * <p>Pause content downloading.</p>
     */
    public void pause() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.pause(nativeHandle));
    }

    /**
     * <p>Queries the content status.</p>
     * @param path - identifier
     * @return current progress status for the content
     */
    public ContentStatus queryContentStatus(String path) throws ErrorCodeException {
        // Returns the slot as the native call left it, which is null if nothing was written.
        final ContentStatus[] result = new ContentStatus[1];
        ErrorCodeException.checkResult(
                com.quasaza.wasabi.media.jni.MediaDownload.queryContentStatus(nativeHandle, path, result));
        return result[0];
    }

    /**
     * <p>Queries the downloader for its status.</p>
     * @return current downloader status
     */
    public Status queryStatus() throws ErrorCodeException {
        // Like queryContentStatus, this returns null when the native call writes nothing.
        final Status[] result = new Status[1];
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.queryStatus(nativeHandle, result));
        return result[0];
    }

    /**
     * <p>Release all resources associated with the downloader</p>
     */
    public void release() throws ErrorCodeException {
        // The handle is zeroed only after the native release succeeds; when checkResult throws, it
        // is kept.
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.release(nativeHandle));
        nativeHandle = 0;
    }

    /**
     * <p>Remove previously set status listener</p>
     */
    public void removeListener() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.removeListener(nativeHandle));
    }

    /**
     * <p>Resume content downloading.</p>
     */
    public void resume() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.resume(nativeHandle));
    }

    /**
     * <p>Set new download constraints.</p>
     * @param constraints
     */
    public void setConstraints(Constraints constraints) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.setConstraints(nativeHandle, constraints));
    }

    /**
     * <p>Set the downloader state listener.</p>
     * @param listener
     */
    public void setListener(Listener listener) throws ErrorCodeException {
        // A null listener is rejected before any native call; removeListener is the way to clear
        // one.
        if (listener == null) {
            throw new NullPointerException("listener must not be null");
        }
        ErrorCodeException.checkResult(com.quasaza.wasabi.media.jni.MediaDownload.setListener(nativeHandle, listener));
    }

    /**
     * Releases the native downloader only when release has not been called already.
     */
    @Override
    public void finalize() {
        if (nativeHandle == 0) {
            return;
        }

        try {
            release();
            nativeHandle = 0;
        } catch (Exception ignored) {
            return;
        }
    }
}
