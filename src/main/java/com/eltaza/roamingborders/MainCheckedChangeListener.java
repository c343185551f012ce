/*
 * Handles the switch by case number; case 0 stores the inverse of the checked state and then asks
 * the activity to toggle monitoring.
 */
package com.eltaza.roamingborders;

import android.content.Context;
import android.widget.CompoundButton;

/** Case 0, the guard switch: stores the guard state and starts or stops monitoring. */
public final class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final int n;

    public MainCheckedChangeListener(MainActivity activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (n) {
            case 0:
                // The preference stores "disabled", so checking the switch writes false; apply
                // updates the in-memory preferences at once, so a later read in this process sees
                // the new value.
                activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("key_guard_state_disabled", !checked).apply();
                activity.toggleMonitoring();
                return;
        }
    }
}
