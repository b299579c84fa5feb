/*
 * Writes a Tile as a structure of three ints, x, y and zoom, and reads it back with the keys in
 * any order.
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
import pl.norririo.library.latLngAlt.tile.Tile

/** Serializes a [Tile] as {"x": .., "y": .., "zoom": ..}. */
object TileSerializer : KSerializer<Tile> {

    /**
     * Element indices 0, 1 and 2 follow this order, and deserialize and serialize use the same
     * numbers.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("TileSerializer") {
            element("x", Int.serializer().descriptor)
            element("y", Int.serializer().descriptor)
            element("zoom", Int.serializer().descriptor)
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): Tile {
        // A key absent from the input stays -1 and is passed to Tile.Number or Tile.Zoom as it is.
        var x = -1
        var y = -1
        var zoom = -1

        decoder.decodeStructure(descriptor) {
            // Formats that promise elements in descriptor order are read straight through, without
            // asking for indices.
            if (decodeSequentially()) {
                x = decodeIntElement(descriptor, 0)
                y = decodeIntElement(descriptor, 1)
                zoom = decodeIntElement(descriptor, 2)
            } else {
                while (true) {
                    // Keys arrive in input order. For example, {"zoom":3,"x":1,"y":2} gives
                    // indices 2, 0, 1 and a Tile with x 1, y 2 and zoom 3.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> x = decodeIntElement(descriptor, index)
                        1 -> y = decodeIntElement(descriptor, index)
                        2 -> zoom = decodeIntElement(descriptor, index)
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }
        }

        return Tile(
            x = Tile.Number(x),
            y = Tile.Number(y),
            zoom = Tile.Zoom(zoom),
        )
    }

    override fun serialize(encoder: Encoder, value: Tile) {
        // Always writes all three fields, in descriptor order.
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.x.value)
            encodeIntElement(descriptor, 1, value.y.value)
            encodeIntElement(descriptor, 2, value.zoom.value)
        }
    }
}
