/*
 * Cordova plugin that reports the UI mode, moves the task to the background, records a playback
 * mode and tracks playback info so that a ForegroundService with a casting notification runs while
 * the app is paused. The flags paused, playing and bound are set by execute and by the pause and
 * resume callbacks, and they decide when startCastService binds and starts the service and when
 * stopCastService tears it down. Once the service connects, the connection callback stores it and
 * pushes a notification built from playbackInfo, and later updatePlaybackInfo calls refresh it. It
 * also installs a key listener on the web view and, in exclusive playback mode, replays a key
 * press when the navigation bar becomes visible.
 */
package com.galvavel.cordova.device;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.View;

import app.ui.ImmersiveModeRunnable;
import app.ui.KeyMapper;
import app.ui.KeyboardWatcher;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceExtras extends CordovaPlugin
{

    public static final String TAG = "DeviceExtras";
    /**
     * Holds the raw value of UiModeManager.getCurrentModeType and stays 0 when the manager is
     * unavailable, which getUiMode then reports as normal.
     */
    public int uiMode = 0;

    /**
     * Set by setPlaybackMode; the value exclusive enables the key replay installed in
     * pluginInitialize.
     */
    public String playbackMode;

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException
    {
        if (action.equals("setPlaybackMode")) {
            this.playbackMode = args.getString(0);
            this.cordova.getActivity().runOnUiThread(new ImmersiveModeRunnable(this));
        } else if (action.equals("updatePlaybackInfo")) {
            JSONObject metadata = args.getJSONObject(0);
            // Metadata with neither a title nor a currentTime key counts as no playback info,
            // which stops the service below.
            if (metadata.optString("title", null) == null && !metadata.has("currentTime"))
                metadata = null;
            this.playbackInfo = metadata;
            if (this.playbackInfo != null) {
                final boolean external = this.playbackInfo.optBoolean("external");
                final boolean ended = this.playbackInfo.optBoolean("ended");

                // The service is kept only for external playback that has not ended. Playing
                // becomes false, so the service starts now if the app is already paused, or on the
                // next onPause, and an already connected service just gets a fresh notification.
                // Example: external true and ended false while paused starts and binds the
                // service; ended true stops it and sets playing back to true.
                if (external && !ended) {
                    this.playing = false;
                    if (this.paused) this.startCastService();
                    if (this.service != null) this.service.updateNotification(this.getNotification());
                } else {
                    this.stopCastService();
                    this.playing = true;
                }
            } else {
                this.stopCastService();
                this.playing = true;
            }
        } else if (action.equals("getUiMode")) {
            String modeName;
            // Only the type bits are compared, so a television mode maps to television and every
            // other type, including the default 0, maps to normal.
            switch (this.uiMode & Configuration.UI_MODE_TYPE_MASK) {
                case Configuration.UI_MODE_TYPE_TELEVISION:
                    modeName = "television";
                    break;
                default:
                    modeName = "normal";
                    break;
            }
            callbackContext.success(modeName);
            // Returns early so the generic success at the end of execute is not sent a second
            // time.
            return true;
        } else if (action.equals("moveTaskToBack")) {
            if (this.cordova.getActivity().moveTaskToBack(true)) {
                callbackContext.success();
            } else {
                callbackContext.error("failed to move activity");
            }
            return true;
        } else {
            return false;
        }

        // Reached only by setPlaybackMode and updatePlaybackInfo, which reply with an empty
        // success.
        callbackContext.success();
        return true;
    }

    @Override
    public void onResume(boolean multitasking)
    {
        super.onResume(multitasking);
        // Returning to the foreground clears paused and tears down the service; stopCastService
        // does nothing when no bind was made.
        this.paused = false;
        this.stopCastService();
        this.cordova.getActivity().runOnUiThread(new ImmersiveModeRunnable(this));
    }

    @Override
    public void pluginInitialize()
    {
        final Activity activity = this.cordova.getActivity();
        UiModeManager uiModeManager = (UiModeManager)activity.getSystemService(Context.UI_MODE_SERVICE);
        this.webView.getView().setOnKeyListener(new KeyMapper(this));
        if (uiModeManager != null)
            this.uiMode = uiModeManager.getCurrentModeType();
        new KeyboardWatcher(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The listener is installed on the UI thread because it touches the window's decor
                // view.
                DeviceExtras.this.cordova.getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    public void onSystemUiVisibilityChange(int flags) {
                        // When the navigation bar is shown in exclusive mode (the hide-navigation
                        // flag is cleared), synthetic keydown and keyup events with key code 13
                        // are fired at the focused page element through jQuery.
                        if ("exclusive".equals(DeviceExtras.this.playbackMode) && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
                            DeviceExtras.this.webView.sendJavascript("$(document.activeElement).trigger($.Event( 'keydown', { keyCode: 13, which: 13 } ));$(document.activeElement).trigger($.Event( 'keyup', { keyCode: 13, which: 13 } ));");
                    }
                });
            }
        });
    }

    /**
     * Paused mirrors the activity lifecycle, and playing is false only while external, unfinished
     * playback is reported. Bound records that a bind was attempted and guards both
     * startCastService and stopCastService.
     */
    public boolean paused = false;
    public boolean playing = true;
    public JSONObject playbackInfo;

    public boolean bound = false;

    public final void startCastService()
    {
        // Starts nothing while playing is true or while already bound, so repeated onPause calls
        // do not bind twice.
        if (!this.playing && !this.bound) {
            final Activity activity = this.cordova.getActivity();
            final Intent intent = new Intent(activity, ForegroundService.class);
            try {
                // Binding gives the plugin a handle for notification updates, while startService
                // keeps the service running as a started service apart from the binding.
                activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                activity.startService(intent);
            } catch (Exception e) {
                // failures to bind or start the service are ignored
            }
            this.bound = true;
        }
    }

    public final void stopCastService()
    {
        // Without a prior bind there is nothing to unbind, and unbindService throws for a
        // connection that was never registered.
        if (!this.bound) {
            return;
        }

        final Activity activity = this.cordova.getActivity();
        final Intent intent = new Intent(activity, ForegroundService.class);
        activity.unbindService(this.serviceConnection);
        activity.stopService(intent);
        this.bound = false;
        // Clearing service stops updatePlaybackInfo from pushing notifications to a torn-down
        // instance, since onServiceDisconnected is not called on a normal unbind.
        this.service = null;
    }

    public ForegroundService service;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        // Called asynchronously after bindService; the binder is cast to the service's local
        // binder, which works only for a service in this process, and the current notification is
        // pushed at once.
        public void onServiceConnected(ComponentName className, IBinder service) {
            final ForegroundService.LocalBinder binder = (ForegroundService.LocalBinder)service;
            DeviceExtras.this.service = binder.getService();
            DeviceExtras.this.service.updateNotification(DeviceExtras.this.getNotification());
        }

        public void onServiceDisconnected(ComponentName className) {
            DeviceExtras.this.service = null;
        }
    };

    /**
     * Returns an empty object when no playback info is stored. Otherwise the title is the app
     * label, taken from its string resource or from the non-localized label. The text joins the
     * optional casting_message string (default Casting) with the subtitle and the title; for
     * example, a missing subtitle and the title News give Casting: Unknown program - News.
     */
    public JSONObject getNotification() {
        final JSONObject notification = new JSONObject();
        if (this.playbackInfo != null) {
            final Context context = this.cordova.getActivity();
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String applicationName = applicationInfo.labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(applicationInfo.labelRes);
            int messageId = context.getResources().getIdentifier("casting_message", "string", applicationInfo.packageName);
            final String message = messageId == 0 ? "Casting" : context.getString(messageId);
            try {
                notification.put("title", applicationName);
                notification.put("text", message + ": " + this.playbackInfo.optString("subtitle", "Unknown program") + " - " + this.playbackInfo.optString("title", "Unknown channel"));
                notification.put("resume", true);
                notification.put("hidden", false);
                notification.put("icon", "notification");
            } catch (JSONException e) {
            }
        }
        return notification;
    }

    @Override
    public void onDestroy()
    {
        // The service is unbound and stopped before the plugin goes away so that the service
        // connection is not leaked.
        this.stopCastService();

        super.onDestroy();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        // Marking paused lets later updatePlaybackInfo calls start the service in the background;
        // startCastService itself still requires playing to be false.
        this.paused = true;
        this.startCastService();
    }

}
