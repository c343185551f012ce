/*
 * Robolectric tests of two start-up jobs. One moves the app's stored locales into the system
 * LocaleManager and enables the AppCompat locales holder component. The other copies the
 * dexopt/baseline.prof asset into a profile file. Setup stores the tags de-DE,fr in the
 * app_locales file and points AssetVersions.profilesDir at a temporary folder, so the profile
 * lands in <package name>/primary.prof. write() runs AssetVersions with its default callback,
 * which logs under the AssetVersions tag, and events() reads back one code character per logged
 * message.
 */
package com.eltaza.roamingborders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.LocaleList;

import app.asset.AssetVersions;
import app.asset.InlineExecutor;
import app.asset.LocaleMigrationTask;
import appdelegate.Delegate;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocaleAndAssetTest {
    Application app = RuntimeEnvironment.getApplication();
    LocaleManager locales = app.getSystemService(LocaleManager.class);
    /**
     * The component whose enabled state the locale migration sets; each locale test expects it
     * enabled afterwards.
     */
    ComponentName holder = new ComponentName(app, "androidx.appcompat.app.AppLocalesMetadataHolderService");
    @Rule public TemporaryFolder profiles = new TemporaryFolder();
    File profile;

    @Before
    public void storeLocalesAndPointAtProfiles() throws Exception {
        try (FileOutputStream out = app.openFileOutput("app_locales", 0)) {
            out.write("de-DE,fr".getBytes());
        }
        // Sends profile output to the temporary folder. newFolder creates the package folder
        // first, so the target's parent exists.
        AssetVersions.profilesDir = profiles.getRoot() + "/";
        profile = new File(profiles.newFolder(app.getPackageName()), "primary.prof");
    }

    /** The codes that the default sink logged. */
    static List<String> events() {
        // Takes the single character at index 6 of each message, so a message shorter than seven
        // characters throws here.
        return ShadowLog.getLogsForTag("AssetVersions").stream().map(log -> log.msg.substring(6, 7)).toList();
    }

    static void write(Context context, boolean force) {
        // The tests read the file and the log right after this returns, so they rely on
        // InlineExecutor finishing the work before returning.
        AssetVersions.write(context, new InlineExecutor(), AssetVersions.defaultCallback, force);
    }

    @Test
    public void activityStartSyncsLocalesAndWritesTheProfile() throws Exception {
        // The flag is static, so it is cleared first to show that this launch sets it.
        Delegate.localesSynced = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("de-DE,fr", locales.getApplicationLocales().toLanguageTags());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(holder));
        assertTrue(Delegate.localesSynced);
        // Polls at most 100 times at 50 ms, about five seconds, because the launch path writes the
        // profile asynchronously; a missing file has length 0, so it keeps waiting.
        for (int i = 0; i < 100 && profile.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Longer than four bytes means something followed the four-byte prefix.
        assertTrue(profile.length() > 4);
    }

    @Test
    public void localeChosenInTheSystemIsKept() {
        // A locale set in the system beforehand is left as it is, and the holder component is
        // still enabled.
        locales.setApplicationLocales(LocaleList.forLanguageTags("it"));
        new LocaleMigrationTask(app, 2).run();
        assertEquals("it", locales.getApplicationLocales().toLanguageTags());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(holder));
    }

    @Test
    public void assetIsWrittenOnceUnlessForced() throws Exception {
        write(app, false);
        byte[] asset = app.getAssets().open("dexopt/baseline.prof").readAllBytes();
        byte[] written = Files.readAllBytes(profile.toPath());
        // The file is the asset with a four-byte prefix, and everything after the prefix must
        // match the asset byte for byte.
        assertArrayEquals(new byte[] {'0', '1', '5', 0}, Arrays.copyOf(written, 4));
        assertArrayEquals(asset, Arrays.copyOfRange(written, 4, written.length));
        write(app, false);
        write(app, true);
        // The first write and the forced write log the same code, and the repeated unforced write
        // logs a different one.
        assertEquals(List.of("1", "2", "1"), events());
    }

    @Test
    public void missingAssetAndUnwritableTargetAreReported() {
        // The system Resources hold only framework assets, so opening the app's dexopt asset
        // through them fails; that run logs 4.
        write(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        }, false);
        // This folder is never created, so writing the profile fails while the asset opens
        // normally; that run logs 5.
        AssetVersions.profilesDir = profiles.getRoot() + "/missing/";
        write(app, false);
        assertEquals(List.of("4", "5"), events());
    }
}
