/*
 * Test helpers that start MainActivity under Robolectric, reach Cordova internals by reflection,
 * call plugin actions directly and collect what the plugins send back. Results arrive two ways:
 * through a Callback, which stores each PluginResult instead of forwarding it, and as JavaScript
 * in the web view's native-to-JS queue, which js drains. Work posted to the main looper runs only
 * when idle is called, so start, exec and Callback.await each call idle after acting.
 */
package app;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Runs app.MainActivity, the Cordova host, under Robolectric and reads what its plugins send. */
public final class Host {
    public static MainActivity start() {
        // setup runs create, start, postCreate and resume; visible attaches the window so views
        // get laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CordovaWebView webView(MainActivity activity) {
        // appView is not public on CordovaActivity, so it is read by reflection.
        return (CordovaWebView) field(CordovaActivity.class, activity, "appView");
    }

    public static CordovaPlugin plugin(MainActivity activity, String service) {
        return webView(activity).getPluginManager().getPlugin(service);
    }

    /** Calls the plugin's action as the bridge would, then runs what it posted to the UI thread. */
    public static boolean exec(MainActivity activity, String service, String action, String jsonArgs, Callback callback) throws Exception {
        // The returned flag is false when the plugin does not know the action; results come
        // through the callback, not through this flag.
        boolean handled = plugin(activity, service).execute(action, new JSONArray(jsonArgs), callback);
        idle();
        return handled;
    }

    /** The JavaScript sent to the page since the last call. No page runs here, so the queue is read directly. */
    public static String js(MainActivity activity) {
        NativeToJsMessageQueue queue = queue(activity);
        StringBuilder sent = new StringBuilder();
        // popAndEncode returns null once the queue is empty, so the loop joins every pending
        // message and leaves the queue empty for the next call.
        for (String part = queue.popAndEncode(false); part != null; part = queue.popAndEncode(false)) {
            sent.append(part);
        }
        return sent.toString();
    }

    /** Opens the bridge as the page's script would, so that sent JavaScript is kept. */
    static NativeToJsMessageQueue queue(MainActivity activity) {
        NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field(webView(activity).getClass(), webView(activity), "nativeToJsMessageQueue");
        if (!queue.isBridgeEnabled()) {
            // Index 0 picks the queue's first bridge mode. It is set only when no bridge is
            // enabled, so a mode chosen earlier is left in place.
            queue.setBridgeMode(0);
        }
        return queue;
    }

    public static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test directly, so callers need not handle
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** A CallbackContext that keeps each result. */
    public static final class Callback extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();

        public Callback(MainActivity activity) {
            // "test" is the callback id; it matters only to the web view, which no longer sees
            // results once sendPluginResult is overridden.
            super("test", webView(activity));
        }

        @Override
        public synchronized void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        public synchronized List<String> messages() {
            List<String> messages = new ArrayList<>();
            for (PluginResult result : results) {
                messages.add(result.getMessage());
            }
            return messages;
        }

        public synchronized PluginResult last() {
            // Returns null when no result has come yet, so callers that call last().getMessage()
            // fail with a NullPointerException.
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }

        /** Runs posted UI work until at least count results came, for 5 s at most. */
        public boolean await(int count) throws InterruptedException {
            // 500 rounds with a 10 ms sleep give the 5 s limit. Each round first runs posted
            // main-thread work, because results posted there arrive only then. The lock is held
            // only for the check, so worker threads can add results while the loop sleeps.
            for (int i = 0; i < 500; i++) {
                idle();
                synchronized (this) {
                    if (results.size() >= count) {
                        return true;
                    }
                }
                Thread.sleep(10);
            }
            return false;
        }
    }
}
