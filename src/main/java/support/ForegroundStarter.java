package support;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** API 34 and up: goes foreground with the type the manifest declares. */
public final class ForegroundStarter {
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(2001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
