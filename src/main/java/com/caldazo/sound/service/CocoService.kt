/*
 * Runs as a foreground service that carries out the playback timer. Each start command posts a
 * notification, goes foreground and sends one tick to a main-thread handler. The handler re-sends
 * the tick every second while TimerManager's countdown has time left. When time runs out it stops
 * all sounds, resets the timer state and stops the service; if the timer is inactive, it stops the
 * service at once. onDestroy clears any pending ticks and removes the notification.
 */
package com.caldazo.sound.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import app.core.common.util.ImageUtil
import common.base.app.util.NotificationUtil
import com.caldazo.moon.R.drawable as Drawables
import com.caldazo.moon.R.string as Strings
import app.sound.SoundManager
import app.core.sound.timer.TimerManager
import java.util.concurrent.TimeUnit

class CocoService : Service() {
    /**
     * Message code of the tick. Ticks are one second apart.
     */
    private val tickMessageId = 1000

    /**
     * Ticks on the main thread while the timer is enabled. Once it is disabled, or the service is
     * destroyed, no message is re-sent, so the loop ends.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (TimerManager.isActive()) { // timer is enabled
                // Duration is in seconds and start time in epoch millis. For example, a duration
                // of 60 that started 45,000 ms ago leaves 15,000 ms, so another tick is scheduled.
                val remainMillis = TimerManager.getDuration() * 1000 - (System.currentTimeMillis() - TimerManager.getStartTime())
                if (remainMillis > 0) { // countdown
                    sendEmptyMessageDelayed(tickMessageId, TimeUnit.SECONDS.toMillis(1))
                } else { // countdown finish
                    // Sound is stopped first, then the active flag and start time are cleared
                    // before the service stops itself.
                    SoundManager.stopAll()
                    TimerManager.setActive(false)
                    TimerManager.setStartTime(0)
                    stopSelf()
                }
            } else {
                stopSelf()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        // Return the communication channel to the service.
        return LocalBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued tick, so the handler cannot act after the service is destroyed.
        handler.removeCallbacksAndMessages(null)
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val resources = applicationContext.resources
        val title = resources.getString(Strings.notificationTitle)
        val text = resources.getString(Strings.notificationContent)
        // Tapping the notification sends an implicit intent with action "action_open_home";
        // FLAG_IMMUTABLE keeps the intent unmodifiable by the receiver.
        val contentIntent = PendingIntent.getActivity(applicationContext, 0,
                Intent("action_open_home"), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationUtil.createNotification(applicationContext, title,
                text, contentIntent, ImageUtil.getBitmap(applicationContext, Drawables.app_icon),
                Drawables.notification_icon, true)
        startForeground(10066, notification)
        // This first tick runs right away, so an inactive timer stops the service immediately.
        handler.sendEmptyMessage(tickMessageId)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Declares no members; binding only hands back a new instance of this class.
     */
    inner class LocalBinder : Binder()

}
