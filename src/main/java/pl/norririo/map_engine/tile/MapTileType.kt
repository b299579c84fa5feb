/*
 * Tile kind described by numeric id, url and base-tile flag.
 */
package pl.norririo.map_engine.tile

interface MapTileType {
    val id: Int
    val url: String
    val isBaseTile: Boolean
}
