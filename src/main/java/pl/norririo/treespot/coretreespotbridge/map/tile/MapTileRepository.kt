/*
 * Remembers which map tile set the user picked and builds its tile. selected saves an id into
 * MapTileMemory, getSelectedId reads it back with a fallback, and getSelectedTile passes that id
 * to factory. getAvailableIds lists the factory's ids, dropping the Amistad raster when its url
 * provider gives nothing.
 */
package pl.norririo.treespot.coretreespotbridge.map.tile

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.memory.MapTileMemory
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.framework.core.init.Core
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

class MapTileRepository(
    val factory: MapTileFactory,
    val defaultId: MapTileId,
    private val amistadRasterTileUrlProvider: AmistadRasterTileUrlProvider
) {

    private val memory = MapTileMemory(Core.appContext)

    /**
     * A saved id always wins; the argument is used only when memory holds none.
     */
    fun getSelectedId(default: MapTileId = defaultId): MapTileId = memory.get() ?: default

    suspend fun getSelectedTile(fallback: MapTileId = defaultId): MapTile? = factory.create(getSelectedId(fallback))?.mapTile

    suspend fun getAvailableIds(): List<MapTileId> {
        // Copied so the removal below leaves factory.possibleIds untouched.
        val availableIds = factory.possibleIds.toMutableList()

        val amistadRaster = MapTileIds.amistadRaster
        if (!availableIds.contains(amistadRaster)) return availableIds

        // The Amistad raster is only offered when a tile url for it is available
        val recommendedUrl = amistadRasterTileUrlProvider.get()
        if (recommendedUrl == null) availableIds.remove(amistadRaster)

        return availableIds
    }

    fun selected(id: MapTileId) {
        memory.save(id)
    }

}
