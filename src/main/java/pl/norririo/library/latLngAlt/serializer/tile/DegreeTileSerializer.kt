/*
 * Converts a DegreeTile to and from a two-element structure of doubles, with latitude at index 0
 * and longitude at index 1. The descriptor fixes those indices, serialize writes them in that
 * order, and deserialize reads them in order or by index. It then rebuilds the tile through its
 * range-checked wrappers.
 */
package pl.norririo.library.latLngAlt.serializer.tile

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

import pl.norririo.library.latLngAlt.tile.DegreeTile

object DegreeTileSerializer : KSerializer<DegreeTile> {

    /**
     * Element order here defines indices 0 and 1 for both directions, so reordering it changes the
     * encoded layout.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("DegreeTileSerializer") {
            element("lat", Double.serializer().descriptor)
            element("lng", Double.serializer().descriptor)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): DegreeTile {
        // These starting values remain if the input omits a field.
        var lat = -1.0
        var lng = -1.0

        decoder.decodeStructure(DegreeTileSerializer.descriptor) {
            // Formats that promise elements in declaration order take this branch and read both
            // doubles without asking for indices.
            if (decodeSequentially()) {
                lat = decodeDoubleElement(DegreeTileSerializer.descriptor, 0)
                lng = decodeDoubleElement(DegreeTileSerializer.descriptor, 1)
            } else {
                while (true) {
                    // Elements may arrive in any order here, and each index sets its own field. A
                    // repeated index overwrites the earlier value, and any index other than 0 or 1
                    // is rejected.
                    when (val index = decodeElementIndex(DegreeTileSerializer.descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> lat = decodeDoubleElement(DegreeTileSerializer.descriptor, index)
                        1 -> lng = decodeDoubleElement(DegreeTileSerializer.descriptor, index)
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }
        }

        // Out-of-range input such as lat 91.0 fails the wrapper's check and throws
        // IllegalStateException rather than SerializationException.
        return DegreeTile(
            latitude = DegreeTile.Latitude(lat),
            longitude = DegreeTile.Longitude(lng)
        )
    }

    override fun serialize(encoder: Encoder, value: DegreeTile) {
        encoder.encodeStructure(DegreeTileSerializer.descriptor) {
            encodeDoubleElement(DegreeTileSerializer.descriptor, 0, value.latitude.value)
            encodeDoubleElement(DegreeTileSerializer.descriptor, 1, value.longitude.value)
        }
    }
}
