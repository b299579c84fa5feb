/*
 * Supplies event search results in the same way as the article source. loadEntities queries rows
 * of the EVENT category type through EventRepository, with event attributes added to the SQL.
 * mapToSearchResult wraps each Event in a SearchResultEvent. Factory keeps the repository, and
 * each create call builds a new EventSearchSource from it.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultEvent

class EventSearchSource(
    val eventRepository: EventRepository
) : CachedSearchSource<Event>() {

    override suspend fun mapToSearchResult(entity: Event): SearchResult {
        // Unlike the article source, the image comes from the event's category photo at medium
        // size, and no fallback photo is passed.
        return SearchResultEvent(
            id = entity.id,
            name = entity.name,
            photo = entity.getCategoryPhoto(ImageSize.MEDIUM)
        )
    }

    override suspend fun loadEntities(): MutableList<Event> {
        // withEventAttributes is added to the builder chain, which the article query leaves out;
        // the type filter limits rows to EVENT.
        val sql = ItemSqlBuilder()
            .withSimple()
            .filterByType { FilterOption.EQ(it, CategoryType.EVENT) }
            .withEventAttributes()
            .buildSql()
        return eventRepository.getEvents(sql).toMutableList()
    }

    class Factory(
        val eventRepository: EventRepository
    ) : SourceFactory {
        override fun create(): SearchSource {
            return EventSearchSource(eventRepository)
        }
    }

}
