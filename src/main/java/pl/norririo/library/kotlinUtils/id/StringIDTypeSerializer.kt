/*
 * Serializes any StringIDType as its raw string for kotlinx.serialization. Encoding writes
 * asString(), and decoding reads a String and passes it to the subclass's createFrom. Subclasses
 * only supply createFrom, and the descriptor is a primitive STRING named StringIDTypeSerializer.
 */
package pl.norririo.library.kotlinUtils.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class StringIDTypeSerializer<T : StringIDType> : KSerializer<T>, StringIDTypeFactory<T> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("StringIDTypeSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        return createFrom(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(value.asString())
    }
}
