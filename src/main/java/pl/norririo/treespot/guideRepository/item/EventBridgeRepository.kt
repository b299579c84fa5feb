/*
 * Serves events from the item tables, and every public call switches to the IO dispatcher. A
 * detail comes from one item query plus separate lookups for categories, multimedia, places and
 * parameters. Event lists run caller-supplied SQL through a converter built for each request. Two
 * extension functions map rows to Event: the list path drops rows without both dates, while the
 * detail path throws on them.
 */
package pl.norririo.treespot.guideRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.guide.converters.ItemConverter
import pl.norririo.framework.guide.converters.SimpleEventConverter
import pl.norririo.framework.guide.entities.Item
import pl.norririo.framework.guide.entities.SimpleEvent
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www

internal class EventBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val placeRepository: PlaceRepository,
    private val paramsRepository: ParameterRepository
) : EventRepository {

    /**
     * Reused for every detail query. getEvents cannot use it, since there the converter has to
     * carry that request's callback.
     */
    private val itemDetailRepository: ItemRepository<Item> = ItemRepository(ItemConverter())

    override suspend fun getEventDetail(itemId: ItemId): EventDetail = withContext(DispatcherProvider.IO) {
        // Restricts the query to the row whose id equals itemId.rawValue and adds the event
        // attribute columns.
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .filterById {
                FilterOption.EQ(it, itemId.rawValue)
            }
            .withEventAttributes()
            .buildSql()

        // If no row matches, this throws NullPointerException. Item.toEvent then throws
        // IllegalStateException when either date is missing.
        val item = itemDetailRepository.simpleGetAndConvertItem(sql)!!
        val event = item.toEvent()
        val description = HtmlDescription(item.description)
        val www = Www(item.www)
        val email = EmailAddress(item.email)
        val phones = PhoneNumbers(item.phone)
        // Categories and multimedia are keyed by event.id, which is ItemId(item.id), while places
        // and parameters use the requested itemId directly.
        val categories = categoryRepository.getCategoriesOf(event.id)
        val multimedia = itemMultimediaRepository.get(event.id)
        val places = placeRepository.getPlacesRelatedToEvent(itemId)
        val parameters = paramsRepository.getValuesForItem(itemId)
        val dateAdd = item.dateAdd
        // For an item with no modify date, the add date is reported twice.
        val dateModify = item.dateModify ?: dateAdd

        // recommended is an int, and only exactly 1 maps to true, so 0, 2 or -1 all give false.
        EventDetail(
            event,
            description,
            item.recommended == 1,
            www,
            email,
            phones,
            item.isInPlanner,
            categories,
            multimedia,
            places,
            dateAdd,
            dateModify,
            parameters
        )
    }

    override suspend fun getEvents(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): List<Event> = withContext(DispatcherProvider.IO) {
        // A new repository is built on each call. Rows with a null date become null and are
        // removed by mapNotNull, so ten rows with two undated ones yield eight events.
        ItemRepository(
            SimpleEventConverter(
                requestInterferer
            )
        ).simpleGetAndConvertItems(sql).mapNotNull { it.toEvent() }
    }

    // Events without a start or end date are skipped.
    private fun SimpleEvent.toEvent(): Event? {
        // dateStart is checked before dateEnd, and each elvis returns null from toEvent itself, so
        // no Event is ever built.
        return Event(
            ItemId(id),
            BaseLatLngAlt(latitude, longitude),
            name,
            categoryId,
            photoId,
            dateStart ?: return null,
            dateEnd ?: return null,
            address,
            postalCode,
            city,
            customAttributes
        )
    }

    private fun Item.toEvent(): Event {
        // Each missing date throws IllegalStateException here. The !! below only restate these
        // checks.
        checkNotNull(dateStart)
        checkNotNull(dateEnd)
        return Event(
            ItemId(id),
            BaseLatLngAlt(latitude, longitude),
            name,
            categoryId,
            photoId,
            dateStart!!,
            dateEnd!!,
            address,
            postalCode,
            city,
            customAttributes
        )
    }
}
