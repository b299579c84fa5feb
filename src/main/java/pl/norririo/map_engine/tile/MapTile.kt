package pl.norririo.map_engine.tile

import pl.norririo.map_engine.engine.MapEngine

/**
 * Represents a map tile that can be either a standard map tile, a custom tile,
 * or a URL-based tile. Each tile is uniquely identified by a [tag].
 */
sealed class MapTile {

    /**
     * A unique identifier for the tile.
     */
    abstract val tag: String

    /**
     * Represents a URL-based tile. It can include optional properties such as tile size.
     *
     * @property url The URL that represents the tile.
     * @property tag The unique identifier for the tile, which is equal to the [url].
     * @property tileSize Optional size of the tile, default is 256.
     */
    class Url(val url: String, val tileSize: Int = 256) : MapTile() {
        /**
         * The tag is the url alone, so two Url tiles with the same url but different tileSize
         * share a tag.
         */
        override val tag: String
            get() = url
    }

    /**
     * A sealed class representing standard map tiles, such as normal, terrain, or satellite views.
     */
    sealed class Standard : MapTile() {

        /**
         * Represents a normal standard map tile.
         */
        object Normal : Standard() {
            /**
             * Standard tags are fixed strings; a Custom tile given the same tag string cannot be
             * told apart by tag.
             */
            override val tag: String = "normal"
        }

        /**
         * Represents a terrain standard map tile.
         */
        object Terrain : Standard() {
            override val tag: String = "terrain"
        }

        /**
         * Represents a satellite standard map tile.
         */
        object Satellite : Standard() {
            /**
             * Custom tiles return Any from their provider, so the caller must cast the result to
             * whatever the engine expects.
             */
            override val tag: String = "satellite"
        }
    }

    /**
     * Represents a custom map tile provided via a custom provider.
     *
     * @property tag The unique identifier for the custom tile.
     * @property provider A lambda function providing the custom map tile, based on a given [MapEngine].
     */
    class Custom(
        override val tag: String,
        val provider: (MapEngine<*>) -> Any,
    ) : MapTile()
}
