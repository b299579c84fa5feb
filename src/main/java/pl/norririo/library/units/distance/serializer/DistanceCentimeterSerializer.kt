/*
 * Writes a Distance as one bare double holding its length in centimeters and reads it back the
 * same way, so the stored number only makes sense with this serializer.
 */
package pl.norririo.library.units.distance.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.centimeters

object DistanceCentimeterSerializer: KSerializer<Distance> {

    override fun deserialize(decoder: Decoder): Distance {
        return decoder.decodeDouble().centimeters
    }

    /**
     * This serial name differs from those of the other Distance serializers, so each unit format
     * has its own descriptor.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DistanceCentimeterSerializer", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Distance) {
        encoder.encodeDouble(value.inCentimeters)
    }

}
