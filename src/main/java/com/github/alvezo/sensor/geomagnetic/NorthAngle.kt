package com.github.alvezo.sensor.geomagnetic

/**
 * Azimuth of the device: degrees clockwise from the magnetic north, 0 until 360
 */
data class NorthAngle(val angle: Float)
