/*
 * Supplies route segments built from per-trip GPX files. Trips are read from the repository, each
 * trip's GPX file is turned into segments, every segment gets a bounding box, and the finished
 * list is published through a CompletableDeferred that readers await. The completed flag tells
 * getAllSegments whether it must run a build first. onDataSourceChanged downloads fresh GPX files
 * and prunes local ones before rebuilding, while onDataSourceReady only rebuilds. getSegmentsFor
 * narrows the built list to the trips matched by item modifiers.
 */
package pl.norririo.treespot.guideRepository.segment.storage

import com.google.android.gms.maps.model.LatLngBounds
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.gpx.GpxConverter
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDirectories
import pl.norririo.treespot.coretreespotbridge.gpx.GpxDownloader
import pl.norririo.treespot.coretreespotbridge.gpx.GpxFileManager
import pl.norririo.treespot.coretreespotbridge.gpx.GpxLogger
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap
import pl.norririo.treespot.guideCommon.item.getDateModify
import pl.norririo.treespot.guideCommon.item.putDateModify
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierCreator
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

internal class GpxSegmentStorage(
    private val tripRepository: TripRepository,
) : SegmentStorage {

    /**
     * A new deferred is assigned at the start of every rebuild, so getAllSegments always awaits
     * the one belonging to the latest build.
     */
    private var collection = CompletableDeferred<List<RouteSegment>>()
    private val completed = AtomicBoolean(false)

    private suspend fun createSegmentList() {
        // Cleared before any loading starts, so getAllSegments runs a build instead of returning
        // early while the new list is still being loaded.
        completed.set(false)
        collection = CompletableDeferred()
        val routeSegments = loadSegmentsForAllTrips()
        createBoundsForSegments(routeSegments)
        collection.complete(routeSegments)
        completed.set(true)
    }

    /**
     * Each segment gets the smallest box holding all its raw points. For example, points (1, 2)
     * and (3, 0) give northEast (3, 2) and southWest (1, 0). LatLngBounds.Builder.build throws if
     * no point was included.
     */
    private fun createBoundsForSegments(routeSegments: List<RouteSegment>) {
        routeSegments.forEach {
            val rawPoints = it.rawPoints
            val builder = LatLngBounds.Builder()
            rawPoints.forEach { point ->
                builder.include(point.latLong)
            }
            val bounds = builder.build()
            it.northEast = bounds.northeast.toLatLng()
            it.southWest = bounds.southwest.toLatLng()
        }
    }

    private suspend fun loadSegmentsForAllTrips(): List<RouteSegment> {
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .withSimple()
            .withDateModify()
            .withTripAttributes()
            .buildSql()
        // One trip can yield several segments; flatMap joins them in trip order.
        return tripRepository.getTrips(sql).flatMap { it.toGpxSegment() }
    }

    override suspend fun getAllSegments(): List<RouteSegment> {
        if (completed.get().not()) createSegmentList()
        // toList hands back a new list, so callers do not share the stored one.
        return collection.await().toList()
    }

    override suspend fun getStylesMap(): SegmentStylesMap {
        // No per-segment styles are defined here; the map is always empty.
        return SegmentStylesMap(emptyMap())
    }

    suspend fun downloadNewGpxFiles() {
        val sql = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
            .withSimple()
            .withDateModify()
            .withTripAttributes()
            .buildSql()
        // Carry the modification date over so that outdated GPX files can be detected
        val trips = tripRepository.getTrips(sql) {
            // The !! throws if a trip row has no item.date_modify value.
            val date = it.getDate("item.date_modify")!!
            it.putDateModify(date)
        }
        trips.forEach { trip ->
            val remoteTripDateModify = trip.attributes?.getDateModify()!!
            // Runs once per trip, passing the trip's modification date along with its URL and id.
            GpxDownloader("gpx").download(
                GpxDirectories.getTripsGpxUrl(TreespotApplication.baseUrl, trip.id.rawValue),
                trip.id.rawValue,
                remoteTripDateModify
            )
            val fileManager = GpxFileManager("gpx")
            val localGpxFiles = fileManager.getGpxFiles(fileManager.getGpxDirectory())
            // Matching files are logged before they are deleted.
            fileManager.findFilesToRemove(localGpxFiles, trip.id.rawValue).forEach { file ->
                GpxLogger.logRemovingFile(file)
                file.delete()
            }
        }
    }

    override suspend fun reloadStorage() {
        createSegmentList()
    }

    private fun Trip.toGpxSegment() = GpxConverter("gpx").loadSegmentsFromGpx(Core.appContext, id.rawValue)

    override suspend fun onDataSourceChanged() {
        // Downloading first means the rebuild reads the newest GPX files.
        downloadNewGpxFiles()
        reloadStorage()
    }

    override suspend fun getSegmentsFor(itemModifiers: List<ItemModifier>): List<RouteSegment> {
        val tripIds = getTrips(itemModifiers).map { it.id.rawValue }
        val segments = getAllSegments()
        // A segment is kept when its id equals a matching trip's raw id. getAllSegments may first
        // build the list if no build has finished.
        return segments.filter { tripIds.contains(it.id) }
    }

    override suspend fun onDataSourceReady() {
        reloadStorage()
    }

    private suspend fun getTrips(itemModifiers: List<ItemModifier>): List<Trip> {
        val sqlBuilder = ItemSqlBuilder()
            .filterByType { FilterOption.EQ(it, CategoryType.TRIP) }
        // The item modifiers are added on top of the trip type filter.
        val sql = SqlItemModifierCreator.createSql(sqlBuilder, itemModifiers)

        return tripRepository.getTrips(sql)
    }
}
