// Stand-in for RecyclerView's RecyclerView.ViewHolder.
package d0;

import android.view.View;

public abstract class Z_2 {
    public final View itemView;

    /**
     * A null itemView is accepted in this stub, unlike RecyclerView, which throws
     * IllegalArgumentException.
     */
    public Z_2(View itemView) {
        this.itemView = itemView;
    }
}
