/*
 * Encodes an Instant as its count of milliseconds since the Unix epoch and rebuilds it from that
 * count.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Instant) {
        // Anything finer than a millisecond is lost, so a round trip keeps only whole
        // milliseconds.
        encoder.encodeLong(value.toEpochMilliseconds())
    }

    override fun deserialize(decoder: Decoder): Instant {
        // For example, 1000 decodes to one second after the epoch.
        return Instant.fromEpochMilliseconds(decoder.decodeLong())
    }
}
