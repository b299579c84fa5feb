/*
 * Contract for turning a tile id into a row, where create returns null for ids the factory does
 * not handle.
 */
package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow

interface MapTileFactory {
    suspend fun create(tileId: MapTileId): MapTileRow?
    val possibleIds: List<MapTileId>
}
