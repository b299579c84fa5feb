/*
 * Assembles a full trip detail on the IO dispatcher by loading the legacy trip row through an SQL
 * builder and combining it with places, multimedia, styled route segments and parameter values
 * from the injected repositories. The legacy trip is converted into the common Trip model before
 * the other lookups, and its id keys the parameter lookup. A second entry point resolves only the
 * segment style of a trip's trace.
 */
package pl.norririo.treespot.guideRepository.item

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.converters.TripConverter
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.entities.SimpleTrip
import pl.norririo.framework.guide.entities.Trip
import pl.norririo.framework.guide.repository.ItemRepository
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class TripDetailBridgeRepository(
    private val placeRepository: PlaceRepository,
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val styledSegmentsRepository: StyledSegmentsRepository,
    private val paramRepository: ParameterRepository
) : TripDetailRepository {

    /**
     * Converter-backed repository that turns the SQL result of loadLegacyTrip into a legacy Trip.
     */
    private val tripDetailRepository = ItemRepository(TripConverter())

    override suspend fun getTripDetail(
        id: ItemId,
        placesSql: RawSql,
        placesRequestInterferer: ((PrimitivesModifier) -> Unit)?
    ): TripDetail = withContext(DispatcherProvider.IO) {
        // Fails with a NullPointerException when no row matches the id, so no partial detail is
        // ever returned for a missing trip.
        val legacyTrip = loadLegacyTrip(id)
        val trip = legacyTrip.toTrip()
        // Holds only scaled images resized to the configured photo size, while the multimedia
        // field below keeps every item kind from the same repository.
        val multimediaList = loadMultimediaList(id)
        // One places result is shared by the trace and the places field, so both always show the
        // same set.
        val placesOnTrace = placeRepository.getPlaces(placesSql, placesRequestInterferer)
        val customMultimediaList = itemMultimediaRepository.get(id)
        val styledSegments =
            styledSegmentsRepository.getSegmentsWithAttributes(listOf(ItemModifier.Id(id)))
        // trip.id wraps the loaded row's id, which equals the requested id because the SQL filters
        // by equality on it.
        val attributes = paramRepository.getValuesForItem(trip.id)
        // The modification date falls back to the add date when the row has none, so it is never
        // null.
        TripDetail(
            trip = trip,
            description = HtmlDescription(legacyTrip.description),
            tripTrace = TripTrace(styledSegments, placesOnTrace),
            photos = multimediaList,
            places = placesOnTrace,
            multimedia = customMultimediaList,
            isInFavourites = legacyTrip.isInPlanner,
            dateAdd = legacyTrip.dateAdd,
            dateModify = legacyTrip.dateModify ?: legacyTrip.dateAdd,
            params = attributes,
        )
    }

    override suspend fun getTraceStyle(id: ItemId): SegmentStyle =
        withContext(DispatcherProvider.IO) {
            // Takes the style of the first segment in the first group returned; throws when the
            // trip has no segments or that segment has no style.
            RouteSegmentRepository(RouteSegmentConverter())
                .loadTripSegmentStyle(id.rawValue).values.firstOrNull()?.firstOrNull()?.segmentStyle!!
        }

    private fun loadLegacyTrip(id: ItemId): Trip {
        // Selects all item columns plus trip attributes and the planner flag, restricted to the
        // single item whose id equals the requested one.
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .withTripAttributes()
            .withIsInPlanner()
            .filterById { FilterOption.EQ(it, id.rawValue) }
            .buildSql()
        return tripDetailRepository.simpleGetAndConvertItem(sql)!!
    }

    private suspend fun loadMultimediaList(id: ItemId): List<PhotoWithDescription> {
        // Keeps only the Image subtype of scaled photos and drops all other multimedia.
        return itemMultimediaRepository.get(id).filterIsInstance<ItemMultimedia.ScaledPhoto.Image>()
            .mapToPhotos()
    }

    private fun List<ItemMultimedia.ScaledPhoto.Image>.mapToPhotos(): List<PhotoWithDescription> {
        // Photo size is read from the global application settings on every call, so a settings
        // change affects the next mapping.
        return map {
            PhotoWithDescription(
                it.get(TreespotApplication.settings.photoSize),
                PhotoDescription(it.author, it.title)
            )
        }
    }

    // Legacy distance is stored in kilometres
    private fun Trip.toTrip(): pl.norririo.treespot.guideCommon.trip.Trip {
        // Kilometres become whole metres by multiplying by 1000 and truncating, e.g. 12.3456 km
        // gives 12345.6 and then 12345 m; values under 0.001 km become 0 m.
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            distance = (distance * 1000).toLong().meters,
            duration = duration,
            reversedDuration = reversed_duration,
            difficulty = TripDifficulty.fromInt(difficulty),
            customAttributes = customAttributes,
        )
    }

    /**
     * Applies the same field mapping and kilometre to metre truncation as the legacy Trip
     * conversion.
     */
    private fun SimpleTrip.toTrip(): pl.norririo.treespot.guideCommon.trip.Trip {
        return pl.norririo.treespot.guideCommon.trip.Trip(
            id = ItemId(id),
            position = BaseLatLngAlt(latitude, longitude),
            name = name,
            categoryId = categoryId,
            pictureId = photoId,
            distance = (distance * 1000).toLong().meters,
            duration = duration,
            reversedDuration = reversed_duration,
            difficulty = TripDifficulty.fromInt(difficulty),
            customAttributes = customAttributes,
        )
    }
}
