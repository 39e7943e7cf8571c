/*
 * Starts the timer service with the ThemeManager singleton's context, so callers need no context
 * of their own.
 */
package app.core.sound.player

import android.content.Intent
import androidx.core.content.ContextCompat
import com.caldazo.sound.service.CocoService
import com.caldazo.walkr.theme.ThemeManager

object PlayerManager {

    /**
     * Starts CocoService, which counts the sleep timer down in the foreground.
     */
    fun startTimer() {
        val context = ThemeManager.getInstance().context
        // From API 26 this is startForegroundService, and the started service must then call
        // startForeground promptly.
        ContextCompat.startForegroundService(context, Intent(context, CocoService::class.java))
    }
}
