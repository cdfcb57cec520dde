/*
 * Turns a media URL into one served by a shared HLS playlist proxy, starting that proxy on first
 * use, and returns the result through the Cordova callback.
 */
package app.drm;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.media.PlaylistProxy;
import com.galvavel.cordova.drm.marlin.MarlinDRM;

import org.apache.cordova.CallbackContext;

public class PlaylistUrlRunnable implements Runnable {
    public final MarlinDRM marlinDrm;
    public final String url;
    public final CallbackContext callback;

    public PlaylistUrlRunnable(MarlinDRM marlinDrm, String url, CallbackContext callback) {
        this.marlinDrm = marlinDrm;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // One proxy is created lazily, stored on marlinDrm once started and reused by later
            // calls.
            if (marlinDrm.playlistProxy == null) {
                PlaylistProxy playlistProxy = new PlaylistProxy();
                // If start throws, the proxy is never stored, so the next call tries to create one
                // again.
                playlistProxy.start();
                marlinDrm.playlistProxy = playlistProxy;
            }
            // Uses HLS with default source params. The returned string is the proxied URL, handed
            // back as the success value.
            String contentId = marlinDrm.playlistProxy.makeUrl(url, PlaylistProxy.MediaSourceType.HLS, new PlaylistProxy.MediaSourceParams());
            callback.success(contentId);
        } catch (ErrorCodeException error) {
            error.printStackTrace();
            callback.error(marlinDrm.errorToJson(error));
        }
    }
}
