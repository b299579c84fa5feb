package pl.norririo.library.coroutineLocation.provider

import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import pl.norririo.library.coroutineLocation.CoroutineLocationSettings
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutineLocation.state.LocationStateListener
import pl.norririo.library.coroutinePermission.location.LocationPermission
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

/**
 * Observes the user's location in [coroutineScope] until the returned job is cancelled. The location permission is
 * asked for first through [suspendPermissions] (when given). [onNewState] is called on the main thread.
 */
fun observeLocation(
    coroutineScope: CoroutineScope,
    locationRequest: LocationRequest,
    suspendPermissions: SuspendPermissions?,
    onNewState: (LocationState) -> Unit
): Job = coroutineScope.launch {
    CoroutineLocationSettings.strategy.startListening(
        suspendPermissions,
        locationRequest,
        LocationStateListener { state ->
            cacheLocation(state)
            onNewState(state)
        }
    )
}

/**
 * Observes the user's location in this scope, see [observeLocation].
 */
@JvmName("observeLocationInScope")
fun CoroutineScope.observeLocation(
    locationRequest: LocationRequest,
    suspendPermissions: SuspendPermissions? = null,
    onNewState: (LocationState) -> Unit
): Job = observeLocation(this, locationRequest, suspendPermissions, onNewState)

/**
 * The last known location, after asking for the permission through [suspendPermissions] (when given).
 */
suspend fun getLastLocation(suspendPermissions: SuspendPermissions?): LocationState {
    if (suspendPermissions?.requestLocation() == LocationPermission.NONE) return LocationState.NoPermission
    return CoroutineLocationSettings.strategy.getLastUserLocation().also(::cacheLocation)
}

/**
 * The last location found, without asking for anything: see [lastCachedLocation].
 */
fun getLastCachedLocation(): LocationState = lastCachedLocation

/**
 * Waits at most [timeoutSeconds] for the user's location.
 *
 * @return [LocationState.Success], or why there is none: [LocationState.NoPermission],
 * [LocationState.LocationDisabled], or [LocationState.NoLocation] when the time ran out
 */
suspend fun waitForLocation(
    locationRequest: LocationRequest,
    suspendPermissions: SuspendPermissions?,
    timeoutSeconds: Int
): LocationState = coroutineScope {
    val decided = CompletableDeferred<LocationState>()
    var lastState: LocationState = LocationState.NoLocation
    val job = observeLocation(this, locationRequest, suspendPermissions) { state ->
        lastState = state
        if (state != LocationState.NoLocation) decided.complete(state)
    }
    val state = withTimeoutOrNull(timeoutSeconds * 1000L) { decided.await() } ?: lastState
    job.cancel()
    state
}
