/*
 * Builds the audio guide trip from stored places, ordered by weight from highest to lowest. Each
 * place's multimedia is loaded and narrowed to sounds, and places with no titled sound are
 * dropped. Each remaining place becomes an AudioguidePlace that points at a URL for its sound. The
 * list then replaces trip 1 in the audio guide database, and trip 1 is set as the active trip.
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
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotaudioguide.R

internal class LoadAudioFromPlacesTask :
    BackgroundTask(
        serviceTask = AudioguideTaskConstants.LOAD_FROM_PLACES_TASK,
        breakExecutionIfFails = true
    ),
    KoinComponent {

    /**
     * These dependencies are resolved lazily through Koin on first use inside doExecute.
     */
    private val audioGuideManager: AudioguideManager by inject()
    private val placeRepository: PlaceRepository by inject()
    private val multimediaRepository: ItemMultimediaRepository by inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Descending weight order sets the trip order, because positions later come from the index
        // in this list.
        val sql = ItemSqlBuilder()
            .withSimple()
            .sortByWeight(
                optionBuilder = { weightField ->
                    SortOption.DESC(weightField)
                }
            )
            .buildSql()
        // This makes one multimedia query per place and keeps only Sound entries.
        val sortedPlaces = placeRepository.getPlaces(sql).map { place ->
            val sounds = multimediaRepository.get(
                itemId = place.id
            ).filterIsInstance<ItemMultimedia.Sound>()
            place to sounds
        }
            .filter { (_, sounds) ->
                sounds.any { it.title.isNotEmpty() }
            }
        // Positions are 1-based, so the third place kept gets position 3.
        val places = sortedPlaces.mapIndexed { index, (place, sounds) ->
            // The first sound with a non-empty title is the one played for the place
            val sound = sounds.first { it.title.isNotEmpty() }
            AudioguidePlace(
                type = AudioType.URL,
                file = "${TreespotApplication.baseUrl}media/get/${sound.id.rawValue}",
                name = place.name,
                itemId = place.id.rawValue,
                position = index + 1,
                latitude = place.position.latitude,
                longitude = place.position.longitude,
                beaconId = "",
                locationRadius = AudioGuideBackgroundTaskConstants.placeLocationRadius
            )
        }
        // Trip id 1 is overwritten with the new list before the same id is made active.
        audioGuideManager.Database().updateAudioTrip(
            tripId = 1,
            name = TreespotApplication.getString(R.string.audio_guide),
            audioGuidePlaceList = places
        )
        AudioGuidePreferences.activeTripId = 1
    }
}
