package app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvavel.player.PlayerPlugin;

import d.f0.e.c_2;
import app.http.h;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkReceiver extends BroadcastReceiver {
    public final PlayerPlugin player;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Runs only when an active network exists.
        if (connMgr.getActiveNetworkInfo() != null) {
            // close and drop every pooled connection that is not in use
            h pool = player.httpClient.t;
            ArrayList<c_2> evicted = new ArrayList<>();
            // Entries are collected while pool is locked; the calls on them run after the lock is
            // released.
            synchronized (pool) {
                Iterator<c_2> iterator = pool.d_4.iterator();
                while (iterator.hasNext()) {
                    c_2 connection = iterator.next();
                    if (connection.n.isEmpty()) {
                        connection.k = true;
                        evicted.add(connection);
                        iterator.remove();
                    }
                }
            }
            for (c_2 connection : evicted) {
                d.f0.c_2.f(connection.e_4);
            }
        }
    }

    public NetworkReceiver(PlayerPlugin player) {
        super();
        this.player = player;
    }
}
