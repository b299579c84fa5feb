// Stand-in for com.nvanbenschoten.motion.ParallaxImageView (nvanbenschoten/Motion), which no registry serves:
// an ImageView that shifts its image against the device's tilt while registered with the sensor manager.
package com.nvanbenschoten.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Moves the whole view by roll/π and pitch/π times 5% of its width; registering does nothing
 * without a rotation-vector sensor.
 */
class ParallaxImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    fun registerSensorManager() {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun unregisterSensorManager() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        val range = width * 0.05f
        translationX = (orientation[2] / Math.PI.toFloat()) * range
        translationY = (orientation[1] / Math.PI.toFloat()) * range
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
