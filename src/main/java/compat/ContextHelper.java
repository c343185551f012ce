/*
 * Starts a service in the way the API level allows, and reads the stored app locale tags from a
 * private file.
 */
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

public final class ContextHelper {
    public static void startForegroundService(Context context, Intent intent) {
        // startForegroundService exists only from API 26; earlier versions use a plain
        // startService.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** @return the comma-separated language tags in the private file app_locales, or "" */
    public static String readStoredLocales(Context context) {
        try (FileInputStream in = context.openFileInput("app_locales")) {
            return new String(in.readAllBytes(), "UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
