/*
 * Serializes any IntIDType as a bare Int for kotlinx.serialization. Encoding writes asInt(), and
 * decoding reads an Int and hands it to the subclass's createFrom. Subclasses only implement
 * createFrom, and the descriptor is a primitive INT named IntTypeSerializer.
 */
package pl.norririo.library.kotlinUtils.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class IntIDTypeSerializer<T : IntIDType> : KSerializer<T>, IntIDTypeFactory<T>{

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("IntTypeSerializer", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): T {
        return createFrom(decoder.decodeInt())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(value.asInt())
    }
}
