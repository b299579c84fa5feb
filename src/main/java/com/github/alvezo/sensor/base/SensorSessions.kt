package com.github.alvezo.sensor.base

/**
 * Resumes and pauses a set of [sessions] together, at [samplingPeriod]
 * (a SensorManager.SENSOR_DELAY_* value or microseconds)
 */
class SensorSessions(
    private val sessions: Set<SensorSession<*>>,
    private val samplingPeriod: Int
) {
    fun resumeListening() {
        sessions.forEach { it.resumeListening(samplingPeriod) }
    }

    fun pauseListening() {
        sessions.forEach { it.pauseListening() }
    }
}
