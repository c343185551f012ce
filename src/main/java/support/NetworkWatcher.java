/*
 * Keeps the last reported capabilities in state and runs the listener only when a new report
 * differs from it.
 */
package support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.eltaza.roamingborders.NetworkCallbackImpl;

import java.util.Objects;

/** Tells its listener when the default network's capabilities change. */
public final class NetworkWatcher {
    public final ConnectivityManager connectivityManager;
    public final Runnable listener;
    public NetworkCallbackImpl callback;
    /**
     * Starts as null, so a first report of null does not fire the listener, while the first real
     * capabilities do.
     */
    public Object state;

    public NetworkWatcher(Context context, Runnable listener) {
        this.connectivityManager = context.getSystemService(ConnectivityManager.class);
        this.listener = listener;
    }

    public void onCapabilitiesChanged(NetworkCapabilities capabilities) {
        // Objects.equals also handles a null on either side.
        if (!Objects.equals(state, capabilities)) {
            state = capabilities;
            listener.run();
        }
    }
}
