/*
 * The checks run in a fixed order, permission first and then the location switch, so the fused
 * provider is only queried when both pass, and its callback-based task is turned into a suspending
 * call.
 */
package pl.norririo.library.coroutineLocation.provider

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.LocationServices
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import pl.norririo.library.coroutineLocation.session.SessionManager
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutineLocation.toLocationState
import pl.norririo.library.coroutinePermission.location.LocationPermission

/**
 * Reads whether the location is on and the last known location, without asking for a permission.
 */
@SuppressLint("MissingPermission")
class InternalLastLocationProvider(private val context: Context = SessionManager.appContext) {

    private val locationManager: LocationManager
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * True only when the system location switch is on and GPS or network location is enabled as
     * well.
     */
    fun isLocationEnabled(): Boolean {
        val manager = locationManager
        return LocationManagerCompat.isLocationEnabled(manager) &&
            (manager.isEnabled(LocationManager.GPS_PROVIDER) || manager.isEnabled(LocationManager.NETWORK_PROVIDER))
    }

    suspend fun getLastLocation(): LocationState {
        if (LocationPermission.check(context) == LocationPermission.NONE) return LocationState.NoPermission
        if (!isLocationEnabled()) return LocationState.LocationDisabled
        val task = LocationServices.getFusedLocationProviderClient(context).lastLocation
        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener { completed ->
                val state = runCatching { completed.toLocationState() }.getOrDefault(LocationState.NoLocation)
                // Cancelling the caller doesn't stop the task; this skips resuming a coroutine
                // that is no longer waiting.
                if (continuation.isActive) continuation.resume(state)
            }
        }
    }

    /**
     * A provider the device doesn't have counts as disabled instead of being asked about.
     */
    private fun LocationManager.isEnabled(provider: String) =
        allProviders.contains(provider) && isProviderEnabled(provider)
}
