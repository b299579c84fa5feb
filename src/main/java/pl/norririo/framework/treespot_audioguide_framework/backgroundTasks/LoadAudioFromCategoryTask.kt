/*
 * Builds an audio-guide trip from the places of one category and makes it the active trip. The
 * task queries the places with an SQL builder, loads each place's multimedia, and turns the places
 * that have a titled sound into AudioguidePlace entries that stream that sound by URL. The list is
 * written through the audio-guide manager's database under the category id, and only afterwards is
 * the preference for the active trip updated.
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

/**
 * The category id serves both as the SQL filter value and as the id of the stored trip.
 */
class LoadAudioFromCategoryTask(private val audioGuideCategoryId: Int) :
    BackgroundTask(
        AudioguideTaskConstants.LOAD_FROM_CATEGORY_TASK,
        true,
        false,
        false,
        false
    ), KoinComponent {

    /**
     * Injected lazily through Koin, so the lookup happens on first use inside doExecute.
     */
    private val audioGuideManager: AudioguideManager by inject()

    private val placeRepository: PlaceRepository by inject()

    private val multimediaRepository: ItemMultimediaRepository by inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Places are sorted ascending by trip distance, and that order carries through into the
        // numbered positions below.
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .filterByAnyCategoryId { FilterOption.EQ(it, audioGuideCategoryId) }
            .sortTripPlacesByDistance { SortOption.ASC(it) }
            .buildSql()

        // Positions are assigned after filtering, so they stay 1-based and gapless; for example,
        // if A, B and C come back and B has no titled sound, A gets 1 and C gets 2.
        val places = placeRepository.getPlaces(sql)

        // Keep only places that have at least one titled sound
        val audioPlaces = places.map { place ->
            place to multimediaRepository.get(place.id).filterIsInstance<ItemMultimedia.Sound>()
        }.filter { pair -> pair.second.any { it.title.isNotEmpty() } }
            .mapIndexed { index, pair ->
                AudioguidePlace(
                    type = AudioType.URL,
                    file = TreespotApplication.baseUrl + "media/get/" + pair.second.first { it.title.isNotEmpty() }.id.rawValue,
                    name = pair.first.name,
                    itemId = pair.first.id.rawValue,
                    position = index + 1,
                    latitude = pair.first.position.latitude,
                    longitude = pair.first.position.longitude,
                    beaconId = "",
                    locationRadius = AudioGuideBackgroundTaskConstants.placeLocationRadius
                )
            }

        audioGuideManager.Database().updateAudioTrip(
            tripId = audioGuideCategoryId,
            name = TreespotApplication.getString(R.string.audio_guide),
            audioGuidePlaceList = audioPlaces
        )

        // Because this assignment comes after updateAudioTrip, an exception thrown earlier leaves
        // the previous active trip unchanged.
        AudioGuidePreferences.activeTripId = audioGuideCategoryId
    }


}
