/*
 * Gathers a notification's parts in fields, then copies them onto a Notification.Builder in build.
 * The notification field carries only the icon, the time and the flags. On API 26 and up the
 * builder gets the channel id; earlier versions ignore it. Flags collected by setFlag are ORed
 * onto the built notification, keeping any flags the builder set.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/** Collects a notification's parts, then builds it on its channel. */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence title;
    public CharSequence text;
    public int priority;
    public String category;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The time shown defaults to when this builder was made.
        notification.when = System.currentTimeMillis();
    }

    /** Cuts a text to 5120 characters. */
    public static CharSequence limitLength(CharSequence text) {
        // For example, a 6000-character text keeps its first 5120; null and shorter texts pass
        // through unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int flag) {
        notification.flags |= flag;
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        Notification built = builder
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(priority)
                .setCategory(category)
                .setContentIntent(contentIntent)
                .build();
        // OR keeps the builder's own flags and adds the collected ones.
        built.flags |= notification.flags;
        return built;
    }
}
