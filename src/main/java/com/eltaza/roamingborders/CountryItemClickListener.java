package com.eltaza.roamingborders;

import android.view.View;
import android.widget.AdapterView;

/** A country chosen from the input's dropdown updates the add/remove button. */
public final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public CountryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.updateToggleButton();
    }
}
