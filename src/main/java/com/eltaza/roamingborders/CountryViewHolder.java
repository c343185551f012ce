package com.eltaza.roamingborders;

import android.view.View;
import android.widget.TextView;

import d0.Z_2;

/**
 * ViewHolder class for displaying a single country item in the RecyclerView.
 */
public final class CountryViewHolder extends Z_2 {
    /**
     * Null until CountryAdapter.d assigns it; binding relies on that assignment.
     */
    public TextView label;

    public CountryViewHolder(View itemView) {
        super(itemView);
        // The TextView is initialized in the Adapter
    }
}
