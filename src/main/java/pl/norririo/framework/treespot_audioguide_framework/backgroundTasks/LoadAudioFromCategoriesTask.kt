/*
 * For each given category, the task queries that category's places sorted by distance and keeps
 * those with at least one titled sound. It then saves them as an audio trip stored under the
 * category's ID. Koin supplies the manager and the repositories lazily on first use. Categories
 * are handled in list order, and an empty list changes nothing.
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
 * breakExecutionIfFails is passed as true, and doExecute never calls either of its receivers.
 */
internal class LoadAudioFromCategoriesTask(private val audioguideCategoriesId: List<Int>) : BackgroundTask(
    AudioguideTaskConstants.LOAD_FROM_CATEGORIES_TASK, breakExecutionIfFails = true), KoinComponent {
    private val audioGuideManager: AudioguideManager by inject()
    private val placeRepository: PlaceRepository by inject()
    private val multimediaRepository: ItemMultimediaRepository by inject()
    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit,
    ) {
        // Each category builds its own query and trip, so one ID's results never mix with
        // another's.
        audioguideCategoriesId.forEach { categoryId ->
            val query = ItemSqlBuilder().withAllForItem()
                .filterByAnyCategoryId { FilterOption.EQ(it, categoryId) }
                .sortTripPlacesByDistance { SortOption.ASC(it) }
            // Each place costs one multimedia lookup. Places with no sound, or whose sounds all
            // have empty titles, are dropped before positions are numbered from 1, so if the
            // second of three places is dropped, the survivors get positions 1 and 2.
            val audioguidePlaces = placeRepository.getPlaces(query.buildSql())
                .map { place ->
                    place to multimediaRepository.get(place.id).filterIsInstance<ItemMultimedia.Sound>()
                }
                .filter { (_, sounds) ->
                    sounds.any { it.title.isNotEmpty() }
                }
                .mapIndexed { index, (place, sounds) ->
                    AudioguidePlace(
                        type = AudioType.URL,
                        name = place.name,
                        itemId = place.id.rawValue,
                        position = index + 1,
                        file = "${TreespotApplication.baseUrl}media/get/${sounds.first { it.title.isNotEmpty() }.id.rawValue}",
                        latitude = place.position.latitude,
                        longitude = place.position.longitude,
                        beaconId = "",
                        locationRadius = AudioGuideBackgroundTaskConstants.placeLocationRadius
                    )
                }
            // The filter above guarantees that each place has a titled sound, so the first one
            // safely builds the file URL. Every place carries an empty beacon ID and the 50.0
            // location radius.
            audioGuideManager.Database().updateAudioTrip(categoryId, TreespotApplication.getString(R.string.audio_guide), audioguidePlaces)
            // This is overwritten on each iteration, so after the loop the last category in the
            // list is the active trip.
            AudioGuidePreferences.activeTripId = categoryId
        }
    }
}
