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
    // Any other broadcast is ignored.
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      int i = MainActivity.requestCode;
      // The first-start flag defaults to true, so nothing happens until the app has been set up
      // once. Nothing happens either while the app is disabled.
      if (!context.getSharedPreferences("app_preferences", 0).getBoolean("key_first_start", true) && !MainActivity.isGuardDisabled(context)) {
        // Monitoring starts only when every permission is granted and VPN consent is already
        // given, which is when prepare returns null. A monitor that is already running just
        // rechecks its VPN state.
        if (ServiceHelper.missingPermissions(context, true).isEmpty() && VpnService.prepare(context) == null) {
          CellMonitorService cellMonitorService = CellMonitorService.instance;
          if (cellMonitorService == null) {
            Intent intent2 = new Intent(context, CellMonitorService.class);
            ContextHelper.startForegroundService(context, intent2);
          } else {
            cellMonitorService.refreshVpnState();
          }
        } else {
          // Otherwise a reminder notification opens MainActivity. The fixed id 7 makes a later
          // boot replace it instead of stacking a second one.
          ServiceHelper.prepareNotifications(context);
          Intent intent3 = new Intent(context, MainActivity.class).addFlags(335544320);
          PendingIntent activity = PendingIntent.getActivity(context, 0, intent3, 201326592);
          NotificationBuilder builder = new NotificationBuilder(context, "permissions");
          builder.notification.icon = 2131165415;
          builder.title = NotificationBuilder.limitLength(context.getString(2131689675));
          builder.text = NotificationBuilder.limitLength(context.getString(2131689674));
          builder.priority = 1;
          builder.category = "reminder";
          builder.contentIntent = activity;
          builder.setFlag(16);
          Notification notificationA = builder.build();
          context.getSystemService(NotificationManager.class).notify(7, notificationA);
        }
      }
    }
  }
}
