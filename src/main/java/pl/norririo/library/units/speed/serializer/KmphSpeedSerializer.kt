/*
 * Lets kotlinx.serialization write a Speed as a single bare double holding its km/h value, and
 * read such a number back through the kilometersPerHour extension. The stored number only means
 * something together with this serializer's unit.
 */
package pl.norririo.library.units.speed.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.units.speed.Speed
import pl.norririo.library.units.speed.kilometersPerHour

internal object KmphSpeedSerializer : KSerializer<Speed> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("KmphSpeed", PrimitiveKind.DOUBLE)

    /**
     * Any double that is read is converted as is; no range check is made here.
     */
    override fun deserialize(decoder: Decoder): Speed =
        decoder.decodeDouble().kilometersPerHour

    override fun serialize(encoder: Encoder, value: Speed) =
        encoder.encodeDouble(value.inKilometersPerHour)
}
