/*
 * Serializes a list of LatLngAlt as a list of longitude-first double arrays, with each point
 * handled by LatLngAltReversedDoubleArraySerializer. Decoding and encoding hand the whole value to
 * the wrapped ListSerializer, and the descriptor is taken from it.
 */
package pl.norririo.library.latLngAlt.serializer.latLngAlt

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * serializes to longitude, latitude, altitude

 * example:
 * [
 * [51.03547, 23.409876, 112.5],
 * [51.03547, 23.409876, 112.5]
 * ]
 */
object LatLngAltListReversedDoubleArraySerializer : KSerializer<List<LatLngAlt>> {

    /**
     * Each inner array starts with longitude, and it stays two long when the altitude is unknown.
     */
    val serializer: KSerializer<List<LatLngAlt>> = ListSerializer(LatLngAltReversedDoubleArraySerializer)

    override val descriptor = serializer.descriptor
    override fun deserialize(decoder: Decoder) = decoder.decodeSerializableValue(serializer)
    override fun serialize(encoder: Encoder, value: List<LatLngAlt>) = encoder.encodeSerializableValue(serializer, value)
}
