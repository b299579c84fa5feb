/*
 * Writes a LatLng as a [latitude, longitude] double array and reads it back, handing both
 * directions and the descriptor to one shared internal serializer.
 */
package pl.norririo.library.latLngAlt.serializer.latLng

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng

object LatLngDoubleArraySerializer : KSerializer<LatLng> {
    /**
     * Passing true puts latitude at index 0 and longitude at index 1.
     */
    private val internalSerializer = InternalLatLngDoubleArraySerializer(true)

    override val descriptor: SerialDescriptor = internalSerializer.descriptor

    override fun serialize(
        encoder: Encoder,
        value: LatLng
    ) {
        internalSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): LatLng = internalSerializer.deserialize(decoder)
}
