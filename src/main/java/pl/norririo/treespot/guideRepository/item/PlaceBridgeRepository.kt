/*
 * Loads places from the item database on the IO dispatcher and turns each item row into a Place.
 * The single-id lookup and the trip and event queries each build their SQL with ItemSqlBuilder.
 * The trip and event queries then hand that SQL to getPlaces, which reads rows through a converter
 * carrying the optional requestInterferer. The private extension at the end copies item fields
 * into Place.
 */
package pl.norririo.treespot.guideRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.SimpleItemConverter
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class PlaceBridgeRepository : PlaceRepository {

    override suspend fun getPlace(id: ItemId): Place {
        return withContext(DispatcherProvider.IO) {
            val sql = ItemSqlBuilder().withSimple()
                .filterById { FilterOption.EQ(it, id.rawValue) }
                .buildSql()
            // The single lookup uses SimpleItemConverter, so no requestInterferer applies here.
            val simpleItem = ItemRepository(SimpleItemConverter()).simpleGetAndConvertItem(sql)
            // When no row has the id, the !! throws NullPointerException instead of returning.
            simpleItem!!.toPlace()
        }
    }

    override suspend fun getPlaces(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): List<Place> {
        return withContext(DispatcherProvider.IO) {
            // Each call builds a new repository, and the converter receives requestInterferer as
            // its creator.
            ItemRepository(BridgeItemConverter(creator = requestInterferer))
                .simpleGetAndConvertItems(sql)
                .map { it.toPlace() }
        }
    }

    override suspend fun getPlacesRelatedToTrip(
        id: ItemId,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): List<Place> {
        val sql = ItemSqlBuilder().withSimple()
            .filterByTripId { FilterOption.EQ(it, id.rawValue) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()
        return getPlaces(sql, requestInterferer)
    }

    override suspend fun getPlacesRelatedToEvent(eventId: ItemId): List<Place> {
        val sql = ItemSqlBuilder().withSimple().withCity()
            .filterByEventId { FilterOption.EQ(it, eventId.rawValue) }
            .buildSql()
        // The interferer argument is omitted here, so event places are read without one.
        return getPlaces(sql)
    }

    private fun AbstractSimpleItem.toPlace() = Place(
        id = ItemId(this.id),
        position = BaseLatLngAlt(this.latitude, this.longitude),
        name = this.name,
        categoryId = this.categoryId,
        pictureId = this.photoId,
        address = this.address,
        postalCode = this.postalCode,
        cityName = this.city,
        customAttributes = this.customAttributes
    )
}
