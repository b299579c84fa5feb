/*
 * Serializes a list of LatLng as an array of [latitude, longitude] double arrays. It wraps the
 * latitude-first element serializer in ListSerializer and passes that to the encoder or decoder.
 */
package pl.norririo.library.latLngAlt.serializer.latLng

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import pl.norririo.library.latLngAlt.LatLng

object LatLngListDoubleArraySerializer : KSerializer<List<LatLng>> {
    /**
     * An empty list encodes as an empty array and decodes back to an empty list.
     */
    val serializer: KSerializer<List<LatLng>> = ListSerializer(LatLngDoubleArraySerializer)

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(
        encoder: Encoder,
        value: List<LatLng>
    ) {
        encoder.encodeSerializableValue(serializer, value)
    }

    override fun deserialize(decoder: Decoder): List<LatLng> = decoder.decodeSerializableValue(serializer)
}
