/*
 * Pairs each reading from an earth-orientation sensor session with the most recent successful
 * location fix and forwards the pair to the externally set sensorListener. resumeListening resumes
 * the sensor sessions and launches a coroutine in the externally set scope that collects location
 * states on the IO dispatcher. pauseListening pauses the sensors and cancels that coroutine. start
 * resumes only the sensors, so the position in each pair keeps its last stored value, which is
 * null until a fix arrives.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.location.Location
import com.github.alvezo.sensor.base.SensorAccuracy
import com.github.alvezo.sensor.base.SensorListener
import com.github.alvezo.sensor.base.SensorSession
import com.github.alvezo.sensor.base.SensorSessions
import com.github.alvezo.sensor.geomagnetic.EarthOrientationSensor
import com.github.alvezo.sensor.geomagnetic.NorthAngle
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

class SensorFollowRotationController(
    private val permissions: SuspendPermissions,
    private val locationRequest: LocationRequest
) : FollowRotationController {

    override var sensorListener: SensorListener<Pair<LatLngAlt?, NorthAngle>>? = null
    override var scope: CoroutineScope? = null

    private var userPosition: LatLngAlt? = null
    private var followUserJob: Job? = null

    /**
     * The position is null in every forwarded pair until the first LocationState.Success has been
     * stored.
     */
    private val session = SensorSession(EarthOrientationSensor(), object : SensorListener<NorthAngle> {

        override fun onNewData(t: NorthAngle) {
            sensorListener?.onNewData(userPosition to t)
        }

        override fun onUnavailable() {
            sensorListener?.onUnavailable()
        }

        override fun onNewAccuracy(accuracy: SensorAccuracy) {
            sensorListener?.onNewAccuracy(accuracy)
        }

    })

    private fun observeUserLocation(request: LocationRequest) {
        // If scope is still null here, no coroutine is launched, followUserJob becomes null, and
        // userPosition is never updated.
        followUserJob = scope?.launch(DispatcherProvider.IO) {
            observeLocation(
                locationRequest = request,
                suspendPermissions = permissions,
                onNewState = {
                    onNewLocationState(it)
                }
            )
        }
    }

    private fun stopObservingLocation() {
        followUserJob?.cancel()
    }

    private fun onNewLocationState(locationState: LocationState) {
        // States other than Success are ignored, so the previous position is kept.
        when (locationState) {
            is LocationState.Success -> {
                userPosition = locationState.location.toLatLngAlt()
            }
            else -> {}
        }
    }

    override fun resumeListening() {
        sessions.resumeListening()
        // Each call launches a new location coroutine and overwrites followUserJob with it.
        observeUserLocation(locationRequest)

    }

    /**
     * Property initializers run in declaration order, so session already exists when this set is
     * built; both are ready before any method can be called.
     */
    private val sessions = SensorSessions(hashSetOf(session), 2)

    override fun pauseListening() {
        sessions.pauseListening()
        stopObservingLocation()
    }

    override fun start() {
        sessions.resumeListening()
    }

    /**
     * Copies latitude, longitude and altitude from the platform Location into the library's
     * coordinate type.
     */
    private fun Location.toLatLngAlt(): LatLngAlt = BaseLatLngAlt(latitude = latitude, longitude = longitude, altitude = altitude)
}
