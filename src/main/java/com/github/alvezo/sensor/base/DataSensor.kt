package com.github.alvezo.sensor.base

/**
 * A source of sensor data of type [T]
 */
interface DataSensor<T> {
    /**
     * Starts sending data to [listener] at [samplingPeriod] (a SensorManager.SENSOR_DELAY_* value or microseconds).
     * @return false when the device has no such sensor
     */
    fun register(samplingPeriod: Int, listener: SensorListener<T>): Boolean

    fun unregister()
}
