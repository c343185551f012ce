// Stand-in for Activity Result's ActivityResultRegistry: request codes by key and the started callbacks.
package androidx.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class k_2 {
    public final Activity activity;
    public final LinkedHashMap<String, b.e_2> c_2 = new LinkedHashMap<>();
    public final HashMap<String, Integer> requestCodes = new HashMap<>();
    public final HashMap<String, b.c> callbacks = new HashMap<>();
    private int nextRequestCode = 0x10000;

    public k_2(Activity activity) {
        this.activity = activity;
    }

    /** Gives the key a request code unless it has one. */
    public void d(String key) {
        if (!requestCodes.containsKey(key)) {
            requestCodes.put(key, nextRequestCode++);
        }
    }

    /** Hands a result to the callback registered for the request code; false when no key has it. */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        for (String key : requestCodes.keySet()) {
            if (requestCodes.get(key) == requestCode) {
                b.c callback = callbacks.get(key);
                if (callback != null) {
                    callback.deliver(new Instrumentation.ActivityResult(resultCode, data));
                }
                return true;
            }
        }
        return false;
    }
}
