/*
 * Brings the Marlin runtime up on the thread that runs it and reports back through a Cordova
 * callback. It optionally allows rooted devices, initializes the runtime from initPath, sets a TLS
 * property, and personalizes the DRM engine if needed. It then signals success with no payload.
 * Error codes are turned into JSON by the owning MarlinDRM.
 */
package app.drm;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.Runtime;
import com.quasaza.wasabi.drm.Engine;
import com.galvavel.cordova.drm.marlin.MarlinDRM;

import org.apache.cordova.CallbackContext;

public class MarlinInitRunnable implements Runnable {
    public final MarlinDRM marlinDrm;
    public final boolean rooted;
    public final String initPath;
    public final CallbackContext callback;

    public MarlinInitRunnable(MarlinDRM marlinDrm, boolean rooted, String initPath, CallbackContext callback) {
        this.marlinDrm = marlinDrm;
        this.rooted = rooted;
        this.initPath = initPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (rooted) {
                Runtime.setProperty(Runtime.Property.ROOTED_OK, Boolean.TRUE);
            }
            Runtime.initialize(initPath);
            Runtime.setProperty(Runtime.Property.TLS_VERSION_MINOR_HIGH, 100);
            Engine engine = new Engine();
            // Personalizes only once; the engine is created just for this check and destroyed
            // straight after, also when the check fails.
            try {
                if (!engine.isPersonalized()) {
                    engine.personalize(null);
                }
            } finally {
                engine.destroy();
            }
            callback.success();
        } catch (ErrorCodeException error) {
            error.printStackTrace();
            callback.error(marlinDrm.errorToJson(error));
        } catch (NullPointerException error) {
            error.printStackTrace();
            callback.error(marlinDrm.errorToJson(null));
        }
    }
}
