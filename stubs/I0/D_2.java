// Stand-in for an R8-merged lambda of Material; case 12 pads the view by the system bars.
package I0;

import android.view.View;
import android.view.WindowInsets;

public final class D_2 implements View.OnApplyWindowInsetsListener {
    public final int n;

    public D_2(int n) {
        this.n = n;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (n) {
            case 12:
                android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return insets;
    }
}
