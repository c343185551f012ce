// Stand-in for Activity Result's contracts; case 2, the only one used, is StartActivityForResult.
package androidx.fragment.app;

import android.app.Instrumentation;
import android.content.Intent;

public final class C_2 {
    public final int n;

    public C_2(int n) {
        this.n = n;
    }

    public Intent createIntent(Object input) {
        return (Intent) input;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
