/*
 * Loads a quest's detail on the IO dispatcher and turns each step into a QuestDetailViewResult
 * (Loading, Success or Failure). The init block folds these results onto the previous
 * QuestDetailViewState. Each load also starts a location subscription that publishes the user's
 * distance to the quest separately.
 */
package pl.norririo.treespot.appQuest.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

class QuestDetailViewModel(
        private val questDetailRepository: QuestDetailRepository,
        private val suspendPermissions: SuspendPermissions,
        private val fileProvider: FileProvider,
        private val fileLoader: FileLoader.OnlineLoader
) : BaseCoroutineViewModel() {

    /**
     * Holds the current location subscription so that the next load can cancel it; stays null
     * until a detail lookup succeeds.
     */
    private var locationJob: Job? = null
    private val functionBlock = LoggingFunctionBlock()
    private val mutableViewStateLiveData = MediatorLiveData<QuestDetailViewState>()
    val viewStateLiveData: LiveData<QuestDetailViewState> = mutableViewStateLiveData

    /**
     * Null means the distance is unknown: no permission, location turned off, or no fix.
     */
    internal val mutableUserDistance = MutableLiveData<Distance?>()
    val userDistance: LiveData<Distance?> = mutableUserDistance

    private val mutableResultData = MutableLiveData<QuestDetailViewResult>()

    init {
        // The first result is mapped against a default QuestDetailViewState, and each later result
        // against the state produced before it.
        mutableViewStateLiveData.scanMap(QuestDetailViewState(), mutableResultData, ::mapResultToViewState)
    }

    internal fun mapResultToViewState(
            lastState: QuestDetailViewState,
            result: QuestDetailViewResult
    ) = result.toViewState(lastState)

    fun loadQuest(questId: QuestId) {
        functionBlock.executeOnce("loadQuest") {
            load(questId)
            // Each non-null emission from the repository's change stream reloads the same questId.
            questDetailRepository.observeQuestChanges().observeSkipNull(this) {
                load(questId)
            }
        }
    }

    /**
     * Calls load directly, without the functionBlock guard and without adding another change
     * observer.
     */
    fun reloadQuest(questId: QuestId) {
        load(questId)
    }

    internal fun load(questId: QuestId) {
        launch(DispatcherProvider.IO) {
            try {
                mutableResultData.postValue(QuestDetailViewResult.Loading)
                // The !! turns a missing quest into a NullPointerException, which the catch block
                // reports as Failure.
                val questDetail = questDetailRepository.findQuestDetail(questId)!!
                // Multimedia is downloaded only when the local copy is not valid
                val allMultimediaPrepared = questDetail.isValid(fileProvider) || questDetail.downloadMultimedia(fileProvider, fileLoader)
                // Cancelling first leaves at most one location job running when load is called
                // again, for example after a quest change.
                locationJob?.cancel()
                val locationRequest = LocationRequests.slowLocationRequest
                locationJob = observeLocation(locationRequest, suspendPermissions) { locationState ->
                    when (locationState) {
                        is LocationState.Success -> mutableUserDistance.postValue(questDetail.position.distanceToPoint(locationState.location.toLatLngAlt()))
                        LocationState.NoPermission -> mutableUserDistance.postValue(null)
                        LocationState.LocationDisabled -> mutableUserDistance.postValue(null)
                        LocationState.NoLocation -> mutableUserDistance.postValue(null)
                    }
                }
                // allMultimediaPrepared is false only when the local copy was invalid and the
                // download returned false.
                mutableResultData.postValue(QuestDetailViewResult.Success(questDetail, allMultimediaPrepared))
            } catch (x: Throwable) {
                // Any throwable, including a failed lookup or download, produces a single Failure
                // result.
                mutableResultData.postValue(QuestDetailViewResult.Failure)
            }
        }
    }

    fun resetQuest(questId: QuestId) {
        // No result is posted here, so the view state changes only through a later load.
        launch(DispatcherProvider.IO) { questDetailRepository.resetQuest(questId) }
    }
}
