/*
 * Turns rotation-vector sensor events into a compass heading in whole degrees from 0 to 359 and
 * passes it to compassListener, reporting accuracy changes to accuracyListener. Events flow only
 * between register and unregister. lastAccuracy carries state from one event to the next, so
 * accuracy is reported only when it changes.
 */
package pl.norririo.library.compass_view.provider

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.atan2

/**
 * Class which exposes orientation from given sensor in the form of listener
 * @property compassListener listener returning relative orientation (north - 0f) to the given sensor
 * @property accuracyListener in case of issues with your sensor this listener will trigger changing the state
 *                            describing your devices state
 */
class CompassProvider(
    private val context: Context,
    private val compassListener: (Float) -> Unit,
    private val accuracyListener: (SensorAccuracy) -> Unit,
    private val isVertical: Boolean = false
) : SensorEventListener {
    private val sensorManager: SensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private val sensor: Sensor by lazy { sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) }
    /**
     * Starts at MEDIUM, so a first event with medium accuracy triggers no accuracyListener call.
     */
    private var lastAccuracy: Int = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM

    /**
     * samplingPeriod goes straight to registerListener; the lazy manager and sensor are resolved
     * on the first call.
     */
    fun register(samplingPeriod: Int) {
        sensorManager.registerListener(
            this,
            sensor,
            samplingPeriod
        )
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val rotation: Double
        val rotationMatrix: FloatArray = FloatArray(9)
        var orientations = FloatArray(3)

        if (event?.values != null) {
            // on accuracy change
            if (event.accuracy != lastAccuracy) {
                when (event.accuracy) {
                    SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> accuracyListener(SensorAccuracy.HIGH)
                    SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> accuracyListener(SensorAccuracy.MEDIUM)
                    else -> accuracyListener(SensorAccuracy.LOW)
                }
                lastAccuracy = event.accuracy
            }

            // Converts the rotation vector into the 3x3 matrix that both branches below read.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)

            if(isVertical) {
                // For an upright device the heading comes from matrix elements 2 and 5 instead of
                // the azimuth from getOrientation.
                rotation = Math.toDegrees(atan2(-rotationMatrix[2], -rotationMatrix[5]).toDouble())
            } else {
                SensorManager.getOrientation(rotationMatrix, orientations)
                rotation = Math.toDegrees(orientations[0].toDouble())
            }

            // Shifts the -180..180 degree result into 0..359: -90.4 gives 269.6, which truncates
            // to 269, and 10 gives 370 % 360 = 10.
            val azimuth = (rotation + 360).toInt() % 360

            compassListener(azimuth.toFloat())
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
