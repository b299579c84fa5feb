/*
 * Writes debug-level messages to the Android log under one tag, but only while logging is enabled
 * in the shared configuration.
 */
package pl.norririo.library.location_provider_library.logger

import android.util.Log
import pl.norririo.library.location_provider_library.configuration.LocationProviderConfiguration

object LocationProviderLogger {
    fun log(message: String) {
        if (enabled) Log.d("LOCATION_PROVIDER", "|   $message")
    }

    val enabled: Boolean
        get() = LocationProviderConfiguration.enableLogging

    fun logError(throwable: Throwable? = null, message: String? = null) {
        if (throwable != null) {
            // The stack trace is printed even when logging is disabled; only the message goes
            // through the enabled check.
            throwable.printStackTrace()
        }
        message?.let { logMessage(it) }
    }


    private fun logMessage(m: String) {
        log(m)
    }
}
