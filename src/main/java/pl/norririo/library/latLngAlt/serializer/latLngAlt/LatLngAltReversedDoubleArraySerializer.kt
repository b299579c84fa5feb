/*
 * Exposes the longitude-first double-list format as a KSerializer, passing all work to a shared
 * InternalLatLngAltDoubleArraySerializer.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * serializes to longitude, latitude, altitude

 * example:
 * [23.409876, 51.03547, 112.5]
 */
object LatLngAltReversedDoubleArraySerializer : KSerializer<LatLngAlt> {

    /**
     * Passing false puts longitude at index 0 and latitude at index 1, so a point at latitude 51.0
     * and longitude 23.4 is written as [23.4, 51.0].
     */
    private val internal = InternalLatLngAltDoubleArraySerializer(false)

    override val descriptor = internal.descriptor
    override fun deserialize(decoder: Decoder) = internal.deserialize(decoder)
    override fun serialize(encoder: Encoder, value: LatLngAlt) = internal.serialize(encoder, value)
}
