/*
 * Builds an audio tour for one trip and saves it. The trip's places are read with a generated SQL
 * query, and each is paired with its sound multimedia. Places that have no sound with a non-empty
 * title are dropped, and the rest become numbered AudioguidePlace entries streamed from a media
 * URL. The list is stored for the trip id through the manager's database, and then that trip is
 * made the active one.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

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
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotaudioguide.R

class LoadAudioFromTripTask(private val tripId: Int) : BackgroundTask(
    AudioguideTaskConstants.LOAD_FROM_TRIP_TASK, true, false, false, false),
    KoinComponent {

    /**
     * Koin resolves these three lazily, on their first use inside doExecute.
     */
    private val audioGuideManager: AudioguideManager by inject()
    private val placeRepository: PlaceRepository by inject()
    private val multimediaRepository: ItemMultimediaRepository by inject()

    override suspend fun doExecute(receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // The order of the query's sorts sets the order of the places, and so the positions given
        // below.
        val sql = ItemSqlBuilder().withSimple().filterByTripId { FilterOption.EQ(it, tripId) }
            .sortByDistanceFromTripBeginning { SortOption.ASC(it) }.withAllForItem()
            .sortByWeight { SortOption.DESC(it) }
            .buildSql()

        val places = placeRepository.getPlaces(sql)
        places.map {
            // Example: sounds titled "" and "Intro" keep the place, and its URL uses the id of
            // Intro. A place with only untitled sounds is dropped, so positions stay 1, 2, 3 over
            // the kept places.
            it to multimediaRepository.get(it.id).filterIsInstance(ItemMultimedia.Sound::class.java)
        }.filter { pair -> pair.second.any { it.title.isNotEmpty() } }.mapIndexed { index, (place, multimedia) ->
            AudioguidePlace(type = AudioType.URL,
                file = TreespotApplication.baseUrl + "media/get/" + multimedia.first { it.title.isNotEmpty() }.id.rawValue,
                name = place.name,
                itemId = place.id.rawValue,
                position = index + 1,
                latitude = place.position.latitude,
                longitude = place.position.longitude,
                beaconId = "",
                locationRadius = AudioGuideBackgroundTaskConstants.placeLocationRadius)
        }.also {
            audioGuideManager.Database().updateAudioTrip(
                tripId, TreespotApplication.getString(R.string.audio_guide), it
            )
            // This is set only after the save returns, so a save that throws leaves the active
            // trip unchanged.
            AudioGuidePreferences.activeTripId = tripId
        }
    }
}
