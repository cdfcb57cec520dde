/*
 * Starts MainActivity and checks four things: the configuration registered the Chromecast and
 * MarlinDRM plugins under their classes, PlayerPlugin and DeviceExtras were created at start, and
 * the web view's container sits above a PlayerView in one frame. Registration is read from the
 * plugin entries. Creation is read from PluginManager's private pluginMap, and its null values are
 * dropped before printing.
 */
package app;

import android.view.View;
import android.view.ViewGroup;

import com.galvavel.cordova.device.DeviceExtras;
import com.galvavel.player.PlayerPlugin;
import com.google.android.exoplayer2.ui.PlayerView;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsThePluginsAndPutsTheWebViewInThePlayersFrame() {
        MainActivity activity = Host.start();
        PluginManager plugins = Host.webView(activity).getPluginManager();
        Map<String, String> registered = new TreeMap<>();
        for (PluginEntry entry : plugins.getPluginEntries()) {
            registered.put(entry.service, entry.pluginClass);
        }
        @SuppressWarnings("unchecked")
        Map<String, CordovaPlugin> loaded = (Map<String, CordovaPlugin>) Host.field(PluginManager.class, plugins, "pluginMap");
        System.out.println("Registered plugins: " + registered);
        // A copy is filtered, so the map the assertions read keeps its null entries.
        Map<String, CordovaPlugin> started = new TreeMap<>(loaded);
        started.values().removeIf(Objects::isNull);
        System.out.println("Plugins loaded at start: " + started.keySet());

        assertEquals("com.galvavel.cordova.chromecast.Chromecast", registered.get("Chromecast"));
        assertEquals("com.galvavel.cordova.drm.marlin.MarlinDRM", registered.get("MarlinDRM"));
        assertTrue(loaded.get("PlayerPlugin") instanceof PlayerPlugin);
        assertTrue(loaded.get("DeviceExtras") instanceof DeviceExtras);

        View webView = Host.webView(activity).getView();
        // The web view's parent is its container, and the container's parent is the frame it
        // shares with the player.
        ViewGroup frame = (ViewGroup) webView.getParent().getParent();
        // The child at index 0 is drawn first, so the player lies below the page's container at
        // index 1.
        assertTrue(frame.getChildAt(0) instanceof PlayerView);
        assertEquals(webView.getParent(), frame.getChildAt(1));
    }
}
