// Stand-in for Core's ActivityCompat.requestPermissions.
package C;

import android.app.Activity;

public final class e_2 {
    public static void h(Activity activity, String[] permissions, int requestCode) {
        // No check for empty names, which Core rejects.
        activity.requestPermissions(permissions, requestCode);
    }
}
