/*
 * Robolectric UI tests of MainActivity on a device whose SIM country is DE, launched anew before
 * each test. Helpers pick France through the country dropdown and confirm the latest dialog.
 * nameList types a name into the dialog a button opens, and consent walks the VPN consent prompt
 * and the system screen. The tests cover list seeding, country picking, editing with save and
 * discard, copying, renaming and deleting lists, the guard switch that starts or stops
 * CellMonitorService, the permission request and the settings and help buttons. launch() also
 * opens a second activity to show what was stored.
 */
package com.eltaza.roamingborders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both permissions the activity requests after VPN consent, in this order; the tests compare
     * the whole array.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS};
    MainActivity activity;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimCountryIso("de");
        activity = launch();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work, such as dialogs shown at start, before the test reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void confirm() {
        // Clicks OK on the dialog shown last, so it needs a dialog to have been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the dropdown and picks France from it. */
    void chooseFrance() {
        activity.countryInput.performClick();
        // Sets the text without filtering, as if the France entry had been chosen, and then calls
        // the item listener directly with null views and position 0.
        activity.countryInput.setText("FRA \ud83c\uddeb\ud83c\uddf7 \u2013 France", false);
        activity.countryInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    void nameList(View button, String name) {
        button.performClick();
        ((MainClickListener) shadowOf(button).getOnClickListener()).nameInput.setText(name);
        confirm();
    }

    @Test
    public void firstLaunchSeedsHomeAndFixedLists() {
        // A first launch creates exactly two lists: the fixed EU and EEA list of 30 countries, and
        // Home holding the SIM country.
        assertEquals(List.of("EU and EEA", "Home"), activity.presetStore.getPresetNames());
        assertEquals("Home", activity.presetSpinner.getSelectedItem());
        assertEquals(List.of("DE"), activity.selected);
        assertEquals(30, activity.presetStore.loadList("EU and EEA").countries.size());
        assertEquals("Mobile data allowed only in these countries", activity.statusText.getText().toString());
    }

    @Test
    public void pickingACountryUpdatesTheAddButton() {
        chooseFrance();
        assertTrue(activity.countryInput.isPopupShowing());
        assertTrue(activity.addButton.isEnabled());
        assertEquals("Add", activity.addButton.getText().toString());
        // Row 0 is DE, Home's only country; clicking it turns the button from Add to Remove.
        activity.countryList.items.getChildAt(0).performClick();
        assertEquals("Remove", activity.addButton.getText().toString());
        // With the input cleared there is nothing to add or remove, so the button is disabled.
        activity.clearButton.performClick();
        assertEquals("", activity.countryInput.getText().toString());
        assertFalse(activity.addButton.isEnabled());
    }

    @Test
    public void editingSavesDiscardsAndSetsTheFlag() {
        chooseFrance();
        // FR is appended after DE, and since it is now in the list the button offers Remove.
        activity.addButton.performClick();
        assertEquals(List.of("DE", "FR"), activity.selected);
        assertEquals(2, activity.countryList.items.getChildCount());
        assertEquals("Remove", activity.addButton.getText().toString());
        activity.menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the popup menu turns the list into a blocking one, as the status text shows.
        // Saving then stores inverted as false.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("Mobile data blocked in these countries", activity.statusText.getText().toString());
        activity.primaryButton.performClick();
        // After saving there is nothing left to save or discard.
        assertFalse(activity.primaryButton.isEnabled() || activity.secondaryButton.isEnabled());
        assertFalse(activity.presetStore.loadList("Home").inverted);
        // A second launch reads the saved list back; it is compared as a set because the order is
        // not checked.
        assertEquals(Set.of("DE", "FR"), Set.copyOf(launch().selected));

        // The input still holds France, now in the list, so this click removes FR and leaves an
        // unsaved change that discard then undoes.
        activity.addButton.performClick();
        assertTrue(activity.secondaryButton.isEnabled());
        activity.secondaryButton.performClick();
        assertEquals(Set.of("DE", "FR"), Set.copyOf(activity.selected));
        assertFalse(activity.secondaryButton.isEnabled());
    }

    @Test
    public void fixedListTakesNoAdditions() {
        // Position 0 is EU and EEA. The spinner delivers its selection callback through the main
        // looper, hence the idle.
        activity.presetSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, activity.selected.size());
        assertEquals("EU and EEA", activity.presetStore.prefs.getString("#?!active_list#?!", null));
        chooseFrance();
        // A fixed list takes no edits, so the button stays disabled.
        assertFalse(activity.addButton.isEnabled());
    }

    @Test
    public void listsAreCopiedRenamedAndDeleted() {
        // Copying makes the copy the active list and stores its name, which a fresh launch
        // restores.
        nameList(activity.copyButton, "Trip");
        assertEquals("Trip", activity.presetStore.prefs.getString("#?!active_list#?!", null));
        assertEquals(Set.of("DE"), activity.presetStore.loadList("Trip").countries);
        assertEquals("Trip", launch().presetSpinner.getSelectedItem());
        nameList(activity.renameButton, "Trip 2");
        assertEquals("Trip 2", activity.presetSpinner.getSelectedItem());
        // A blank name is rejected with a toast, and the list keeps the name Trip 2.
        nameList(activity.renameButton, " ");
        assertEquals("The name is empty or already used", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("EU and EEA", "Home", "Trip 2"), activity.presetStore.getPresetNames());

        // Three lists exist before the loop: one delete leaves 2 and the next leaves 1, and only
        // Home remains, as checked below.
        for (int left = 2; left > 0; left--) {
            activity.deleteButton.performClick();
            confirm();
            assertEquals(left, activity.presetStore.getPresetNames().size());
        }
        // With one list left, delete shows a toast instead of a dialog, so nothing is confirmed
        // and nothing is removed.
        activity.deleteButton.performClick();
        assertEquals("The last list cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Home"), activity.presetStore.getPresetNames());
    }

    @Test
    public void guardSwitchStoresStateAndStartsOrStopsMonitoring() {
        // Turning the switch on stores the guard as enabled and starts CellMonitorService.
        activity.monitorSwitch.setChecked(true);
        assertFalse(MainActivity.isGuardDisabled(activity));
        assertEquals(CellMonitorService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(CellMonitorService.class).create();
        activity.monitorSwitch.setChecked(false);
        assertTrue(MainActivity.isGuardDisabled(activity));
        // Turning it off sends a start intent carrying STOP_MONITORING rather than calling
        // stopService.
        assertEquals("STOP_MONITORING", shadowOf(activity).getNextStartedService().getAction());
    }

    /** Answers the VPN consent dialog, then the consent screen with the result. */
    ShadowActivity consent(int result) {
        ShadowActivity shadow = shadowOf(activity);
        // OK on the activity's own prompt leads to the system consent screen, which is recorded as
        // started for a result.
        confirm();
        Intent consentScreen = shadow.getNextStartedActivityForResult().intent;
        // VpnService.prepare returning null means consent was given. On cancel it keeps returning
        // the screen's intent.
        ShadowVpnService.setPrepareResult(result == Activity.RESULT_OK ? null : consentScreen);
        // The result goes back with the same intent the activity started, so its registered
        // callback can match it.
        shadow.receiveResult(consentScreen, result, null);
        return shadow;
    }

    @Test
    public void vpnConsentLeadsToPermissionsAndTheSwitch() {
        ShadowActivity shadow = consent(Activity.RESULT_OK);
        // The activity requests both permissions with code 42, which onRequestPermissionsResult
        // has to get back.
        assertEquals(42, shadow.getLastRequestedPermission().requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(shadow.getLastRequestedPermission().requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // A new int[2] holds zeros, which is PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(42, PERMISSIONS, new int[2]);
        assertTrue(activity.monitorSwitch.isEnabled() && activity.monitorSwitch.isChecked());
        assertEquals(CellMonitorService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOrCancelledConsentKeepsTheSwitchOff() {
        consent(Activity.RESULT_OK);
        // -1 is PERMISSION_DENIED; with both denied, the switch stays off and disabled.
        activity.onRequestPermissionsResult(42, PERMISSIONS, new int[] {-1, -1});
        assertFalse(activity.monitorSwitch.isEnabled() || activity.monitorSwitch.isChecked());

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // From here on prepare returns an intent, so the new launch asks for consent again even
        // though the permissions are granted.
        ShadowVpnService.setPrepareResult(new Intent());
        activity = launch();
        // Cancelling consent leads to no permission request at all.
        assertNull(consent(Activity.RESULT_CANCELED).getLastRequestedPermission());
        assertFalse(activity.monitorSwitch.isEnabled() || activity.monitorSwitch.isChecked());
    }

    @Test
    public void settingsOpensAppDetailsAndHelpShowsADialog() {
        activity.settingsButton.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's package, so Settings opens on the app's own details page.
        assertEquals("package:com.eltaza.roamingborders", settings.getDataString());
        activity.helpButton.performClick();
        // The help button opens a dialog titled Help.
        assertEquals("Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
