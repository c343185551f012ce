// Stand-in for AppCompat's activity base (AppCompatActivity over ComponentActivity): lifecycle, activity
// result registry, saved-state providers and context-available listeners.
package f;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle.State;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class h_2 extends Activity {
    public final SavedStateController i = new SavedStateController();
    public final androidx.activity.k_2 n = new androidx.activity.k_2(this);
    public final androidx.lifecycle.t_2 f_3 = new androidx.lifecycle.t_2();
    public final AtomicInteger m_3 = new AtomicInteger();
    private final ArrayList<g> contextListeners = new ArrayList<>();

    /** Adds a listener that runs when the activity is created, before onCreate's body. */
    public final void h(g listener) {
        // A listener added after onCreate never runs in this stub, whereas ComponentActivity calls
        // it at once.
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (g listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
        f_3.moveTo(State.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        f_3.moveTo(State.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_3.moveTo(State.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        f_3.moveTo(State.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        f_3.moveTo(State.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        f_3.moveTo(State.DESTROYED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!n.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (java.util.Map.Entry<String, e0.a_2> provider : i.b.providers.entrySet()) {
            // Each bundle goes straight into outState under its own key, not nested under one
            // registry key as in AndroidX.
            outState.putBundle(provider.getKey(), provider.getValue().saveState());
        }
    }

    /** Holds the saved-state registry. */
    public static final class SavedStateController {
        public final SavedStateRegistry b = new SavedStateRegistry();
    }

    /** Saved-state providers by key; each one's bundle is saved under its key. */
    public static final class SavedStateRegistry {
        public final LinkedHashMap<String, e0.a_2> providers = new LinkedHashMap<>();

        public void e(String key, e0.a_2 provider) {
            // A repeated key replaces the provider here, whereas AndroidX's registry throws
            // IllegalArgumentException.
            providers.put(key, provider);
        }
    }
}
