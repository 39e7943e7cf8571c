/*
 * Both factory methods start from one builder tied to a single channel id and differ only in the
 * content they set: custom RemoteViews for the collapsed and expanded layouts, or a title, text
 * and large icon. On API 26 and above the builder step registers the channel first, so the channel
 * exists before any notification built here is posted.
 */
package common.base.app.util;

import com.caldazo.moon.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class NotificationUtil {

    /**
     * All notifications from this class share this channel. Channels persist in the system, so a
     * new id would add a second channel next to this one.
     */
    private static final String CHANNEL_ID = "moon_channel";

    /**
     * Builds a notification with custom views. From API 26 it goes to the app's channel, which is
     * created here first.
     */
    public static Notification createNotification(Context context, RemoteViews contentView, RemoteViews bigContentView,
                                                  PendingIntent contentIntent, int smallIcon, boolean ongoing) {
        // With ongoing true, the user cannot swipe the notification away.
        return builder(context)
                .setSmallIcon(smallIcon)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .setContentIntent(contentIntent)
                .setOngoing(ongoing)
                .build();
    }

    /**
     * Builds a notification with a title and a text.
     */
    public static Notification createNotification(Context context, String title, String content, PendingIntent contentIntent,
                                                  Bitmap largeIcon, int smallIcon, boolean ongoing) {
        return builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setLargeIcon(largeIcon)
                .setSmallIcon(smallIcon)
                .setOngoing(ongoing)
                .build();
    }

    private static NotificationCompat.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists keeps its importance and the user's settings
            // and only refreshes its name. Repeating the call on every build therefore still
            // leaves one channel. IMPORTANCE_LOW posts without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
