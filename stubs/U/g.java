// Stand-in for ViewBinding's ViewBindings.findChildViewById.
package U;

import android.view.View;

public final class g {
    public static View p(View root, int id) {
        return root.findViewById(id);
    }
}
