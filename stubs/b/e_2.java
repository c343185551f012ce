// Stand-in for Activity Result's lifecycle container: the lifecycle and the observers added to it for a key.
package b;

import androidx.lifecycle.t_2;

import java.util.ArrayList;

public final class e_2 {
    public final t_2 a;
    public final ArrayList<c> b = new ArrayList<>();

    public e_2(t_2 lifecycle) {
        this.a = lifecycle;
    }
}
