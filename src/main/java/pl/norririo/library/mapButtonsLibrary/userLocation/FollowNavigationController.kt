/*
 * Streams the user's location for navigation mode. observeUserLocation launches a coroutine on
 * DispatcherProvider.io that passes each LocationState to onNewLocationState, which turns it into
 * a UserLocationViewEffect posted to locationEffectData. Every successful fix becomes
 * SetNewNavigationBearing with the point and that fix's bearing; there is no first-fix
 * distinction. Non-success states post their effect without any idle callback. stop cancels the
 * stored job.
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

class FollowNavigationController(
    private val locationEffectData: MutableLiveData<LifecycledObject<UserLocationViewEffect>>,
    internal val permissions: SuspendPermissions,
    coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope {

    private var followUserJob: Job? = null
    fun observeUserLocation(request: LocationRequest) {
        // Only the most recent job is stored, so stop cancels only that run.
        followUserJob = launch(DispatcherProvider.io) {
            observeLocation(
                request,
                permissions
            ) { locationState: LocationState ->
                onNewLocationState(locationState)
            }
        }
    }

    internal fun onNewLocationState(locationState: LocationState) {
        when (locationState) {
            is LocationState.Success -> onSuccessState(locationState)
            LocationState.NoPermission -> onNoPermissionState()
            LocationState.LocationDisabled -> onLocationDisabledState()
            LocationState.NoLocation -> onNoLocationState()
        }
    }

    /**
     * The three non-success handlers only post an effect; nothing else is triggered here.
     */
    private fun onLocationDisabledState() {
        locationEffectData.postEvent(UserLocationViewEffect.LocationDisabled)
    }

    private fun onNoPermissionState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoPermission)
    }

    private fun onNoLocationState() {
        locationEffectData.postEvent(UserLocationViewEffect.NoLocationFound)
    }

    private fun onSuccessState(locationState: LocationState.Success) {
        propagateNewLocationState(
            locationState.location.toLatLngAlt(),
            locationState.location.bearing.toDouble()
        )
    }

    fun stop() {
        followUserJob?.cancel()
    }

    private fun propagateNewLocationState(point: LatLngAlt, bearing: Double) {
        locationEffectData.postEvent(
            UserLocationViewEffect.SetNewNavigationBearing(
                point,
                bearing
            )
        )
    }

    /**
     * Altitude is kept but bearing is not, which is why bearing is passed separately above.
     */
    private fun Location.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude, longitude, altitude)
}
