/*
 * Supplies place search results using PlaceWithTags wrappers, so each place's tags travel with it.
 * loadEntities asks for PLACE rows together with tags. It lets a request interferer normalise the
 * tags attribute on each row, then wraps every Place with its tags string. mapToSearchResult
 * builds a SearchResultPlace with an icon and a position. query returns early on an empty clause
 * before delegating to the base class.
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
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

class PlaceSearchSource(
    val placeRepository: PlaceRepository
) : CachedSearchSource<PlaceWithTags>() {

    // An empty clause yields no places instead of matching everything
    override suspend fun query(clause: String, limit: Limit): List<SearchResult> {
        // For example, query("", limit) returns an empty list without calling super.query at all.
        if (clause.isEmpty()) return emptyList()
        return super.query(clause, limit)
    }

    override suspend fun mapToSearchResult(entity: PlaceWithTags): SearchResult {
        return SearchResultPlace(
            id = entity.id,
            name = entity.name,
            icon = entity.place.getCategoryPhoto(ImageSize.MEDIUM),
            position = entity.position
        )
    }


    override suspend fun loadEntities(): MutableList<PlaceWithTags> {
        val sql = ItemSqlBuilder()
            .withSimple()
            .withTags()
            .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
            .buildSql()
        // The interferer writes the attribute under "item_translation.tags", and mapToCustomPlace
        // reads it back under the same key, so the two must stay in step.
        return placeRepository.getPlaces(sql, requestInterferer = { modifier ->
            addTagsToPlace(modifier)
        }).map { place ->
            mapToCustomPlace(place)
        }.toMutableList()
    }

    // Keeps the tags column as a non-null string in the place attributes
    private fun addTagsToPlace(modifier: PrimitivesModifier) {
        with(modifier) {
            val tags = getNullableString("item_translation.tags")
            // A null tags value is stored as "", so a place without tags still gets the key with a
            // String value.
            add("item_translation.tags", tags ?: "")
        }
    }

    private fun mapToCustomPlace(place: Place): PlaceWithTags {
        // The safe cast falls back to "" when attributes are null, the key is absent or the value
        // is not a String.
        return PlaceWithTags(
            place = place,
            tags = place.attributes?.get("item_translation.tags") as? String ?: ""
        )
    }


    class Factory(
        val placeRepository: PlaceRepository
    ) : SourceFactory {
        override fun create(): SearchSource {
            return PlaceSearchSource(
                placeRepository = placeRepository
            )
        }
    }
}
