/*
 * Translates SensorManager accuracy status codes into four levels; every code other than high,
 * medium or low, unreliable included, maps to UNRELIABLE.
 */
package com.github.alvezo.sensor.base

import android.hardware.SensorManager

enum class SensorAccuracy {
    HIGH, MEDIUM, LOW, UNRELIABLE;

    companion object {
        fun fromStatus(status: Int): SensorAccuracy = when (status) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> HIGH
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> MEDIUM
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> LOW
            else -> UNRELIABLE
        }
    }
}
