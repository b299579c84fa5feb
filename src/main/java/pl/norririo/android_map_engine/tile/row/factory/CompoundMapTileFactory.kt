/*
 * Merges several factories into one, which offers all their ids and passes creation to them in
 * list order.
 */
package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow

class CompoundMapTileFactory: MapTileFactory {
    private val factories: List<MapTileFactory>
    override val possibleIds: List<MapTileId>

    constructor(factories: List<MapTileFactory>) {
        this.factories = factories
        // Ids are copied once here, in factory order, and duplicates are kept.
        this.possibleIds = ArrayList<MapTileId>().apply {
            factories.forEach {
                addAll(it.possibleIds)
            }
        }
    }

    constructor(vararg mapTileFactory: MapTileFactory): this(mapTileFactory.toList())

    override suspend fun create(tileId: MapTileId): MapTileRow? {
        // Every factory is asked, even after a match. The first non-null row in list order wins,
        // or the result is null if no factory handles the id.
        return factories
            .mapNotNull { it.create(tileId) }
            .firstOrNull()
    }

}
