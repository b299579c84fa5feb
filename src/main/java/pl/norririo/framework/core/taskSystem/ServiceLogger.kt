/*
 * Writes debug messages under the SERVICE tag, and the enabled flag switches them off.
 */
package pl.norririo.framework.core.taskSystem

import android.util.Log

object ServiceLogger {
    var enabled = true
    fun log(message: String) {
        if (enabled)
            Log.d("SERVICE", "|   $message")
    }

    fun logTasks(tasks: Collection<BackgroundTask>) {
        tasks.forEach {
            log(it::class.java.toString())
        }
    }

    fun logError(throwable: Throwable? = null, message: String? = null) {
        // Stack traces print even when enabled is false; only the message goes through the switch.
        throwable?.printStackTrace()
        message?.let { logMessage(it) }
    }

    private fun logMessage(message: String) {
        log(message)
    }
}
