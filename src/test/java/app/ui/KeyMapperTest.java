/*
 * Checks the key listener that a plugin sets on the web view. Remote keys reach the page as a
 * keydown and keyup pair with mapped codes. The menu key and repeated presses are consumed without
 * sending anything, and keys from the soft keyboard are passed on.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.Host;
import app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class KeyMapperTest {
    /**
     * Field initializers run for each test instance, so every test gets a freshly started
     * activity.
     */
    MainActivity a = Host.start();
    View web = Host.webView(a).getView();
    // Robolectric's WebView has no engine to pass keys on: call the plugin's listener as View.dispatchKeyEvent does
    View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");

    boolean press(int action, int code, int repeat, int flags) {
        // The arguments are down time, event time, action, code, repeat count, meta state, device
        // id, scan code and flags; only action, code, repeat and flags vary.
        return keys.onKey(web, code, new KeyEvent(0, 0, action, code, repeat, 0, -1, 0, flags));
    }

    @Test
    public void remoteKeysReachThePageOthersAreConsumedOrPassed() {
        // Drains JavaScript sent during start, so the checks below see only key output.
        Host.js(a);
        int[][] mapped = {{KeyEvent.KEYCODE_GUIDE, 69}, {KeyEvent.KEYCODE_F1, 73}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 80}, {KeyEvent.KEYCODE_DVR, 67}};
        for (int[] k : mapped) {
            assertTrue(press(KeyEvent.ACTION_DOWN, k[0], 0, 0));
            assertTrue(press(KeyEvent.ACTION_UP, k[0], 0, 0));
            String js = Host.js(a);
            // Each row maps an Android key code to the code sent for both keydown and keyup, e.g.
            // KEYCODE_F1 to 73.
            assertTrue(js, js.contains("'keydown', { keyCode: " + k[1] + ", which: " + k[1] + " }"));
            assertTrue(js, js.contains("'keyup', { keyCode: " + k[1] + ", which: " + k[1] + " }"));
        }
        assertTrue(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0, 0));
        // A repeat count of 1 is consumed without an event.
        assertTrue(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE, 1, 0));
        // Soft-keyboard keys return false, so the web view handles them itself.
        assertFalse(press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE, 0, KeyEvent.FLAG_SOFT_KEYBOARD));
        // None of the last three presses sent anything to the page.
        assertEquals("", Host.js(a));
    }
}
