/*
 * Launches MainActivity once on a simulated 360 by 640 dp, mdpi phone whose SIM country is DE. It
 * prints the lists, the active list and selection, the status text and the state of the guard
 * switch and edit buttons, and then writes a screenshot. main runs this class through JUnit
 * outside a build tool, prints each failure's trace and exits with 0 on success and 1 otherwise.
 */
package com.eltaza.roamingborders;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: MainActivity on a device with a German SIM; prints the screen and saves target/screenshots/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {
    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so the test runs in the same Robolectric
        // sandbox, with the GraphicsMode and Config settings, as it would under a build tool.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status lets a calling script tell a passing run from a failing one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The SIM country is set before the activity is built, so its first setup already sees DE;
        // MainActivityTest shows Home then seeded with DE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimCountryIso("de");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during setup, so the printed state is what the user
        // would see.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Lists: " + activity.presetStore.getPresetNames()
                + "\nActive: " + activity.presetSpinner.getSelectedItem() + " " + activity.selected
                + "\nStatus: " + activity.statusText.getText()
                + "\nGuard switch on: " + activity.monitorSwitch.isChecked()
                + ", enabled: " + activity.monitorSwitch.isEnabled()
                + "\nAdd, save, discard enabled: " + activity.addButton.isEnabled() + ", "
                + activity.primaryButton.isEnabled() + ", " + activity.secondaryButton.isEnabled()
                + "\nDialog: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The bitmap takes the laid-out size of the window's root view. At mdpi one dp is one
        // pixel, so with these qualifiers it is at most 360 by 640 pixels.
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw() render real pixels into the bitmap rather than leaving
        // it blank.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws and the test fails.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
