/*
 * Lets kotlinx.serialization store a Distance as one plain double counting millimeters, and
 * rebuild a Distance from that number.
 */
package pl.norririo.framework.core.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.millimeters

class DistanceSerializer : KSerializer<Distance> {

    /**
     * Reusing the Double descriptor makes the encoded form a bare number rather than a structured
     * object.
     */
    override val descriptor: SerialDescriptor = Double.serializer().descriptor

    override fun deserialize(decoder: Decoder): Distance = decoder.decodeDouble().millimeters

    override fun serialize(encoder: Encoder, value: Distance) = encoder.encodeDouble(value.inMillimeters)

}
