/*
 * Serializes any LongIDType as a bare Long for kotlinx.serialization. Encoding writes asLong(),
 * and decoding reads a Long and passes it to the subclass's createFrom. Subclasses only supply
 * createFrom, and the descriptor is a primitive LONG named LongTypeSerializer.
 */
package pl.norririo.library.kotlinUtils.id

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class LongIDTypeSerializer<T : LongIDType> : KSerializer<T>, LongIDTypeFactory<T>{

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LongTypeSerializer", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): T {
        return createFrom(decoder.decodeLong())
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeLong(value.asLong())
    }
}
