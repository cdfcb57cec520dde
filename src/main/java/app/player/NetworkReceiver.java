/*
 * Reacts to connectivity broadcasts by clearing the player's shared HTTP connection pool whenever
 * a network is active, so later requests open fresh connections.
 */
package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvavel.player.PlayerPlugin;

public class NetworkReceiver extends BroadcastReceiver {
    public final PlayerPlugin player;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network nothing is evicted, and the pool is left as it is.
        if (connMgr.getActiveNetworkInfo() != null) {
            // close and drop every pooled connection that is not in use
            player.httpClient.connectionPool().evictAll();
        }
    }

    public NetworkReceiver(PlayerPlugin player) {
        super();
        this.player = player;
    }
}
