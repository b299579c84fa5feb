/*
 * Fixed tile ids. Ids compare by their strings, so an id rebuilt from stored text equals these
 * constants.
 */
package pl.norririo.android_map_engine.tile.id

object MapTileIds {
    val standard = MapTileId("Standard")
    val terrain = MapTileId("Terrain")
    val sattelite = MapTileId("Sattelite")
    val amistadVector = MapTileId("AmistadVector")
    val amistadRaster = MapTileId("AmistadRaster")
    val osm = MapTileId("OSM")
}
