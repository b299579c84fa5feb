/*
 * Stores an Instant as its count of milliseconds since the epoch, written and read as a long.
 */
package pl.norririo.library.kotlinUtils.jvm.serialization.serializers

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("JavaInstant", PrimitiveKind.DOUBLE)

    /**
     * toEpochMilli truncates, so precision below a millisecond is lost: an instant 1,500,000
     * nanoseconds after the epoch comes back as 1,000,000.
     */
    override fun serialize(encoder: Encoder, value: Instant) = encoder.encodeLong(value.toEpochMilli())

    override fun deserialize(decoder: Decoder): Instant = Instant.ofEpochMilli(decoder.decodeLong())
}
