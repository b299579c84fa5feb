package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * Every call suspends; requestInterferer defaults to null, so callers may omit it.
 */
interface PlaceRepository {
    /**
     * @return List of places that are related to trip.
     */
    suspend fun getPlacesRelatedToTrip(
        id: ItemId,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<Place>

    /**
     * Single-place lookup by id; unlike the list queries it takes no requestInterferer.
     */
    suspend fun getPlace(id: ItemId): Place

    /**
     * @return List of places related to event with specified [eventId]
     */
    suspend fun getPlacesRelatedToEvent(eventId: ItemId): List<Place>

    /**
     * @return List of places available after applying [sql].
     */
    suspend fun getPlaces(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<Place>
}
