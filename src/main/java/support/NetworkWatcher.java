package support;

import android.content.Context;
import android.net.NetworkCapabilities;

import java.util.Objects;

/** Tells its listener when the default network's capabilities change. */
public final class NetworkWatcher {
    public final Object connectivityManager;
    public final Runnable listener;
    public Object callback;
    public Object state;

    public NetworkWatcher(Context context, Runnable listener) {
        this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
    }

    public void onCapabilitiesChanged(NetworkCapabilities capabilities) {
        if (!Objects.equals(state, capabilities)) {
            state = capabilities;
            listener.run();
        }
    }
}
