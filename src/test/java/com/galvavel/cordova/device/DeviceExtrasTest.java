/*
 * Exercises the DeviceExtras plugin through Host.exec: UI mode reporting, moving the task to the
 * back, window flags for each playback mode, the Enter key sent when the navigation bar returns in
 * exclusive mode, and the link between playback info and ForegroundService. The service test binds
 * a real service instance through ShadowApplication, then uses pause and resume to show that the
 * service starts and shows a notification only while the activity is paused with external
 * playback, and stops on resume, on ended playback, or when playback is no longer external.
 */
package com.galvavel.cordova.device;

import android.app.Notification;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import app.Host;
import app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceExtrasTest {
    static String ask(MainActivity a, String action, String args) throws Exception {
        Host.Callback cb = new Host.Callback(a);
        assertTrue(Host.exec(a, "DeviceExtras", action, args, cb));
        // Joins the status ordinal and the message, e.g. "1\"OK\"", where 1 is OK's ordinal.
        return String.valueOf(cb.last().getStatus()) + cb.last().getMessage();
    }

    @Test
    public void getUiModeAndMoveTaskToBack() throws Exception {
        assertEquals("1\"normal\"", ask(Host.start(), "getUiMode", "[]"));
        UiModeManager ui = RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class);
        shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // A new activity is started after the mode change, and getUiMode then reports television.
        MainActivity a = Host.start();
        assertEquals("1\"television\"", ask(a, "getUiMode", "[]"));
        assertEquals("1\"OK\"", ask(a, "moveTaskToBack", "[]"));
        // An unknown action returns false.
        assertFalse(Host.exec(a, "DeviceExtras", "nothing", "[]", new Host.Callback(a)));
    }

    @Test
    public void castingWhilePausedRunsTheForegroundService() throws Exception {
        // Built by hand instead of with Host.start, to keep the controller for pause and resume.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Host.idle();
        MainActivity a = c.get();
        DeviceExtras plugin = (DeviceExtras) Host.plugin(a, "DeviceExtras");
        ShadowApplication sa = shadowOf(a.getApplication());
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        Intent intent = new Intent(a, ForegroundService.class);
        // Registering the service's binder makes the plugin's bindService connect to this
        // instance, whose notifications the test can then read.
        sa.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(a, ForegroundService.class), service.onBind(intent));

        c.pause(); // no external playback: nothing starts
        Host.idle();
        assertNull(sa.getNextStartedService());
        c.resume();
        // org.json accepts unquoted keys and single-quoted strings, so the arguments are written
        // in JavaScript style.
        ask(a, "updatePlaybackInfo", "[{title:'News',subtitle:'Live',external:true}]");
        c.pause();
        Host.idle();
        assertEquals(intent.getComponent(), sa.getNextStartedService().getComponent());
        assertTrue(sa.getBoundServiceConnections().contains(plugin.serviceConnection));
        Notification n = shadowOf(service).getLastForegroundNotification();
        // The title stays "App"; the text is "Casting: subtitle - title".
        assertEquals("App", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Casting: Live - News", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.tv.R.drawable.notification, n.getSmallIcon().getResId());
        // ForegroundService sets a content intent only when "resume" is set, so the plugin asked
        // for tap-to-resume.
        assertNotNull(n.contentIntent);
        ask(a, "updatePlaybackInfo", "[{title:'Film',external:true}]");
        // Without a subtitle the text uses "Unknown program"; an update while paused replaces the
        // notification at once.
        assertEquals("Casting: Unknown program - Film", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

        c.resume();
        // Resuming stops the service.
        assertNotNull(sa.getNextStoppedService());
        c.pause();
        // ended:true stops the service while paused.
        ask(a, "updatePlaybackInfo", "[{title:'Film',external:true,ended:true}]");
        assertNotNull(sa.getNextStoppedService());
        ask(a, "updatePlaybackInfo", "[{title:'Film',external:true}]");
        ask(a, "updatePlaybackInfo", "[{subtitle:'Live'}]");
        // The update without external stopped the service started just before; no further stop is
        // queued and the connection is unbound.
        assertNotNull(sa.getNextStoppedService());
        assertNull(sa.getNextStoppedService());
        assertTrue(sa.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void setPlaybackModeSetsWindowFlagsAndSystemUi() throws Exception {
        MainActivity a = Host.start();
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN, notFull = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        int hide = View.SYSTEM_UI_FLAG_FULLSCREEN, nav = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Each row holds a mode name, the window flag expected from FLAG_FULLSCREEN and
        // FLAG_FORCE_NOT_FULLSCREEN, and the system UI bits expected; an unknown name such as
        // "other" leaves the screen non-fullscreen.
        Object[][] modes = {{"fullscreen", full, hide}, {"exclusive", full, hide | nav}, {"other", notFull, 0}};
        for (Object[] m : modes) {
            assertEquals("1\"OK\"", ask(a, "setPlaybackMode", "['" + m[0] + "']"));
            // Masked so that only these two flags are compared.
            assertEquals(m[1], a.getWindow().getAttributes().flags & (full | notFull));
            assertEquals(m[2], a.getWindow().getDecorView().getSystemUiVisibility() & (hide | nav));
        }
    }

    @Test
    public void navigationBarBackInExclusiveModeSendsEnter() throws Exception {
        MainActivity a = Host.start();
        View decor = a.getWindow().getDecorView();
        ask(a, "setPlaybackMode", "['fullscreen']");
        Host.js(a);
        // In fullscreen mode a visibility change sends nothing.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals("", Host.js(a));
        ask(a, "setPlaybackMode", "['exclusive']");
        // Navigation is still hidden, so nothing is sent.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals("", Host.js(a));
        // Once the navigation bar shows in exclusive mode, a keydown and keyup for Enter, code 13,
        // are sent to the page.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        String js = Host.js(a);
        assertTrue(js, js.contains("'keydown', { keyCode: 13, which: 13 }") && js.contains("'keyup', { keyCode: 13, which: 13 }"));
    }
}
