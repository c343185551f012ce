/*
 * Supports the monitoring services with permission checks and notifications. missingPermissions
 * returns the permissions still to request. foregroundNotification makes sure the channels exist,
 * then builds the ongoing notification on the monitoring channel, which opens MainActivity when
 * tapped.
 */
package helper;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltaza.roamingborders.MainActivity;
import com.eltaza.roamingborders.R;

import compat.NotificationBuilder;

import java.util.ArrayList;

public final class ServiceHelper {
    /** The runtime permissions not granted; requiredOnly leaves out notifications. */
    public static ArrayList<String> missingPermissions(Context context, boolean requiredOnly) {
        ArrayList<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        // The notification permission exists only from API 33; for example, on API 34 two
        // permissions are checked when requiredOnly is false and only phone state when it is true.
        if (Build.VERSION.SDK_INT >= 33 && !requiredOnly) {
            wanted.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            // The missing permissions keep the order they were requested in, so phone state always
            // comes first.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Creates the reminder channel "permissions" and the monitoring channel. */
    public static void prepareNotifications(Context context) {
        // Channels exist only from API 26; creating a channel whose id already exists adds no
        // duplicate, so this can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // High importance for the permission reminder, low for the ongoing monitoring
            // notification.
            manager.createNotificationChannel(new NotificationChannel("permissions",
                    context.getString(R.string.channel_permissions), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("monitoring",
                    context.getString(R.string.channel_monitoring), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** The ongoing notification of the monitoring services; it opens MainActivity. */
    public static Notification foregroundNotification(Context context) {
        prepareNotifications(context);
        NotificationBuilder builder = new NotificationBuilder(context, "monitoring");
        builder.notification.icon = R.drawable.ic_notification;
        builder.title = NotificationBuilder.limitLength(context.getString(R.string.monitoring_title));
        // FLAG_IMMUTABLE is required for PendingIntents from API 31.
        builder.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // An ongoing notification can't be swiped away by the user.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT);
        return builder.build();
    }
}
