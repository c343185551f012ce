/*
 * Relays ConnectivityManager callbacks to a NetworkWatcher, reporting a lost network as null
 * capabilities so the watcher sees the change.
 */
package com.eltaza.roamingborders;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import support.NetworkWatcher;

/** Feeds default-network changes to its watcher; a lost network has no capabilities. */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final NetworkWatcher watcher;

    public NetworkCallbackImpl(NetworkWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        watcher.onCapabilitiesChanged(capabilities);
    }

    @Override
    public void onLost(Network network) {
        // A loss triggers the listener unless the last report was already null.
        watcher.onCapabilitiesChanged(null);
    }
}
