/*
 * Identifies a tile by x, y and zoom, each wrapped so that an invalid integer fails at
 * construction, with serialization delegated to TileSerializer.
 */
package pl.norririo.library.latLngAlt.tile

import kotlinx.serialization.Serializable

import pl.norririo.library.latLngAlt.serializer.tile.TileSerializer

@Serializable(with = TileSerializer::class)
data class Tile(
    val x: Number,
    val y: Number,
    val zoom: Zoom
) {
    @JvmInline
    value class Number(val value: Int) {
        init {
            check(value >= 0)
        }
    }

    @JvmInline
    value class Zoom(val value: Int) {
        init {
            // Coordinates may be zero but zoom may not, so Zoom(0) throws IllegalStateException
            // while Number(0) is accepted.
            check(value > 0)
        }
    }

    override fun toString(): String {
        return "Tile x = ${x.value} " +
                "y = ${y.value} " +
                "zoom = ${zoom.value}"
    }
}
