/*
 * Holds a latitude and longitude pair whose wrappers reject values outside their inclusive degree
 * ranges at construction, and is serialized through DegreeTileSerializer.
 */
package pl.norririo.library.latLngAlt.tile

import kotlinx.serialization.Serializable

import pl.norririo.library.latLngAlt.serializer.tile.DegreeTileSerializer

@Serializable(with = DegreeTileSerializer::class)
data class DegreeTile(
    val latitude: Latitude,
    val longitude: Longitude
) {
    @JvmInline
    value class Latitude(val value: Double) {
        init {
            // The bounds are inclusive, so -90.0 and 90.0 pass, while NaN or 90.1 makes check
            // throw IllegalStateException.
            check(value in -90.0..90.0)
        }
    }

    @JvmInline
    value class Longitude(val value: Double) {
        init {
            check(value in -180.0..180.0)
        }
    }

    /**
     * For lat 52.5 and lng 21.0 this yields "Tile latitude = 52.5 longitude = 21.0".
     */
    override fun toString(): String {
        return "Tile latitude = ${latitude.value} " +
                "longitude = ${longitude.value}"
    }

    companion object {
        fun from(lat: Double, lng: Double): DegreeTile {
            return DegreeTile(
                latitude = Latitude(lat),
                longitude = Longitude(lng)
            )
        }
    }
}
