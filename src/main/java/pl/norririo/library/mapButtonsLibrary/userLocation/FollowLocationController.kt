/*
 * Follows the user's location on a map. observeUserLocation launches a coroutine that streams
 * location states, and each state becomes a UserLocationViewEffect posted to locationEffectData.
 * In each run, the first successful fix posts ShowUserPosition and later fixes post MoveToPoint;
 * firstTimePublishing tracks which case applies. Permission, disabled and no-location states post
 * their own effect and then call idleTrigger. stop cancels the stored job.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.location.Location
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class FollowLocationController(
    private val locationEffectData: MutableLiveData<LifecycledObject<UserLocationViewEffect>>,
    internal val permissions: SuspendPermissions,
    private val idleTrigger: () -> Unit,
    coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope {

    private var firstTimePublishing: Boolean = true
    private var followUserJob: Job? = null
    fun observeUserLocation(request: LocationRequest) {
        // Reset here so that every new run opens with ShowUserPosition, even if an earlier run
        // already published.
        firstTimePublishing = true
        // Only the most recent job is stored, so stop cancels only that run.
        followUserJob = launch(DispatcherProvider.io) {
            observeLocation(
                request,
                permissions
            ) { locationState: LocationState -> onNewLocationState(locationState) }
        }

    }

    /**
     * Maps each of the four LocationState cases to a handler; Success goes on to the first-fix
     * check.
     */
    internal fun onNewLocationState(locationState: LocationState) {
        when (locationState) {
            is LocationState.Success -> onSuccessState(locationState)
            LocationState.NoPermission -> onNoPermissionState()
            LocationState.LocationDisabled -> onLocationDisabledState()
            LocationState.NoLocation -> onNoLocationState()
        }
    }

    private fun onLocationDisabledState() {
        locationEffectData.postEvent(UserLocationViewEffect.LocationDisabled)
        // idleTrigger runs after each of the three non-success states.
        idleTrigger()
    }

    private fun onNoPermissionState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoPermission)
        idleTrigger()
    }

    private fun onNoLocationState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoLocationFound)
        idleTrigger()
    }

    private fun onSuccessState(locationState: LocationState.Success) {
        locationState.location.toLatLngAlt().let {
            // For example, fixes A, B and C in one run post ShowUserPosition(A), then
            // MoveToPoint(B), then MoveToPoint(C).
            if (firstTimePublishing) {
                propagateFollowLocationStart(it)
                firstTimePublishing = false
            } else propagateNewLocationState(it)
        }
    }

    fun stop() {
        followUserJob?.cancel()
    }

    private fun propagateNewLocationState(point: LatLngAlt) {
        locationEffectData.postEvent(UserLocationViewEffect.MoveToPoint(point))
    }


    private fun propagateFollowLocationStart(point: LatLngAlt) {
        locationEffectData.postEvent(UserLocationViewEffect.ShowUserPosition(point))
    }

    /**
     * Copies only latitude, longitude and altitude; bearing, speed and accuracy are dropped.
     */
    private fun Location.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude, longitude, altitude)
}
