/*
 * Reports panorama support, which is true only when a sensor manager exists and has a default
 * gyroscope.
 */
package pl.norririo.library.panorama_view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

object PanoramaManager {

    fun isDeviceSupported(context: Context): Boolean {
        val service = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        return service != null && service.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    }
}
