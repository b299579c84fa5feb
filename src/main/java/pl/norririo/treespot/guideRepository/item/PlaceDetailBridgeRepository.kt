/*
 * Builds place detail objects from item rows read by SQL on the IO dispatcher, either for one item
 * id or for every place linked to a trip. Each row is turned into an Item by the converter,
 * reduced to a Place, then enriched per place with categories, multimedia, related trips and
 * parameter values from the four injected repositories. Both public methods share one item
 * repository and the same mapping path.
 */
package pl.norririo.treespot.guideRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.entities.Item
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

class PlaceDetailBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val tripRepository: TripRepository,
    private val parameterRepository: ParameterRepository
) : PlaceDetailRepository {

    /**
     * Created here rather than injected, so every query in this class converts rows through
     * ItemConverter.
     */
    private val itemDetailRepository = ItemRepository<Item>(ItemConverter())


    override suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder().withAllForItem()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }
            .buildSql()
        // The !! throws a NullPointerException when no row matches the id, so callers get an
        // exception rather than a null detail.
        val item = itemDetailRepository.simpleGetAndConvertItem(sql)!!
        mapItemToPlaceDetail(item)
    }

    /**
     * The SQL sorts trip places by distance ascending, and map keeps that order in the returned
     * list.
     */
    override suspend fun getPlaceDetailsRelatedToTrip(id: ItemId): List<PlaceDetail> = withContext(DispatcherProvider.IO) {
        val sql = ItemSqlBuilder().withAllForItem()
            .filterByTripId { FilterOption.EQ(it, id.rawValue) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()
        itemDetailRepository.simpleGetAndConvertItems(sql)
            .map {
                // Each place triggers its own category, multimedia, trip and parameter lookups one
                // after another, so cost grows with the number of places.
                mapItemToPlaceDetail(it)
            }
    }

    /**
     * recommended becomes true only for the value 1, so 0 or 2 both give false; a null dateModify
     * falls back to dateAdd.
     */
    private suspend fun mapItemToPlaceDetail(item: Item): PlaceDetail {
        val place = item.toPlace()
        return PlaceDetail(
            place = place,
            description = HtmlDescription(item.description),
            isRecommended = item.recommended == 1,
            www = Www(item.www),
            email = EmailAddress(item.email),
            numbers = PhoneNumbers(item.phone),
            parentId = ItemId(item.parentId),
            isFavourite = item.isInPlanner,
            inCategories = loadCategories(place.id),
            multimedia = itemMultimediaRepository.get(place.id),
            relatedTrips = tripRepository.getTripsRelatedTo(place.id),
            dateAdd = item.dateAdd,
            dateModify = item.dateModify ?: item.dateAdd,
            params = parameterRepository.getValuesForItem(place.id),
        )
    }

    /**
     * Uses only base-item fields; position is built from latitude and longitude alone, with no
     * altitude passed.
     */
    private fun AbstractSimpleItem.toPlace() = Place(
        id = ItemId(id),
        position = BaseLatLngAlt(latitude, longitude),
        name = name,
        categoryId = categoryId,
        pictureId = photoId,
        address = address,
        postalCode = postalCode,
        cityName = city,
        customAttributes = customAttributes,
    )

    /**
     * Categories are looked up by the place id, not by the row's categoryId.
     */
    private suspend fun loadCategories(id: ItemId): List<Category.Child> = categoryRepository.getCategoriesOf(id)
}
