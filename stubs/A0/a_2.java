// Stand-in for Core's WindowCompat.setDecorFitsSystemWindows.
package A0;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class a_2 {
    public static void F0(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        } else {
            // Replaces all flags, where Core changes only these two.
            window.getDecorView().setSystemUiVisibility(decorFitsSystemWindows ? 0
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
