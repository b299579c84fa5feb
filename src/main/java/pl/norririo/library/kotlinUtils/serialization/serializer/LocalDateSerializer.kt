/*
 * Writes a LocalDate as its ISO 8601 year-month-day string and parses it back, so dates appear in
 * the output as plain strings.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import kotlinx.datetime.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateSerializer : KSerializer<LocalDate> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): LocalDate {
        // LocalDate.parse throws on text that is not an ISO date, so malformed input fails
        // deserialization.
        return LocalDate.parse(decoder.decodeString())
    }
}
