// Stand-in for RecyclerView's RecyclerView.Adapter: d creates a holder, c binds it, a() counts the items,
// a.b() reports that the data changed.
package d0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class B_2 {
    public final Observable a = new Observable();

    public abstract Z_2 d(ViewGroup parent);

    public abstract void c(Z_2 holder, int position);

    public abstract int a();

    /** Tells the attached view that the data changed. */
    public static final class Observable {
        public RecyclerView view;

        public void b() {
            if (view != null) {
                view.update();
            }
        }
    }
}
