/*
 * Builds rows for the standard, terrain and sattelite ids, pairing each built-in engine tile with
 * a string resource label. Subclasses can override the protected builders to change a tile or a
 * label while create keeps the id dispatch. Any other id yields null, which leaves it to other
 * factories in a compound.
 */
package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.R
import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.library.android_utils_library.Text
import pl.norririo.map_engine.tile.MapTile

open class StandardMapTileFactory : MapTileFactory {
    /**
     * A getter, so each read builds a new list.
     */
    override val possibleIds: List<MapTileId>
        get() = listOf(MapTileIds.standard, MapTileIds.terrain, MapTileIds.sattelite)

    override suspend fun create(tileId: MapTileId): MapTileRow? {
        // Matching compares raw strings, so create(MapTileId("Terrain")) yields a Terrain row
        // labelled with R.string.terrain_tile. amistadVector, amistadRaster and osm reach the null
        // branch.
        return when (tileId) {
            MapTileIds.standard -> createStandardTile(tileId)
            MapTileIds.terrain -> createTerrainTile(tileId)
            MapTileIds.sattelite -> createSatelliteTile(tileId)
            else -> return null
        }
    }

    protected open fun createSatelliteTile(tileId: MapTileId): MapTileRow {
        return MapTileRow(
            tileId,
            MapTile.Standard.Satellite,
            Text.Resource(R.string.spec_sattelite)
        )
    }

    protected open fun createTerrainTile(tileId: MapTileId): MapTileRow {
        return MapTileRow(
            tileId,
            MapTile.Standard.Terrain,
            Text.Resource(R.string.terrain_tile)
        )
    }

    protected open fun createStandardTile(tileId: MapTileId): MapTileRow {
        return MapTileRow(
            tileId,
            MapTile.Standard.Normal,
            Text.Resource(R.string.standard_a)
        )
    }
}
