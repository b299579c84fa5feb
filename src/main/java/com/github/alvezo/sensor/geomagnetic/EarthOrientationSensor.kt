/*
 * Turns sensor events into a compass azimuth in degrees, from 0 up to but not including 360, for
 * one listener at a time. register prefers the rotation vector sensor and otherwise subscribes to
 * both the accelerometer and the magnetometer. In that mode onSensorChanged caches the last
 * reading of each and sends an azimuth only once both exist. The rotation matrix and orientation
 * arrays are reused across events, and unregister drops the listener and the cached readings, so a
 * later register starts without stale data.
 */
package com.github.alvezo.sensor.geomagnetic

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.github.alvezo.sensor.base.DataSensor
import com.github.alvezo.sensor.base.SensorAccuracy
import com.github.alvezo.sensor.base.SensorListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Azimuth of the device from the rotation vector sensor, or from the accelerometer and the magnetometer
 * when the device has no rotation vector sensor. Reads the SensorManager of the app's Koin context.
 */
class EarthOrientationSensor : DataSensor<NorthAngle>, SensorEventListener, KoinComponent {

    private val sensorManager: SensorManager by lazy {
        get<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private var listener: SensorListener<NorthAngle>? = null
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null

    override fun register(samplingPeriod: Int, listener: SensorListener<NorthAngle>): Boolean {
        this.listener = listener
        val rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        if (rotationVector != null) {
            return sensorManager.registerListener(this, rotationVector, samplingPeriod)
        }
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) ?: return false
        // Returns true only if both registrations succeed; when the accelerometer fails, && skips
        // the magnetometer.
        return sensorManager.registerListener(this, accelerometer, samplingPeriod) &&
                sensorManager.registerListener(this, magnetometer, samplingPeriod)
    }

    override fun unregister() {
        sensorManager.unregisterListener(this)
        listener = null
        gravity = null
        geomagnetic = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val hasRotation = when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                true
            }
            Sensor.TYPE_ACCELEROMETER -> {
                // The values are copied because the framework may reuse the event's values array
                // for later events.
                gravity = event.values.clone()
                rotationFromAccelerometerAndMagnetometer()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                geomagnetic = event.values.clone()
                rotationFromAccelerometerAndMagnetometer()
            }
            else -> false
        }
        if (!hasRotation) return
        SensorManager.getOrientation(rotationMatrix, orientation)
        // getOrientation gives the azimuth in radians from -π to π; adding 360 after conversion
        // and taking the remainder maps it into 0..360, so -90° becomes 270°.
        val azimuth = (Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0
        listener?.onNewData(NorthAngle(azimuth.toFloat()))
    }

    private fun rotationFromAccelerometerAndMagnetometer(): Boolean {
        val gravity = gravity ?: return false
        val geomagnetic = geomagnetic ?: return false
        // getRotationMatrix returns false when it cannot compute a matrix, and then no azimuth is
        // sent.
        return SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        listener?.onNewAccuracy(SensorAccuracy.fromStatus(accuracy))
    }
}
