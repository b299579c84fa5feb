/*
 * Loads events by turning modifiers into an SQL query over event-category items, running it on the
 * IO dispatcher, applying the same modifiers to the returned list and passing that to onLoaded.
 * loadEvents stores the modifiers before handing them to the SQL handler, because the query
 * callback reads currentModifiers instead of receiving them.
 */
package pl.norririo.treespot.appGuide.place.loader

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler

class DefaultEventLoader(
    private val eventRepository: EventRepository,
    private val onLoaded: suspend (events: List<Event>) -> Unit,
) {
    /**
     * The base query each modifier builds on: simple item columns plus event attributes, limited
     * to the EVENT category.
     */
    private fun createEventSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .withSimple()
            .withEventAttributes()
            .filterByType { FilterOption.EQ(it, CategoryType.EVENT) }
    }

    private val inHandler = SqlItemModifierHandler(
        ::createEventSqlBuilder,
        ::executeEventQuery
    )

    private val outHandler = ListPositionableItemModifierHandler<Event>()
    var currentModifiers = emptyList<ItemModifier>()
        private set

    suspend fun loadEvents(modifiers: List<ItemModifier>) {
        currentModifiers = modifiers
        inHandler.handle(modifiers)
    }

    private suspend fun executeEventQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // The child is launched inside withContext, so executeEventQuery returns only after
            // the query, the list modifiers and onLoaded have all finished.
            launch {
                val events = eventRepository.getEvents(rawSql)
                val modifiedEvents = outHandler.handle(currentModifiers, events)
                onLoaded.invoke(modifiedEvents)
            }
        }
    }
}
