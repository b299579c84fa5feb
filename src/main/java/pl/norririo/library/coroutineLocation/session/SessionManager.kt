package pl.norririo.library.coroutineLocation.session

import android.content.Context
import com.google.android.gms.location.LocationRequest

/**
 * The running location sessions, one for each location request in use: listeners of an equal request share it.
 */
object SessionManager {

    /** Set when the app starts, by the library's initializer. */
    lateinit var appContext: Context

    private val sessions = mutableListOf<LocationRequestSession>()

    @Synchronized
    fun findSession(locationRequest: LocationRequest): LocationRequestSession? =
        sessions.firstOrNull { it.locationRequest == locationRequest }

    @Synchronized
    fun addSession(session: LocationRequestSession) {
        if (session !in sessions) sessions += session
    }

    @Synchronized
    fun removeSession(session: LocationRequestSession) {
        sessions -= session
    }
}
