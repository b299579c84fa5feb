/*
 * Converts MapBounds to and from a single string of four comma-separated numbers in the order
 * north, east, south, west. serialize writes the same order that deserialize reads.
 */
package pl.norririo.library.latLngAlt.bounds.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.kotlinUtils.number.toNumber
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds

object MapBoundsStringCommaSerializer: KSerializer<MapBounds> {
    override val descriptor = PrimitiveSerialDescriptor(
        "Map bounds comma",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): MapBounds {
        // Destructuring needs at least four parts or it throws IndexOutOfBoundsException; any
        // extra parts are ignored.
        val (latitudeNorth, longitudeEast, latitudeSouth, longitudeWest) = decoder.decodeString().split(",").map { it.toNumber().toDouble() }
        return MapBounds.create(
            topEastPoint = LatLng.create(latitudeNorth, longitudeEast),
            bottomWestPoint = LatLng.create(latitudeSouth, longitudeWest)
        )
    }

    override fun serialize(encoder: Encoder, value: MapBounds) {
        val values = listOf(value.latitudeNorth, value.longitudeEast, value.latitudeSouth, value.longitudeWest)
        // Each Double uses its toString form, e.g. 52.5,21.0,52.0,20.5.
        encoder.encodeString(values.joinToString(",") { it.toString() })
    }
}
