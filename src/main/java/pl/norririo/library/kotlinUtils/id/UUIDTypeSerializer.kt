/*
 * Serializes any UUIDType as a string for kotlinx.serialization. Encoding writes the canonical
 * hyphenated text from asString(), and decoding passes the read string to createFrom(text). A
 * round trip therefore depends on createFrom accepting that canonical form, not the shortened
 * Base64Url one.
 */
package pl.norririo.library.kotlinUtils.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class UUIDTypeSerializer<T: UUIDType> : KSerializer<T>, UUIDTypeFactory<T> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("UUIDTypeStringSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        return createFrom(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.asString())
    }
}
