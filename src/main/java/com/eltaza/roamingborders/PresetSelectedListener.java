/*
 * Handles a spinner choice by loading the list into the activity, storing its name under the
 * reserved active-list key and asking a running CellMonitorService to recheck its VPN state.
 */
package com.eltaza.roamingborders;

import android.view.View;
import android.widget.AdapterView;

/** Loads the chosen list, stores it as the active one and refreshes a running monitor. */
public final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public PresetSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String name = (String) parent.getItemAtPosition(position);
        activity.loadPreset(name);
        // The key starts with "#?!", so getPresetNames never shows it as a list.
        activity.presetStore.prefs.edit().putString("#?!active_list#?!", name).apply();
        // instance is read once into a local, so the null check and the call use the same object.
        CellMonitorService s = CellMonitorService.instance;
        if (s != null) {
            s.refreshVpnState();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
