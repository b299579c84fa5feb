/*
 * Serializes this library's Duration with kotlinx.serialization as a single Long count of
 * milliseconds. On reading, the number becomes a kotlin.time duration, which is then wrapped.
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

object MillisDurationSerializer : KSerializer<Duration> {
    /**
     * Primitive Long descriptor; its serial name sets it apart from the minute and second
     * serializers.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("MillisDuration", PrimitiveKind.LONG)

    /**
     * A decoded 1500 becomes a 1.5-second duration.
     */
    override fun deserialize(decoder: Decoder): Duration {
        return decoder.decodeLong()
            .toDuration(DurationUnit.MILLISECONDS)
            .toMultiplatformDuration()
    }

    /**
     * Writes whole milliseconds, so any sub-millisecond part is lost when written.
     */
    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeLong(value.inWholeMilliseconds)
    }
}
