// Stand-in for RecyclerView: a scrolling vertical list that creates and binds one holder per item on every change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import d0.B_2;

public class RecyclerView extends ScrollView {
    public final LinearLayout items;
    public LinearLayoutManager layoutManager;
    public B_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    /**
     * Stored only; items always stack vertically.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(B_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        update();
    }

    public void update() {
        items.removeAllViews();
        // Builds a new holder for every item each time, with no recycling.
        for (int position = 0; position < adapter.a(); position++) {
            d0.Z_2 holder = adapter.d(items);
            adapter.c(holder, position);
            items.addView(holder.itemView);
        }
    }
}
