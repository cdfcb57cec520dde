/*
 * Intercepts hardware keys on a view and re-emits a few of them as jQuery keydown and keyup events
 * on the web view's focused element, each with its own key code.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.galvavel.cordova.device.DeviceExtras;

public class KeyMapper implements View.OnKeyListener {
    public final DeviceExtras extras;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getFlags() & KeyEvent.FLAG_SOFT_KEYBOARD) == KeyEvent.FLAG_SOFT_KEYBOARD) {
            // ignore events originating from soft keyboard
            return false;
        } else if (event.getRepeatCount() > 0) {
            // Repeats of any key, mapped or not, are consumed, so a held key fires only one
            // keydown.
            return true;
        }

        int which;
        switch (keyCode) {
            // Menu is consumed without reaching the page.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_GUIDE:
                which = 69;
                break;
            case KeyEvent.KEYCODE_F1:
                which = 73;
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                which = 80;
                break;
            case KeyEvent.KEYCODE_DVR:
                which = 67;
                break;
            default:
                which = 0;
        }

        // A mapped key consumes every action, including ones other than down or up, so the system
        // never sees it. Unmapped keys return false for default handling.
        if (which != 0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                extras.webView.sendJavascript("$(document.activeElement).trigger($.Event( 'keydown', { keyCode: " + which + ", which: " + which + " } ));");
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                extras.webView.sendJavascript("$(document.activeElement).trigger($.Event( 'keyup', { keyCode: " + which + ", which: " + which + " } ));");
                return true;
            }
            return true;
        }
        return false;
    }

    public KeyMapper(DeviceExtras extras) {
        this.extras = extras;
    }
}
