/*
 * Guards registration with a flag so that repeated resumes or pauses do nothing, and tells the
 * listener when registration fails.
 */
package com.github.alvezo.sensor.base

/**
 * A [sensor] together with the [listener] of its data
 */
class SensorSession<T>(
    private val sensor: DataSensor<T>,
    private val listener: SensorListener<T>
) {
    private var isListening = false

    fun resumeListening(samplingPeriod: Int) {
        if (isListening) return
        // A failed register keeps the flag false, so the next resume tries again.
        isListening = sensor.register(samplingPeriod, listener)
        if (!isListening) listener.onUnavailable()
    }

    fun pauseListening() {
        if (!isListening) return
        sensor.unregister()
        isListening = false
    }
}
