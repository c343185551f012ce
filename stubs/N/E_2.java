// Stand-in for Core's ViewCompat.setOnApplyWindowInsetsListener.
package N;

import android.view.View;

public final class E_2 {
    public static void l(View view, View.OnApplyWindowInsetsListener listener) {
        // Sets the platform listener directly, unlike Core's ViewCompat, which wraps a listener
        // taking WindowInsetsCompat.
        view.setOnApplyWindowInsetsListener(listener);
    }
}
