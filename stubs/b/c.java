// Stand-in for Activity Result's lifecycle observer of a registration: the callback takes results while the
// owner is started.
package b;

import android.app.Instrumentation;

import androidx.activity.k_2;
import androidx.fragment.app.C_2;
import androidx.lifecycle.Lifecycle.State;

public final class c {
    public final k_2 registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final C_2 contract;

    public c(k_2 registry, String key, ActivityResultCallback callback, C_2 contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    public void onStateChanged(State state) {
        if (state.compareTo(State.STARTED) >= 0) {
            // Unlike the real registry, results that came while stopped are not delivered on
            // start.
            registry.callbacks.put(key, this);
        } else {
            registry.callbacks.remove(key);
        }
    }

    public void deliver(Instrumentation.ActivityResult result) {
        callback.onActivityResult(contract.parseResult(result.getResultCode(), result.getResultData()));
    }
}
