// Stand-in for RecyclerView's LinearLayoutManager; RecyclerView here always lays out vertically.
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
