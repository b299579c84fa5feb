/*
 * Builds an audioguide trip from the places in one category and makes it the active trip. The
 * places in the category are queried, sorted by weight in descending order, and only those with at
 * least one sound that has a non-empty title are kept. Each kept place becomes an AudioguidePlace
 * that points at the media URL of its first titled sound and carries beacon data read from a
 * string parameter. The list is stored with updateAudioTrip under the category id, and only then
 * is that id written as the active trip.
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
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotaudioguide.R

/**
 * audioGuideCategoryId is used both to filter places and as the stored trip id; beaconParamId
 * picks which parameter of a place holds its beacon location.
 */
class LoadBeaconAudioFromCategoryTask(
    private val audioGuideCategoryId: Int,
    private val beaconParamId: Int
) : BackgroundTask(
    serviceTask = AudioguideTaskConstants.LOAD_FROM_CATEGORY_TASK,
    canBeCancelled = true
), KoinComponent {

    /**
     * Koin resolves these lazily, on first access inside doExecute.
     */
    private val audioGuideManager by inject<AudioguideManager>()
    private val placeRepository by inject<PlaceRepository>()
    private val multimediaRepository by inject<ItemMultimediaRepository>()
    private val parameterRepository by inject<ParameterRepository>()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // 1. Fetch places by audioguide category id
        val query = ItemSqlBuilder()
            .withAllForItem()
            .filterByAnyCategoryId { FilterOption.EQ(it, audioGuideCategoryId) }
            .sortByWeight { SortOption.DESC(it) }
            .buildSql()

        // The order of this list, by weight in descending order, decides the positions given
        // later.
        val places = placeRepository.getPlaces(query)

        // 2. For each place: get place Beacon_Location and the first titled sound.
        val audioguidePlaces = places.map { place ->
                val sounds = multimediaRepository.get(place.id).filterIsInstance<ItemMultimedia.Sound>()
                // Sounds are paired with their place so the repository is queried once per place.
                place to sounds
        }.filter { (place, sounds) -> sounds.any { it.title.isNotEmpty() } }
            .mapIndexed { index, (place, sounds) ->
            // Get Beacon_Location
            val beaconLocationId = (parameterRepository.getValuesForItem(place.id)
                .find { it.parameter.id == beaconParamId } as? ParameterValue.StringValue)
                ?.text ?: ""
            // If the parameter is missing or not a StringValue, the beacon id is an empty string,
            // and that is what gets passed here.
            val beaconLocationRadius = AudioGuideBackgroundTaskConstants.getBeaconLocationRadius(beaconLocationId)

            // Positions are 1-based and count only the kept places. For example, if the second of
            // three places has no titled sound, the other two get positions 1 and 2. The call to
            // first cannot fail here, because the filter above kept only places with a titled
            // sound.
            AudioguidePlace(
                type = AudioType.URL,
                file = "${TreespotApplication.baseUrl}media/get/${sounds.first { it.title.isNotEmpty() }.id.rawValue}",
                name = place.name,
                itemId = place.id.rawValue,
                beaconId = beaconLocationId,
                locationRadius = beaconLocationRadius,
                position = index + 1,
                latitude = place.position.latitude,
                longitude = place.position.longitude,
            )
        }
        // 3. Save the places.
        audioGuideManager.Database()
            .updateAudioTrip(
                tripId = audioGuideCategoryId,
                name = TreespotApplication.getString(R.string.audio_guide),
                audioGuidePlaceList = audioguidePlaces
            )

        // 4. Set this audioguide as a current audioguide
        AudioGuidePreferences.activeTripId = audioGuideCategoryId
    }
}
