/*
 * Restarts cell monitoring after boot, but only once the app has been set up and the guard is not
 * disabled. If every required permission is granted and VPN consent exists, it starts
 * CellMonitorService in the foreground, or asks an already running instance to re-evaluate the
 * VPN. Otherwise it posts a high-priority reminder notification that opens MainActivity.
 */
package com.eltaza.roamingborders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import compat.ContextHelper;
import compat.NotificationBuilder;
import helper.ServiceHelper;

public class BootReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      // key_first_start defaults to true, so nothing happens until that preference has been stored
      // as false.
      if (!context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getBoolean("key_first_start", true) && !MainActivity.isGuardDisabled(context)) {
        // VpnService.prepare returns null only when VPN consent has already been granted; a
        // non-null result, or any missing permission, leads to the reminder instead.
        if (ServiceHelper.missingPermissions(context, true).isEmpty() && VpnService.prepare(context) == null) {
          CellMonitorService cellMonitorService = CellMonitorService.instance;
          if (cellMonitorService == null) {
            ContextHelper.startForegroundService(context, new Intent(context, CellMonitorService.class));
          } else {
            cellMonitorService.refreshVpnState();
          }
        } else {
          ServiceHelper.prepareNotifications(context);
          Intent openApp = new Intent(context, MainActivity.class)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; FLAG_UPDATE_CURRENT
          // refreshes the extras of an existing intent.
          PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          NotificationBuilder builder = new NotificationBuilder(context, "permissions");
          builder.notification.icon = 2131165415;
          builder.title = NotificationBuilder.limitLength(context.getString(2131689675));
          builder.text = NotificationBuilder.limitLength(context.getString(2131689674));
          builder.priority = Notification.PRIORITY_HIGH;
          builder.category = Notification.CATEGORY_REMINDER;
          builder.contentIntent = contentIntent;
          builder.setFlag(Notification.FLAG_AUTO_CANCEL);
          // The fixed id 7 replaces an earlier reminder rather than adding a second one.
          context.getSystemService(NotificationManager.class).notify(7, builder.build());
        }
      }
    }
  }
}
