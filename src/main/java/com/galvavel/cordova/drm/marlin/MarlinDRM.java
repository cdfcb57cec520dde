/*
 * Cordova plugin exposing a Marlin DRM runtime to JavaScript. The prepare and getContentURL
 * actions hand their work and the callback to runnables on Cordova's thread pool, so execute
 * returns at once, while getDeviceID reads the device id synchronously. Failures are reported as
 * JSON objects with a code and a reason, built by errorToJson.
 */
package com.galvavel.cordova.drm.marlin;

import android.content.Context;

import app.drm.MarlinInitRunnable;
import app.drm.PlaylistUrlRunnable;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.Runtime;
import com.quasaza.wasabi.media.PlaylistProxy;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarlinDRM extends CordovaPlugin
{
    public PlaylistProxy playlistProxy;

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        if (action.equals("prepare")) {
            boolean debug = args.getBoolean(0);
            // The runtime gets a private app directory named wasabi, which getDir creates if it is
            // absent.
            final String path = this.cordova.getActivity().getDir("wasabi", Context.MODE_PRIVATE).getAbsolutePath();

            this.cordova.getThreadPool().execute(new MarlinInitRunnable(this, debug, path, callbackContext));
            return true;
        } else if (action.equals("getContentURL")) {
            String url = args.getString(0);
            this.cordova.getThreadPool().execute(new PlaylistUrlRunnable(this, url, callbackContext));
            return true;
        } else if (action.equals("getDeviceID")) {
            ErrorCodeException error = null;
            try {
                callbackContext.success(Runtime.getProperty(Runtime.Property.NEMO_DEVICE_ID).toString());
                return true;
            } catch (ErrorCodeException e) {
                error = e;
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            callbackContext.error(this.errorToJson(error));
            return true;
        }
        return false;
    }

    public final JSONObject errorToJson(ErrorCodeException error) {
        // Example: an ErrorCodeException with code 5 gives code 5, with its localized message as
        // the reason.
        int status = (error != null) ? error.getErrorCode() : -1;
        String message = (error != null) ? error.getLocalizedMessage() : "Internal error";
        try {
            return new JSONObject()
                .put("code", status)
                .put("reason", message);
        } catch (JSONException e) {
        }
        return null;
    }
}
