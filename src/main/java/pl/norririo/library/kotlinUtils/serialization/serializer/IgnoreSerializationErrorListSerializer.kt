/*
 * Encodes a list exactly as a plain ListSerializer of the element serializer would, but decodes
 * element by element so that bad entries can be dropped.
 */
package pl.norririo.library.kotlinUtils.serialization.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray

// Deserializes a JSON array, skipping elements that fail to deserialize
open class IgnoreSerializationErrorListSerializer<E>(private val elementSerializer: KSerializer<E>) :
    KSerializer<List<E>> {
    private val listSerializer = ListSerializer(elementSerializer)
    /**
     * Reuses the list descriptor, so the format treats this type as an ordinary list.
     */
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<E>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<E> {
        // Works only for JSON input, because any other decoder makes this cast throw
        // ClassCastException.
        decoder as JsonDecoder // Cast to JSON-specific interface

        // The whole array is read as a tree first, so each element can be decoded on its own;
        // jsonArray throws if the input is not an array.
        return decoder.decodeJsonElement().jsonArray
            .mapNotNull {
                try {
                    // Each element is decoded with the decoder's own Json settings. Only
                    // SerializationException is caught, so other errors still propagate. For
                    // example, three elements where only the second fails give a two-element list
                    // in the same order.
                    decoder.json.decodeFromJsonElement(elementSerializer, it)
                } catch (e: SerializationException) {
                    null
                }
            }
    }
}
