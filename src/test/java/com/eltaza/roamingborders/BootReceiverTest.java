/*
 * Robolectric tests of how BootReceiver reacts to broadcasts, given the app_preferences flags and
 * the granted permissions. Each test starts with VPN preparation needing no consent and with the
 * guard set up and on. The tests then check whether CellMonitorService is started, a permission
 * reminder is posted, or nothing happens.
 */
package com.eltaza.roamingborders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpOnce() {
        // A null prepare result means VPN consent has already been given.
        ShadowVpnService.setPrepareResult(null);
        setGuard(false, false);
    }

    void setGuard(boolean firstStart, boolean disabled) {
        // commit writes at once, so the receiver reads the new flags in the same test.
        app.getSharedPreferences("app_preferences", 0).edit().putBoolean("key_first_start", firstStart)
                .putBoolean("key_guard_state_disabled", disabled).commit();
    }

    void send(String action) {
        // The broadcast goes to the registered receivers; idling the main looper delivers it
        // before the asserts run.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertNothingHappens(String action) {
        // Calling the receiver directly means the action reaches it whatever its intent filter
        // accepts.
        new BootReceiver().onReceive(app, new Intent(action));
        // Neither a started service nor any posted notification may result.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void bootRestartsMonitoring() {
        // Only phone state is granted, and that is enough for the monitor to start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(CellMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void missingPermissionPostsAReminder() {
        send(Intent.ACTION_BOOT_COMPLETED);
        // The reminder is looked up by its notification id, 7.
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("permissions", reminder.getChannelId());
        assertEquals("Roaming guard is off", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(reminder.extras.getString(Notification.EXTRA_TEXT).startsWith("Permissions are missing"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // A missing permission posts the reminder instead of starting the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void nothingBeforeSetupWhileOffOrForOtherActions() {
        assertNothingHappens(Intent.ACTION_LOCALE_CHANGED);
        // First a pending first start, then the guard switched off; both must block the boot
        // action.
        setGuard(true, false);
        assertNothingHappens(Intent.ACTION_BOOT_COMPLETED);
        setGuard(false, true);
        assertNothingHappens(Intent.ACTION_BOOT_COMPLETED);
    }
}
