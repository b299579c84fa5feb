/*
 * Singleton debug logger that writes under one tag with a fixed prefix, gated by the
 * configuration's logging switch, which is read again on each call.
 */
package pl.norririo.library.audio_manager_library.logger

import android.util.Log
import pl.norririo.library.audio_manager_library.configuration.AudioManagerConfiguration

object AudioManagerLogger {

    private fun String.logMessage() {
        log(this)
    }
    val enabled: Boolean
        get() = AudioManagerConfiguration.enableLogging

    fun log(message: String) {
        if (enabled) {
            Log.d("AUDIO_MANAGER", "|   $message")
        }
    }

    /**
     * Stack traces print even when logging is off; only the message goes through the enabled
     * check.
     */
    fun logError(throwable: Throwable? = null, message: String? = null) {
        throwable?.printStackTrace()
        message?.let {
            it.logMessage()
        }
    }
}
