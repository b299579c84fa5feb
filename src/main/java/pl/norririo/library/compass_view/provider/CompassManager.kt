package pl.norririo.library.compass_view.provider

import android.content.Context
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.combine
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

/**
 * Class of library. Manage logic of compass. This class need to be initialized with coroutine scope,
 * what usually is best to do in view model.
 *
 * @param context Context
 * @param coroutineScope CoroutineScope for all observers
 * @param locationRequest LocationRequest for observing location
 * @param permissions SuspendPermissions for observing location
 * @param isVertical Boolean Be careful and set it properly!!!
 */
class CompassManager(
        private val context: Context,
        private val coroutineScope: CoroutineScope,
        private val locationRequest: LocationRequest,
        private val permissions: SuspendPermissions?,
        private val isVertical: Boolean = false
) {

    // New values notifier
    private var northAngleChannel = MutableSharedFlow<Float>(extraBufferCapacity = 64)
    private var sensorAccuracyChannel = MutableSharedFlow<SensorAccuracy>(extraBufferCapacity = 64)

    // Provider
    private val compassProvider = CompassProvider(context, ::onNewNorthAngle, ::onNewSensor, isVertical)

    // Notifier methods
    private fun onNewNorthAngle(angle: Float) {
        coroutineScope.launch {
            northAngleChannel.emit(angle)
        }
    }

    fun onNewSensor(sensorAccuracy: SensorAccuracy) {
        coroutineScope.launch {
            sensorAccuracyChannel.emit(sensorAccuracy)
        }
    }

    /**
     * Simple flow of north angle
     *
     * @return Flow<Float> emit north angle, on first - 0 (initial value)
     */
    fun observeNorth(): Flow<Float> {
        return flow {
            emit(0f)
            emitAll(northAngleChannel)
        }
    }

    /**
     * Flow of north angle associated with location angle.
     *
     * @param lat Destination latitude
     * @param lon Destination longitude
     * @return Flow<Float> provide angle to be used for location rotation.
     */
    fun observeLocationAngle(lat: Double, lon: Double): Flow<Float> {
        return combine(
            this.observeLocation()
                .filterIsInstance<LocationState.Success>(),
            observeNorth()
        ) { state, north ->
            // The bearing from the current location to the destination, turned by the way the phone faces
            compassAngle(north, state, lat, lon)
        }
    }

    private fun observeLocation() = channelFlow {
        observeLocation(coroutineScope, locationRequest, permissions) {
            coroutineScope.launch {
                send(it)
            }
        }
        awaitClose()
    }

    /**
     * Flow of sensor accuracy. Emit for the first time with initialValue = SensorAccuracy.MEDIUM
     *
     * @return Flow<SensorAccuracy>
     */
    fun observeSensorAccuracy(): Flow<SensorAccuracy> =
        flow {
            emit(SensorAccuracy.MEDIUM)
            emitAll(sensorAccuracyChannel)
        }

    /**
     * Sensor starts sending data changes to Channel
     *
     * @param samplingPeriod Int
     */
    fun register(samplingPeriod: Int = 0) {
        compassProvider.register(samplingPeriod)
    }

    /**
     * Sensor stops sending data changes.
     */
    fun unregister() {
        compassProvider.unregister()
    }
}
