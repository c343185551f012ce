// Stand-in for AppCompat's saved-state provider ("androidx:appcompat"): the delegate keeps no state of its own.
package e0;

import android.os.Bundle;

public final class a_2 {
    public a_2(f.h_2 activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
