// Stand-in for an R8-merged lambda of the profile installer: case 2 reports an event to the loader's listener.
package androidx.activity;

import app.asset.AssetFileLoader;

import java.io.Serializable;

public final class j_2 implements Runnable {
    public final AssetFileLoader loader;
    public final int code;
    public final Serializable payload;
    public final int n;

    public j_2(AssetFileLoader loader, int code, Serializable payload, int n) {
        this.loader = loader;
        this.code = code;
        this.payload = payload;
        this.n = n;
    }

    @Override
    public void run() {
        switch (n) {
            case 2:
                loader.callback.onEvent(code, payload);
                return;
        }
    }
}
