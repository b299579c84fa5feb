/*
 * Builds the audioguide route from stored places: it queries every place sorted by weight,
 * descending, and pairs each one with its sound multimedia. It drops places with no titled sound
 * and turns the rest into AudioguidePlace entries. Each entry carries a media URL, coordinates and
 * a beacon value read from the parameter whose id is passed in. The list is then written as trip
 * 1, and trip 1 is made active; the task is marked non-cancellable and set to break execution if
 * it fails.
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
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotaudioguide.R

/**
 * Ładuje miejsca posiadające nagrania dźwiękowe (posortowane malejąco po wadze) jako trasę
 * audioprzewodnika o id 1, numerowaną od 1, i ustawia ją jako aktywną.
 */
class LoadBeaconAudioFromPlacesTask(
    private val beaconParamId: Int,
) : BackgroundTask(
    serviceTask = AudioguideTaskConstants.LOAD_WITH_BEACON_FROM_PLACES_TASK,
    breakExecutionIfFails = true,
    canBeCancelled = false,
    showOnNotification = false,
    needsInternetConnection = false
), KoinComponent {

    /**
     * All four dependencies are resolved lazily through Koin, so their definitions must be
     * registered before doExecute first uses them.
     */
    private val audioGuideManager: AudioguideManager by inject()
    private val placeRepository : PlaceRepository by inject()
    private val multimediaRepository : ItemMultimediaRepository by inject()
    private val parameterRepository : ParameterRepository by inject()

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val sql = ItemSqlBuilder()
            .withAllForItem()
            .sortByWeight { SortOption.DESC(it) }
            .buildSql()

        // Positions come from the index after filtering, so for places A, B and C where only B
        // lacks a titled sound, A gets position 1 and C gets position 2.
        placeRepository.getPlaces(sql)
            .map { Pair(it, multimediaRepository.get(it.id).filterIsInstance<ItemMultimedia.Sound>()) }
            .filter { (_, multimedia) -> multimedia.any { it.title.isNotEmpty() } }
            .mapIndexed { index, (place, multimedia) ->
                val values = parameterRepository.getValuesForItem(place.id)

                // A missing parameter, or one that is not a StringValue, gives an empty beacon id,
                // which is still passed on to getBeaconLocationRadius and stored.
                val beaconLocationNameValue = (values.firstOrNull { parameterValue -> parameterValue.parameter.id == beaconParamId } as? ParameterValue.StringValue)?.text?:""
                val beaconLocationRadiusValue = AudioGuideBackgroundTaskConstants.getBeaconLocationRadius(beaconLocationNameValue)

                // The URL uses the first titled sound, and the filter above ensures at least one
                // exists, so this first call finds a match.
                AudioguidePlace(
                    type = AudioType.URL,
                    file = "${TreespotApplication.baseUrl}media/get/${multimedia.first { it.title.isNotEmpty() }.id.rawValue}",
                    name = place.name,
                    itemId = place.id.rawValue,
                    position = index + 1,
                    latitude = place.position.latitude,
                    longitude = place.position.longitude,
                    beaconId = beaconLocationNameValue,
                    locationRadius = beaconLocationRadiusValue
                )
            }
            .let { audioguidePlaceList ->
                audioGuideManager.Database().updateAudioTrip(
                    tripId = 1,
                    name = TreespotApplication.getString(R.string.audio_guide),
                    audioGuidePlaceList = audioguidePlaceList
                )
            }

        // This is set only after updateAudioTrip returns, so the active trip id names the trip
        // just written with tripId 1.
        AudioGuidePreferences.activeTripId = 1
    }
}
