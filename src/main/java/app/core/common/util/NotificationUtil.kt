package app.core.common.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat

object NotificationUtil {

    private const val CHANNEL_ID = "sound_timer"

    /**
     * A notification on its own channel (created on API 26+ first), ongoing when asked.
     */
    fun createNotification(context: Context, title: String, content: String, contentIntent: PendingIntent,
                           largeIcon: Bitmap, smallIcon: Int, ongoing: Boolean): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW))
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(contentIntent)
            .setLargeIcon(largeIcon)
            .setSmallIcon(smallIcon)
            .setOngoing(ongoing)
            .build()
    }
}
