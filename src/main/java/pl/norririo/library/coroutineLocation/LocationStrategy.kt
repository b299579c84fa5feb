/*
 * Contract for getting locations: a check that location is enabled, a one-shot last location, and
 * startListening, which delivers states for a request to a listener, with optional permission
 * handling.
 */
package pl.norririo.library.coroutineLocation

import com.google.android.gms.location.LocationRequest
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutineLocation.state.LocationStateListener
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

interface LocationStrategy {
    fun isLocationEnabled(): Boolean

    suspend fun getLastUserLocation(): LocationState

    suspend fun startListening(
        coroutinePermissions: SuspendPermissions?,
        locationRequest: LocationRequest,
        locationListener: LocationStateListener
    )
}
