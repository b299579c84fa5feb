package com.github.alvezo.sensor.base

/**
 * Receives the data of a sensor, its accuracy changes, and the news that the device lacks it
 */
interface SensorListener<T> {
    fun onNewData(t: T)
    fun onUnavailable()
    fun onNewAccuracy(accuracy: SensorAccuracy)
}
