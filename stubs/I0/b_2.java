// Stand-in for an R8-merged lambda of Material; case 2 opens a dropdown when its view gains focus.
package I0;

import android.view.View;
import android.widget.AutoCompleteTextView;

public final class b_2 implements View.OnFocusChangeListener {
    public final int n;
    public final Object owner;

    public b_2(int n, Object owner) {
        this.n = n;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (n) {
            case 2:
                if (hasFocus) {
                    ((AutoCompleteTextView) view).showDropDown();
                }
                return;
        }
    }
}
