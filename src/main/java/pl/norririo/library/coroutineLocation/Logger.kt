/*
 * Writes debug logs about location sessions under one tag, only while enabled is true.
 */
package pl.norririo.library.coroutineLocation

import android.util.Log
import pl.norririo.library.coroutineLocation.session.LocationRequestSession

/**
 * Logs the life of the location sessions when [CoroutineLocationSettings.enableLogging] was called.
 */
internal object Logger {
    private const val TAG = "CoroutineLocation"

    /**
     * Volatile, so a switch made on one thread is seen by logging on any other.
     */
    @Volatile
    var enabled: Boolean = false

    fun noPermissionSessionNotCreated() = log("no location permission, no session created")

    fun creatingNewSession(session: LocationRequestSession) = log("creating $session")

    fun addingListenersToSession(session: LocationRequestSession) = log("adding a listener to $session")

    fun removingListenerFromSession(session: LocationRequestSession) = log("removing a listener from $session")

    /**
     * Callers' messages are still built when logging is off; only the write is skipped.
     */
    private fun log(message: String) {
        if (enabled) Log.d(TAG, message)
    }
}
