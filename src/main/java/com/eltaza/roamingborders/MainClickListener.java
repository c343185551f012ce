/*
 * Handles the main screen's buttons by case number n. For cases 0, 9 and 10 it also answers the OK
 * of the dialog it opens, and for case 8 the popup menu's choice. Each click first reads the
 * selected list's name from the spinner. Copy and rename keep their EditText in nameInput so the
 * dialog's OK can read it. Changes to the working selection or status enable the save and discard
 * buttons through setEdited, and saving or discarding disables them again.
 */
package com.eltaza.roamingborders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.HashSet;
import java.util.List;

/**
 * The main screen's actions: 0 copy, 1 save, 2 discard, 3 settings, 4 help, 5 dropdown, 6 clear,
 * 7 add/remove, 8 status menu, 9 rename, 10 delete. Their dialogs and menu answer to the same case.
 */
public final class MainClickListener implements View.OnClickListener,
        DialogInterface.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;
    public final int n;
    /**
     * Set only by a case 0 or 9 click; the dialog callback for those cases reads it.
     */
    public EditText nameInput;

    public MainClickListener(MainActivity activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        // Every case reads the selected name first, so the spinner needs a selection even for
        // actions that don't use the name.
        String name = a.presetSpinner.getSelectedItem().toString();
        switch (n) {
            case 0:
            case 9:
                nameInput = new EditText(a);
                nameInput.setText(name);
                // Both cases share one dialog filled with the current name; n sets the title and
                // decides whether OK copies or renames.
                ask(n == 0 ? R.string.copy_list : R.string.rename_list).setView(nameInput).show();
                return;
            case 1:
                // Saves a copy of the selection under the current name with the chosen status,
                // then re-evaluates monitoring with the saved list.
                a.presetStore.save(name, new HashSet<>(a.selected), a.mobileDataEnabled);
                setEdited(false);
                a.toggleMonitoring();
                return;
            case 2:
                // Reloading the stored list drops the unsaved changes.
                a.loadPreset(name);
                setEdited(false);
                return;
            case 3:
                a.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", a.getPackageName(), null)));
                return;
            case 4:
                new AlertDialog.Builder(a)
                        .setTitle(R.string.help_title)
                        .setMessage(R.string.help_text)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                return;
            case 5:
                a.countryInput.showDropDown();
                return;
            case 6:
                a.countryInput.setText("");
                a.updateToggleButton();
                return;
            case 7:
                String code = a.selectedCountryCode();
                // remove returns false when the code was absent, so one click toggles membership:
                // a missing code is added, a present one is removed.
                if (!a.selected.remove(code)) {
                    a.selected.add(code);
                }
                a.countryAdapter.a.b();
                a.updateToggleButton();
                setEdited(true);
                return;
            case 8:
                // Each item uses the same string resource as id and title, so onMenuItemClick can
                // tell the choice by its id.
                PopupMenu menu = new PopupMenu(a, v);
                menu.getMenu().add(0, R.string.status_allowed_in_list, 0, R.string.status_allowed_in_list);
                menu.getMenu().add(0, R.string.status_blocked_in_list, 1, R.string.status_blocked_in_list);
                menu.setOnMenuItemClickListener(this);
                menu.show();
                return;
            case 10:
                // The last remaining list is kept, so a list is always selected.
                if (a.presetStore.getPresetNames().size() < 2) {
                    Toast.makeText(a, R.string.last_list, Toast.LENGTH_SHORT).show();
                    return;
                }
                ask(R.string.delete_list).setMessage(name).show();
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        String name = a.presetSpinner.getSelectedItem().toString();
        // Deletion needs no name input, so it returns before nameInput is read.
        if (n == 10) {
            // The rebuilt spinner selects its first list, which the selection listener loads.
            a.presetStore.delete(name);
            a.refreshPresetSpinner();
            return;
        }
        // Only cases 0 and 9 get here; the trimmed name must be non-empty and unused, so " Home "
        // becomes "Home" and is refused if "Home" already exists.
        String newName = nameInput.getText().toString().trim();
        List<String> names = a.presetStore.getPresetNames();
        if (newName.isEmpty() || names.contains(newName)) {
            Toast.makeText(a, R.string.name_refused, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copy saves the current working selection and status, not the stored list, under the new
        // name.
        if (n == 0) {
            a.presetStore.save(newName, new HashSet<>(a.selected), a.mobileDataEnabled);
        } else {
            a.presetStore.rename(name, newName);
        }
        a.refreshPresetSpinner();
        // The spinner is rebuilt first so that the new name has a position to select.
        a.presetSpinner.setSelection(
                ((ArrayAdapter<String>) a.presetSpinner.getAdapter()).getPosition(newName));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The status becomes true only for the allowed item; its title is shown and the change
        // counts as an unsaved edit.
        activity.mobileDataEnabled = item.getItemId() == R.string.status_allowed_in_list;
        activity.statusText.setText(item.getTitle());
        setEdited(true);
        // Returning true marks the menu click as handled.
        return true;
    }

    /** A dialog whose OK answers to this instance. */
    private AlertDialog.Builder ask(int title) {
        return new AlertDialog.Builder(activity).setTitle(title)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Save and discard are enabled only while there are unsaved changes.
     */
    private void setEdited(boolean edited) {
        activity.primaryButton.setEnabled(edited);
        activity.secondaryButton.setEnabled(edited);
    }
}
