/*
 * Shares one fused-location update stream among the listeners of a single request. The first
 * listener to sign up registers the session with SessionManager and calls start. start publishes
 * NoPermission, or LocationDisabled, or the device's last location, then requests updates on the
 * main looper. The callback and start feed publish, which stores lastState and hands it to a copy
 * of the listener set. signOffFromLocation stops the updates once the set is empty.
 */
package pl.norririo.library.coroutineLocation.session

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import pl.norririo.library.coroutineLocation.provider.InternalLastLocationProvider
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutineLocation.state.LocationStateListener
import pl.norririo.library.coroutineLocation.toLocationState
import pl.norririo.library.coroutinePermission.location.LocationPermission

/**
 * Location updates for one [LocationRequest], shared by its listeners: started with the first listener, stopped
 * with the last. A listener that joins later gets the last state at once. States reach the listeners on the main
 * thread.
 */
@SuppressLint("MissingPermission")
class LocationRequestSession(
    val locationRequest: LocationRequest,
    private val context: Context
) {
    private val listeners = LinkedHashSet<LocationStateListener>()
    /**
     * start and stop reset this to null, so a state from an earlier run is never replayed to a new
     * listener.
     */
    private var lastState: LocationState? = null
    private var listening = false
    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private val lastLocationProvider by lazy { InternalLastLocationProvider(context) }

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Results that carry no location are dropped.
            if (result.lastLocation != null) publish(result.toLocationState())
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
            if (!availability.isLocationAvailable) {
                // Lost availability becomes LocationDisabled when the location setting is off,
                // else NoLocation.
                publish(if (lastLocationProvider.isLocationEnabled()) LocationState.NoLocation else LocationState.LocationDisabled)
            }
        }
    }

    /** Called on the main thread. */
    fun signUpForLocation(listener: LocationStateListener) {
        // The set and lastState are read together under the lock; start and delivery run outside
        // it.
        val (first, state) = synchronized(this) {
            listeners += listener
            (listeners.size == 1) to lastState
        }
        if (first) {
            SessionManager.addSession(this)
            start()
        } else if (!listening && LocationPermission.check(context) != LocationPermission.NONE) {
            start()
        } else {
            // Otherwise the newcomer gets the last state at once, unless it is a LocationDisabled
            // made stale by location being switched back on.
            state?.takeIf { it != LocationState.LocationDisabled || !lastLocationProvider.isLocationEnabled() }?.let(listener::onNewState)
        }
    }

    fun signOffFromLocation(listener: LocationStateListener) {
        synchronized(this) {
            listeners -= listener
            if (listeners.isEmpty()) {
                SessionManager.removeSession(this)
                stop()
            }
        }
    }

    private fun start() {
        lastState = null
        if (LocationPermission.check(context) == LocationPermission.NONE) {
            publish(LocationState.NoPermission)
            return
        }
        if (!lastLocationProvider.isLocationEnabled()) {
            publish(LocationState.LocationDisabled)
        } else {
            client.lastLocation.addOnCompleteListener { task ->
                val state = runCatching { task.toLocationState() }.getOrNull()
                // The last known location is published only if it is a Success and nothing else
                // was published since start; a failed task is dropped by runCatching.
                if (state is LocationState.Success && lastState == null) publish(state)
            }
        }
        // also when the location is off: the updates start when it is switched on
        client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
        listening = true
    }

    private fun stop() {
        // Updates are removed only if start got as far as requesting them.
        if (listening) client.removeLocationUpdates(callback)
        listening = false
        lastState = null
    }

    private fun publish(state: LocationState) {
        // Because the listeners are copied under the lock, a listener can sign off during delivery
        // without changing the set being iterated.
        val receivers = synchronized(this) {
            lastState = state
            listeners.toList()
        }
        receivers.forEach { it.onNewState(state) }
    }

    override fun toString(): String = "LocationRequestSession($locationRequest, ${listeners.size} listeners)"
}
