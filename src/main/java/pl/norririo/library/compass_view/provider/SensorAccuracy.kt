/*
 * Coarse accuracy levels that CompassProvider maps from sensor status values.
 */
package pl.norririo.library.compass_view.provider

enum class SensorAccuracy {
    HIGH, MEDIUM, LOW
}
