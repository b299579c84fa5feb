/*
 * Loads every trip matching one category and, for each trip, builds a list of audio-guide places
 * from its places that carry a titled sound, then stores that list under the trip in the audio
 * guide manager's database. doExecute drives the flow: loadTrips queries the trips, createSql
 * builds each trip's place query, createAudioPlaces runs it and maps places to audio entries, and
 * updateOrCreateAudioTrip writes the result. The repositories and the manager are injected through
 * Koin. Trips are processed one after another, in the order the trip query returns them.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

class LoadAudioFromTripCategoryTask(private val categoryId: Int) : BackgroundTask(AudioguideTaskConstants.LOAD_FROM_TRIP_CATEGORY_TASK,true, false, false, false),
    KoinComponent {

    private val tripRepository: TripRepository by inject()
    private val placesRepository: PlaceRepository by inject()
    private val itemMultimediaRepository: ItemMultimediaRepository by inject()
    private val audioGuideManager: AudioguideManager by inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {

        // Runs in a child scope; doExecute returns once the loading has finished
        coroutineScope {
            val trips = loadTrips()
            // Trips are handled sequentially; an exception from any trip ends the coroutineScope
            // and skips the remaining trips.
            trips.forEach { trip ->
                val placesSqlBuilder = createSql(trip.id)
                val audioPlaces = placesSqlBuilder.createAudioPlaces()
                updateOrCreateAudioTrip(trip.id, trip.name, audioPlaces)
            }
        }
    }

    private suspend fun loadTrips(): List<Trip> {
        // Matches trips where any of their category ids equals the categoryId passed to the
        // constructor.
        val sql = ItemSqlBuilder()
            .withName()
            .filterByAnyCategoryId {FilterOption.EQ(it,categoryId)}
            .buildSql()

        return tripRepository.getTrips(sql)
    }



    private fun updateOrCreateAudioTrip(
        tripId: ItemId,
        tripName: String,
        audioPlaces: List<AudioguidePlace>
    ) {
        // runBlocking holds the calling thread until the write finishes, so each trip is stored
        // before the next trip's places are queried.
        runBlocking { audioGuideManager.Database().updateAudioTrip(tripId.rawValue, tripName, audioPlaces) }
    }

    private suspend fun ItemSqlBuilder.createAudioPlaces(): List<AudioguidePlace> {
        val places = placesRepository.getPlaces(this.buildSql())
        // The index comes from the sorted place list, and places without a usable sound are
        // dropped after taking an index, so positions can have gaps: with three places where only
        // the second lacks a sound, the stored positions are 1 and 3.
        val audioguidePlaces: List<AudioguidePlace> = places.mapIndexedNotNull {index, place ->
            val multimediaSound: ItemMultimedia? = itemMultimediaRepository.get(place.id)
                .firstOrNull { it is ItemMultimedia.Sound && it.title.isNotEmpty() }
            // Only the first Sound item with a non-empty title is used; its id 42 would give
            // baseUrl followed by "media/get/42".
            val url = multimediaSound?.id?.rawValue?.let {
                        TreespotApplication.baseUrl + "media/get/$it"
                    }

                    url?.let { audioUrl ->
                        AudioguidePlace(
                        AudioType.URL,
                        audioUrl ,
                        name = place.name,
                        itemId = place.id.rawValue,
                        position = index + 1,
                        latitude = place.position.latitude,
                        longitude = place.position.longitude,
                        beaconId = "",
                        locationRadius = AudioGuideBackgroundTaskConstants.placeLocationRadius

                    )
                    }
                }

        return audioguidePlaces
    }

    /**
     * The sort calls are chained in this order, which sets the place order and so the 1-based
     * positions assigned in createAudioPlaces.
     */
    private fun createSql(tripId: ItemId): ItemSqlBuilder {
        return ItemSqlBuilder()
            .withSimple()
            .filterByTripId { FilterOption.EQ(it,tripId.rawValue) }
            .sortByDistanceFromTripBeginning{SortOption.ASC(it)}
            .withSimple()
            .sortByWeight{SortOption.DESC(it)}
    }
}
