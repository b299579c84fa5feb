package pl.norririo.library.latLngAlt

import kotlin.time.Duration

data class BaseLatLngAltTimestamp private constructor(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double,
    override val timestamp: Duration,
) : LatLngAltTimestamp
