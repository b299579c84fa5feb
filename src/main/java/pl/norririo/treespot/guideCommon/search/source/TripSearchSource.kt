/*
 * Supplies trips as search results. loadEntities reads every trip-category item from the
 * repository with a built SQL query. mapToSearchResult turns each trip into a SearchResultTrip for
 * the inherited query logic. The Factory returns a new source from each create() call, and every
 * source it makes shares the factory's repository.
 */
package pl.norririo.treespot.guideCommon.search.source

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.CachedSearchSource
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.searchLibrary.source.SourceFactory
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class TripSearchSource(
    val tripRepository: TripRepository,
) : CachedSearchSource<Trip>() {
    class Factory(
        val tripRepository: TripRepository
    ) : SourceFactory {
        override fun create(): SearchSource {
            return TripSearchSource(tripRepository)
        }
    }

    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // An empty clause returns no results before the base query runs.
        if (clause.isEmpty()) return emptyList()
        return super.query(clause, limit)
    }

    /**
     * The trip name becomes the queryKey, and the icon is the medium-size category photo.
     */
    override suspend fun mapToSearchResult(entity: Trip): SearchResult {
        return SearchResultTrip(
            id = entity.id,
            queryKey = entity.name,
            icon = entity.getCategoryPhoto(ImageSize.MEDIUM),
            position = entity.position
        )
    }

    override suspend fun loadEntities(): List<Trip> {
        // Selects simple item data, keeping only items whose type equals CategoryType.TRIP.
        val sqlQuery =
            ItemSqlBuilder()
                .withSimple()
                .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
                .buildSql()
        val trips = tripRepository.getTrips(sqlQuery)
        // toMutableList hands back a new list, not the repository's own.
        return trips.toMutableList()
    }
}
