/*
 * Closed set of route points. Each variant implements LatLngAlt by delegating to its position, so
 * any Landmark can be used as a coordinate. Each position is serialized through
 * LandmarkLatLngAltSerializer. Variants add their own data: an angle on Cross, an id and name on
 * Object, and a turn type and optional name on Turn.
 */
package pl.norririo.library.navigationEngine.landmark

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * A point on a navigation route that produces a command
 */
@Serializable
sealed class Landmark : LatLngAlt {

    @Serializable
    data class Attraction(
        @Serializable(with = LandmarkLatLngAltSerializer::class)
        val position: LatLngAlt
    ) : Landmark(), LatLngAlt by position

    @Serializable
    data class Cross(
        @Serializable(with = LandmarkLatLngAltSerializer::class)
        val position: LatLngAlt,
        val angle: Double
    ) : Landmark(), LatLngAlt by position

    @Serializable
    data class Finish(
        @Serializable(with = LandmarkLatLngAltSerializer::class)
        val position: LatLngAlt
    ) : Landmark(), LatLngAlt by position

    /**
     * Object here is the nested Landmark.Object data class, referenced as Landmark.Object from
     * outside.
     */
    @Serializable
    data class Object(
        @Serializable(with = LandmarkLatLngAltSerializer::class)
        val position: LatLngAlt,
        val id: Int,
        val name: String
    ) : Landmark(), LatLngAlt by position

    @Serializable
    data class Turn(
        @Serializable(with = LandmarkLatLngAltSerializer::class)
        val position: LatLngAlt,
        val turnType: TurnType,
        val name: String?
    ) : Landmark(), LatLngAlt by position
}
