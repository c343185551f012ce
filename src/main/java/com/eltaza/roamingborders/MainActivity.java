/*
 * Runs the main screen, where the user picks a country preset, edits its country list through an
 * autocomplete field and a list view, and turns monitoring on or off. onCreate wires the controls
 * to listener objects and creates two presets on first launch, one from the SIM country and one
 * fixed. It then asks for VPN consent or missing runtime permissions before refreshSwitch runs.
 * The selected list is shared with CountryAdapter, so loadPreset refills it in place. The guard
 * flag in "app_preferences" decides, through toggleMonitoring, whether CellMonitorService is
 * started, refreshed or told to stop.
 */
package com.eltaza.roamingborders;

import I0.D_2;

import N.E_2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.C_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

import compat.ContextHelper;
import helper.ServiceHelper;
import lists.CountryList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The main activity for the application.
 * This class manages the UI and coordinates the foreground monitoring service.
 */
public class MainActivity extends f.h_2 {

    public static final int PRESET_UNSAVED = 0;
    /**
     * Request code sent with the runtime permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    public static int requestCode = 42;
    public Spinner presetSpinner;
    public AutoCompleteTextView countryInput;
    public Button addButton;
    public ImageButton clearButton;
    public RecyclerView countryList;
    public PresetStore presetStore;
    public CountryAdapter countryAdapter;
    public TextView statusText;
    public MaterialButton menuButton;
    public ImageButton renameButton;
    public ImageButton deleteButton;
    public ImageButton copyButton;
    public Button primaryButton;
    public Button secondaryButton;
    public MaterialSwitch monitorSwitch;
    public Button settingsButton;
    public ImageButton helpButton;

    /**
     * Reads the guard flag from "app_preferences". A missing key counts as disabled, so on a fresh
     * install toggleMonitoring treats monitoring as off.
     */
    public static boolean isGuardDisabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("key_guard_state_disabled", true); // Default to "Off"
    }

    /**
     * Country codes of the loaded preset. CountryAdapter keeps this same list instance, so the
     * list must be changed in place and never replaced, or the list view would stop reflecting it.
     */
    public final ArrayList<String> selected = new ArrayList<>();

    // Flag of the loaded preset, or null before one is loaded
    public Boolean mobileDataEnabled = null;

    public MainActivity() {
        i.b.e("androidx:appcompat", new e0.a_2(this));
        h(new f.g(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        A0.a_2.F0(getWindow(), false);

        // Initialize the UI
        View root = getLayoutInflater().inflate(2131427356, null, false);
        // Each lookup throws at start-up if the id is absent from the inflated layout, so a layout
        // mismatch fails here rather than as a later null dereference.
        countryInput = requireView(root, 2131230769);
        addButton = requireView(root, 2131230828);
        clearButton = requireView(root, 2131230829);
        primaryButton = requireView(root, 2131230830);
        renameButton = requireView(root, 2131230831);
        deleteButton = requireView(root, 2131230832);
        secondaryButton = requireView(root, 2131230833);
        settingsButton = requireView(root, 2131230834);
        monitorSwitch = requireView(root, 2131230835);
        helpButton = requireView(root, 2131230836);
        copyButton = requireView(root, 2131230837);
        statusText = requireView(root, 2131230981);
        countryList = requireView(root, 2131231106);
        presetSpinner = requireView(root, 2131231162);
        menuButton = requireView(root, 2131231182);

        // The root of the inflated layout is expected to be a LinearLayout; any other root type
        // makes this cast throw ClassCastException.
        LinearLayout layout = (LinearLayout) root;
        setContentView(layout);

        E_2.l(layout, new D_2(12));

        presetStore = new PresetStore(this);

        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);

        // Link preset actions
        menuButton.setOnClickListener(new MainClickListener(this, 8));
        // The same listener class is reused for these controls, with a different integer passed
        // for each one.
        renameButton.setOnClickListener(new MainClickListener(this, 9));
        deleteButton.setOnClickListener(new MainClickListener(this, 10));
        copyButton.setOnClickListener(new MainClickListener(this, 0));

        primaryButton.setOnClickListener(new MainClickListener(this, 1));

        secondaryButton.setOnClickListener(new MainClickListener(this, 2));

        // Initialize the monitorSwitch
        monitorSwitch.setChecked(!isGuardDisabled(this)); // Set initial state based on guard state
        // The initial state is set before the listener is attached, so this setChecked does not
        // fire the change listener.
        monitorSwitch.setOnCheckedChangeListener(new MainCheckedChangeListener(this, 0));

        settingsButton.setOnClickListener(new MainClickListener(this, 3));

        helpButton.setOnClickListener(new MainClickListener(this, 4));

        // Set up the country autocomplete list
        List<String> countries = new ArrayList<>();
        // Labels are built in the same order as ISO_COUNTRIES, and selectedCountryCode relies on
        // that order to map a label index back to its two-letter code.
        for (String code : CountryNames.ISO_COUNTRIES) {
            countries.add(CountryNames.formatCountry(code));
        }
        ArrayAdapter<String> labelsAdapter = new ArrayAdapter<>(
            this, android.R.layout.simple_dropdown_item_1line, countries);
        countryInput.setAdapter(labelsAdapter);
        countryInput.setOnFocusChangeListener(new I0.b_2(2, this));
        countryInput.setOnClickListener(new MainClickListener(this, 5));
        countryInput.setOnItemClickListener(new CountryItemClickListener(this));

        clearButton.setOnClickListener(new MainClickListener(this, 6));

        // Populate the list of countries for the current preset
        countryAdapter = new CountryAdapter(selected, new MainCallback(this, 6));
        countryList.setLayoutManager(new LinearLayoutManager(1));
        countryList.setAdapter(countryAdapter);

        // Link the add/remove button action
        addButton.setOnClickListener(new MainClickListener(this, 7));

        // Populate presets and set up the dropdown
        SharedPreferences prefs = getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Presets are created only once. After key_presets_populated exists, the stored active
        // preset is reselected in the freshly built spinner.
        if (prefs.contains("key_presets_populated")) {
            refreshPresetSpinner();
            String activeList = presetStore.prefs.getString("#?!active_list#?!", null);
            if (activeList != null) {
                presetSpinner.setSelection(((ArrayAdapter<String>) presetSpinner.getAdapter()).getPosition(activeList));
            }
        } else {
            // On first launch the default preset holds only the SIM's country, or no country at
            // all when the SIM reports an empty ISO string.
            Set<String> allowed = new HashSet<>();
            // The SIM country ISO code is upper-cased to match the upper-case codes used
            // elsewhere, so "de" becomes "DE".
            String simCountry = ((TelephonyManager) getSystemService(
                    Context.TELEPHONY_SERVICE)).getSimCountryIso()
                    .toUpperCase(Locale.US);
            if (!simCountry.isEmpty()) {
                allowed.add(simCountry);
            }

            String name = getString(2131689690);
            // Two presets are written: the SIM-based one, which becomes active, and a fixed one.
            // updateToggleButton matches the fixed preset's display name to block editing it.
            presetStore.save(name, allowed, true);
            presetStore.save(getString(2131689688),
                    DefaultPresets.FIXED_PRESET_COUNTRIES, true);
            presetStore.prefs.edit().putString("#?!active_list#?!", name).apply();
            refreshPresetSpinner();
            presetSpinner.setSelection(((ArrayAdapter<String>) presetSpinner.getAdapter()).getPosition(name));
            // The populated flag is written only after both presets and the active name, so if
            // launch stops earlier, the creation step runs again next time.
            prefs.edit().putBoolean("key_presets_populated", true).apply();
        }
        // This call runs only after the spinner has an adapter and a selection, because it reads
        // the selected item's name.
        updateToggleButton();

        // Link preset selection action
        presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));

        // Request VPN permission
        Intent vpnPrepare = VpnService.prepare(this);
        if (vpnPrepare != null) {
            // Register the result callback; this must happen before the activity is started
            C_2 contract = new C_2(2);
            MainCallback callback = new MainCallback(this, 4);
            androidx.activity.k_2 registry = this.n;
            // Each registration takes a fresh key from an incrementing counter, so a recreated
            // activity registers a separate entry and does not reuse an old one.
            String key = "activity_rq#" + m_3.getAndIncrement();
            androidx.lifecycle.t_2 lifecycle = this.f_3;
            if (lifecycle.c_2.compareTo(androidx.lifecycle.Lifecycle.State.STARTED) >= 0) {
                throw new IllegalStateException("LifecycleOwner " + this
                        + " is attempting to register while current state is "
                        + lifecycle.c_2
                        + ". LifecycleOwners must call register before they are STARTED.");
            }
            registry.d(key);
            LinkedHashMap<String, b.e_2> containers = registry.c_2;
            b.e_2 container = containers.get(key);
            if (container == null) {
                container = new b.e_2(lifecycle);
            }
            // The observer is added to the container and the container is stored under the key;
            // the launcher built next refers to that same key.
            b.c observer = new b.c(registry, key, callback, contract);
            container.a.a(observer);
            container.b.add(observer);
            containers.put(key, container);
            b.f_2 vpnLauncher = new b.f_2(registry, key, contract);
            // The dialog cannot be cancelled, and its only button carries the action that launches
            // the consent intent.
            LaunchAction launchVpnConsent = new LaunchAction(vpnLauncher, vpnPrepare, 2);
            new AlertDialog.Builder(this)
                    .setTitle(2131689535)
                    .setMessage(2131689534)
                    .setPositiveButton(2131689532, new DialogButtonListener(2, launchVpnConsent))
                    .setCancelable(false)
                    .show();
            // Returning here leaves out the runtime permission request and refreshSwitch for this
            // onCreate run while VPN consent is pending.
            return;
        }
        // Request missing runtime permissions
        ArrayList<String> permissions = ServiceHelper.missingPermissions(this, false);
        if (!permissions.isEmpty()) {
            C.e_2.h(this, permissions.toArray(new String[0]), requestCode);
        } else {
            refreshSwitch(); // Proceed if permissions are already granted
        }
    }

    // Looks up a view of the inflated layout and fails if it is missing
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        View view = U.g.p(root, id);
        if (view == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return (T) view;
    }

    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // refreshSwitch checks permissions again itself rather than reading grantResults. If only
        // some permissions were granted, the switch stays disabled.
        if (code != requestCode) return;
        refreshSwitch(); // Ensure the switch reflects the updated permissions state
    }

    /** @return the selected country code, or {@code null} if the input matches no country. */
    public final String selectedCountryCode() {
        // The typed text must equal a full label exactly. A country name alone or only the
        // three-letter prefix, such as "DEU", matches nothing and gives null.
        String input = countryInput.getText().toString();
        List<String> labels = new ArrayList<>();
        for (String c : CountryNames.ISO_COUNTRIES) {
            labels.add(CountryNames.formatCountry(c));
        }
        int idx = labels.indexOf(input);
        if (idx < 0) return null;
        return CountryNames.ISO_COUNTRIES[idx];
    }

    // Load a preset and show its countries
    public final void loadPreset(String name) {
        // The preset's countries replace the contents of the shared list. Its inverted flag
        // becomes mobileDataEnabled, which is unboxed right after to pick the status text.
        CountryList preset = presetStore.loadList(name);
        selected.clear();
        selected.addAll(preset.countries);
        mobileDataEnabled = preset.inverted;
        countryAdapter.a.b();
        statusText.setText(getString(mobileDataEnabled ? 2131689606 : 2131689605));
        updateToggleButton();
    }

    // Update the MaterialSwitch state
    public final void refreshSwitch() {
        ArrayList<String> missingPermissions = ServiceHelper.missingPermissions(this, true);

        boolean hasAllPermissions = missingPermissions.isEmpty();

        // Disable the switch and uncheck it if any permissions or VPN consent are missing
        if (!hasAllPermissions || VpnService.prepare(this) != null) {
            monitorSwitch.setEnabled(false);
            monitorSwitch.setChecked(false);
            return;
        }

        // Enable the switch if all permissions and VPN permissions are granted
        monitorSwitch.setEnabled(true);

        // Check if the app is being launched for the first time after installation
        SharedPreferences prefs = getSharedPreferences("app_preferences", MODE_PRIVATE);
        boolean isFirstStart = prefs.getBoolean("key_first_start", true);

        // On first start the switch is forced on whatever the stored guard flag says, and that
        // flag defaults to disabled.
        if (isFirstStart) {
            // Check the switch on first start
            monitorSwitch.setChecked(true);

            // Mark the first start as completed
            prefs.edit().putBoolean("key_first_start", false).apply();
        } else {
            // Sync the switch state with the guard state
            monitorSwitch.setChecked(!isGuardDisabled(this));
        }
        // toggleMonitoring acts on the stored guard flag, not on the switch position.
        toggleMonitoring();
    }

    // Update the text of the add/remove button
    public final void updateToggleButton() {
        // Adding is blocked when the input matches no country, and when the fixed preset is
        // selected, which is detected by comparing display names.
        String name = presetSpinner.getSelectedItem().toString();
        String code = selectedCountryCode();
        addButton.setEnabled(code != null && !name.equals(getString(2131689688)));
        // When the input matches no country, contains(null) is false, so the button shows the add
        // text.
        boolean contains = selected.contains(selectedCountryCode());
        addButton.setText(contains ? 2131689529 : 2131689526);
    }

    // Refresh the preset dropdown list
    public final void refreshPresetSpinner() {
        // Replacing the adapter resets the spinner's selection, so onCreate reselects the active
        // preset right after each call.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item,
                presetStore.getPresetNames());
        presetSpinner.setAdapter(adapter);
    }

    public final void toggleMonitoring() {
        if (isGuardDisabled(this)) {
            // Stop monitoring if the guard state is disabled
            if (CellMonitorService.instance != null) {
                // Stopping is sent as an intent with action STOP_MONITORING to the running
                // service, and only when an instance exists.
                ContextHelper.startForegroundService(this, new Intent(this, CellMonitorService.class).setAction("STOP_MONITORING"));
            }
        } else {
            // Start or refresh monitoring if the guard state is enabled
            CellMonitorService s = CellMonitorService.instance;
            // A running service is refreshed directly instead of being started again.
            if (s == null) {
                ContextHelper.startForegroundService(this, new Intent(this, CellMonitorService.class));
            } else {
                s.refreshVpnState();
            }
        }
    }
}
