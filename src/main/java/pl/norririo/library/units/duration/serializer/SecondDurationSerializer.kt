/*
 * Serializes this library's Duration with kotlinx.serialization as a single Double count of
 * seconds, so fractions of a second survive. On reading, the number becomes a kotlin.time duration
 * in seconds, which is then wrapped.
 */
package pl.norririo.library.units.duration.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.toMultiplatformDuration

object SecondDurationSerializer : KSerializer<Duration> {
    /**
     * Primitive Double descriptor; its serial name "SecondsDuration" sets it apart from the minute
     * and millisecond serializers.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SecondsDuration", PrimitiveKind.DOUBLE)

    /**
     * A decoded 2.5 becomes a 2500-millisecond duration.
     */
    override fun deserialize(decoder: Decoder): Duration {
        return decoder.decodeDouble()
            .toDuration(DurationUnit.SECONDS)
            .toMultiplatformDuration()
    }

    /**
     * Writes the inSeconds value as a Double, mirroring deserialize.
     */
    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeDouble(value.inSeconds)
    }
}
