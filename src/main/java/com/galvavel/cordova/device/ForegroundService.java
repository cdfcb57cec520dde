/*
 * Holds an ongoing foreground notification while playback runs on another device. A client binds,
 * gets this instance through LocalBinder.getService, and calls updateNotification with a JSON
 * object. Each call rebuilds the notification and calls startForeground again with the same
 * NOTIFICATION_ID, so a later call replaces the shown notification rather than adding a second
 * one.
 */
package com.galvavel.cordova.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONObject;

/**
 * Keeps the app in the foreground while playback runs elsewhere (casting), showing what
 * DeviceExtras.getNotification describes.
 */
public class ForegroundService extends Service
{
    public static final String CHANNEL_ID = "playback";
    public static final int NOTIFICATION_ID = 1;

    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder
    {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind gets the same binder, so every client reaches this one service instance.
        return binder;
    }

    /**
     * Shows title and text with the drawable named by "icon"; "resume" makes a tap bring the app
     * back, and "hidden" lowers the priority.
     */
    public void updateNotification(JSONObject info)
    {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Android 8 and later show nothing without a channel. Creating a channel whose id
            // already exists only updates its name, which here is the latest title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, info.optString("title"), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(info.optString("title"))
                .setContentText(info.optString("text"))
                .setSmallIcon(getResources().getIdentifier(info.optString("icon"), "drawable", getPackageName()))
                .setPriority(info.optBoolean("hidden") ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT)
                .setOngoing(true);
        if (info.optBoolean("resume")) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Without
            // "resume", tapping the notification does nothing.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        startForeground(NOTIFICATION_ID, builder.build());
    }
}
