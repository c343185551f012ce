/*
 * Writes the asset write's events to the log: a warning for a compressed asset, and a debug line
 * with each code and payload.
 */
package events;

import android.util.Log;

import app.asset.LoadListener;

import java.io.Serializable;

/** Logs the asset version write's events. */
public final class EventSink implements LoadListener {
    @Override
    public void onCompressedAsset() {
        Log.w("AssetVersions", "the asset is stored compressed");
    }

    @Override
    public void onEvent(int code, Serializable payload) {
        Log.d("AssetVersions", "event " + code + ": " + payload);
    }
}
