/*
 * Builds an audioguide tour for one trip and stores it through the audioguide manager's database,
 * then marks that trip as active. Places are queried for the trip, paired with their sounds,
 * filtered, and mapped to AudioguidePlace entries with a media URL, a beacon id and a radius. The
 * resulting list replaces the trip's stored list via updateAudioTrip. Dependencies are resolved
 * lazily through Koin injection.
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

class LoadBeaconAudioFromTripTask(
    private val tripId: Int,
    private val beaconParamId: Int,
) : BackgroundTask(
    serviceTask = AudioguideTaskConstants.LOAD_WITH_BEACON_FROM_TRIP_TASK,
    breakExecutionIfFails = true
), KoinComponent {
    private val audioGuideManager: AudioguideManager by inject()
    private val placeRepository: PlaceRepository by inject()
    private val multimediaRepository: ItemMultimediaRepository by inject()
    private val parameterRepository: ParameterRepository by inject()

    override suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // Restricts rows to tripId, then adds an ascending sort by distance from the trip's
        // beginning and a descending sort by weight, in that order.
        val sqlBuilder = ItemSqlBuilder()
            .withSimple()
            .filterByTripId { FilterOption.EQ(it, tripId) }
            .sortByDistanceFromTripBeginning { SortOption.ASC(it) }
            .withAllForItem()
            .sortByWeight { SortOption.DESC(it) }
        val places = placeRepository.getPlaces(sql = sqlBuilder.buildSql())
        val placesWithSounds = places.map { place ->
            place to multimediaRepository.get(place.id).filterIsInstance<ItemMultimedia.Sound>()
        }.filter { (_, sounds) -> sounds.any { it.title.isNotEmpty() } }
        // Position is 1-based and counted after filtering. For example, if the second of three
        // places has no titled sound, the third place gets position 2.
        val audioguidePlaces = placesWithSounds.mapIndexed { index, (place, sounds) ->
            val parameters = parameterRepository.getValuesForItem(place.id)
            val beaconParameter = parameters.firstOrNull { it.parameter.id == beaconParamId }
            // Empty when no parameter has beaconParamId or its value is not a StringValue; that
            // empty id is still passed to getBeaconLocationRadius.
            val beaconId =
                (beaconParameter as? ParameterValue.StringValue)?.text.orEmpty()
            AudioguidePlace(
                type = AudioType.URL,
                file = "${TreespotApplication.baseUrl}media/get/${sounds.first { it.title.isNotEmpty() }.id.rawValue}",
                name = place.name,
                itemId = place.id.rawValue,
                position = (index + 1),
                latitude = place.position.latitude,
                longitude = place.position.longitude,
                beaconId = beaconId,
                locationRadius = AudioGuideBackgroundTaskConstants.getBeaconLocationRadius(
                    beaconId
                )
            )
        }
        // Every trip is saved under the same localized audio_guide name.
        audioGuideManager.Database().updateAudioTrip(
            tripId = tripId,
            name = TreespotApplication.getString(R.string.audio_guide),
            audioGuidePlaceList = audioguidePlaces
        )
        // Set only after updateAudioTrip returns, so a failing update leaves the active trip
        // unchanged.
        AudioGuidePreferences.activeTripId = tripId
    }
}
