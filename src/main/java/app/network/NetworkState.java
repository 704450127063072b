/*
 * Tracks which networks are up through networkCallback. Each onAvailable adds the network and each
 * onLost removes it, so a non-empty set means at least one network has been reported available and
 * not yet lost.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide network state: networkCallback, registered by AppUtils.initNetworkMonitor, keeps
 * callbacks holding the networks that are currently available.
 */
public final class NetworkState {
    public ConnectivityManager connectivityManager;
    /**
     * A concurrent set, because the callbacks may run on a different thread from the code that
     * reads it; a network reported twice keeps one entry.
     */
    public final Set<Network> callbacks = ConcurrentHashMap.newKeySet();

    public final ConnectivityManager.NetworkCallback networkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    callbacks.add(network);
                }

                @Override
                public void onLost(Network network) {
                    callbacks.remove(network);
                }
            };
}
