/*
 * Immutable position record of latitude, longitude, altitude and a Duration timestamp;
 * @ConsistentCopyVisibility keeps copy() internal like the constructor.
 */
package pl.norririo.library.latLngAlt

import kotlin.time.Duration

@ConsistentCopyVisibility
data class BaseLatLngAltTimestamp internal constructor(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double,
    override val timestamp: Duration,
) : LatLngAltTimestamp
