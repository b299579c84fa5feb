/*
 * Pairs a tile id with the engine tile it selects and its display text.
 */
package pl.norririo.android_map_engine.tile.row

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.library.android_utils_library.Text
import pl.norririo.map_engine.tile.MapTile

data class MapTileRow(
    val id: MapTileId,
    val mapTile: MapTile,
    val text: Text
)
