package pl.norririo.library.latLngAlt

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.serializer.LatLngAltSecondsTimestampSerializer
import kotlin.time.Duration

/** A [LatLngAlt] with the time it was recorded at ([UNKNOWN_DURATION] when not known). */
@Serializable(with = LatLngAltSecondsTimestampSerializer::class)
interface LatLngAltTimestamp : LatLngAlt {

    /** Time since the epoch (or since the start of a track, as the producer defines it). */
    val timestamp: Duration

    companion object {
        val UNKNOWN_DURATION: Duration = Duration.INFINITE

        fun create(
            latitude: Double,
            longitude: Double,
            altitude: Double = LatLngAlt.UNKNOWN_ALTITUDE,
            timestamp: Duration = UNKNOWN_DURATION,
        ): LatLngAltTimestamp = BaseLatLngAltTimestamp(latitude, longitude, altitude, timestamp)
    }
}
