/*
 * Robolectric tests of how CellMonitorService starts and stops NullVpnService as the network
 * country changes against the active list. Before each test, Home is saved as an inverted list
 * holding DE and marked active, and the service is created and started once. After that, the
 * recorded service starts are cleared, so a test's assertions see only what it triggers itself.
 * enter() changes the reported country and then pushes a service-state change, which makes the
 * service check again. name() reduces each recorded start or stop intent to a class name, which is
 * compared with VPN.
 */
package com.eltaza.roamingborders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CellMonitorServiceTest {
    static final String VPN = NullVpnService.class.getName();
    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication shadowApp = shadowOf(app);
    ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
    PresetStore store = new PresetStore(app);
    CellMonitorService service;

    @Before
    public void start() {
        store.save("Home", Set.of("DE"), true);
        // Writes Home's name into the store's preferences under the key that MainActivityTest
        // reads back after a list is chosen, so the service finds Home as the active list when it
        // starts.
        store.prefs.edit().putString("#?!active_list#?!", "Home").apply();
        service = Robolectric.buildService(CellMonitorService.class, new Intent(app, CellMonitorService.class))
                .create().startCommand(0, 1).get();
        // Forgets service starts recorded during setup, so getNextStartedService gives the first
        // start a test causes.
        shadowApp.clearStartedServices();
    }

    /** Moves the network to the country and reports a service-state change. */
    void enter(String country) {
        phone.setNetworkCountryIso(country);
        // The country alone is only stored by the shadow; setting a service state is what notifies
        // listeners registered with the telephony manager.
        phone.setServiceState(new ServiceState());
    }

    static String name(Intent intent) {
        // Gives null when nothing was recorded, so assertEquals fails with a readable null instead
        // of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void goesForegroundAndBlocksOutsideTheAllowedCountries() {
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The shadow reports lowercase codes while the list holds DE, and the test passes only if
        // the comparison ignores case. fr is outside the allowed DE and starts the VPN; going back
        // to de stops it.
        enter("fr");
        assertEquals(VPN, name(shadowApp.getNextStartedService()));
        enter("de");
        assertEquals(VPN, name(shadowApp.getNextStoppedService()));
    }

    @Test
    public void listThatIsNotInvertedBlocksInItsCountriesOnly() {
        // Overwrites Home with FR as a plain list, so its countries are now the blocked ones. de
        // stops the VPN and fr starts it.
        store.save("Home", Set.of("FR"), false);
        enter("de");
        assertEquals(VPN, name(shadowApp.getNextStoppedService()));
        enter("fr");
        assertEquals(VPN, name(shadowApp.getNextStartedService()));
    }

    @Test
    public void missingActiveListStopsTheVpn() {
        // The active name now points at a list that no longer exists, and the service stops the
        // VPN rather than blocking, even in fr.
        store.delete("Home");
        enter("fr");
        assertEquals(VPN, name(shadowApp.getNextStoppedService()));
    }

    @Test
    public void stopMonitoringStopsBoth() {
        // The STOP_MONITORING action ends both the VPN and the service itself.
        service.onStartCommand(new Intent("STOP_MONITORING"), 0, 2);
        assertEquals(VPN, name(shadowApp.getNextStoppedService()));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void networkChangeRefreshesTheVpnState() {
        // The country changes without a service-state change, so only the network callback below
        // can trigger the start.
        phone.setNetworkCountryIso("fr");
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The callback is taken from the connectivity shadow's set, which the next test shows
        // holds exactly one. It gets Wi-Fi capabilities and a null Network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next()
                .onCapabilitiesChanged(null, wifi);
        assertEquals(VPN, name(shadowApp.getNextStartedService()));
    }

    @Test
    public void secondStartKeepsOneNetworkCallback() {
        // A second start must not register a second callback, or each network change would reach
        // the service twice.
        service.onStartCommand(new Intent(app, CellMonitorService.class), 0, 2);
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void vpnRunsInTheForegroundUntilStopped() {
        // The VPN service sets its static instance and goes to the foreground when started, and
        // stop(app) asks for it to be stopped.
        NullVpnService vpn = Robolectric.buildService(NullVpnService.class).create().startCommand(0, 1).get();
        assertEquals(vpn, NullVpnService.instance);
        assertNotNull(shadowOf(vpn).getLastForegroundNotification());
        NullVpnService.stop(app);
        assertEquals(VPN, name(shadowApp.getNextStoppedService()));
    }
}
