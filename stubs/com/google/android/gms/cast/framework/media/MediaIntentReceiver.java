/*
 * Stand-in for the Cast SDK's receiver of media notification buttons; the stand-in posts no
 * notification, so nothing is sent to it.
 */
package com.google.android.gms.cast.framework.media;

/**
 * Extends nothing here; the Cast SDK's receiver is a BroadcastReceiver.
 */
public class MediaIntentReceiver {
}
