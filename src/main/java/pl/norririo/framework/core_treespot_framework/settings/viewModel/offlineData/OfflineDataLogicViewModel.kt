/*
 * Turns task-service state and offline-data reads into a view state for one offline data type.
 * doStart observes the task service. While tasks of this type run it posts Loading; once they stop
 * it calls loadOfflineData, which reads sizes and file counts and posts Content or Error to
 * mutableResultData. The init block folds each posted result into viewStateData through the
 * subclass's mapResultToViewState, starting from initialState. ERROR states post an Error result,
 * plus a one-shot NoInternetError effect when there is no connection.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

/**
 * Logic for offline data settings.
 */
abstract class OfflineDataLogicViewModel<T>(
    initialState: T,
    private val offlineDataType: OfflineDataType,
    private val offlineDataProvider: OfflineDataProvider,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    private val taskServiceObserver: TaskServiceObserver
) : CoroutineViewModel() {

    /**
     * Set after a load done while unrelated tasks run, so later such WORKING updates skip
     * reloading; cleared when this type's tasks run or on IDLE, so the next idle or unrelated
     * WORKING state reloads.
     */
    private var dataLoaded = false

    protected val mutableViewEffectData = MutableLiveData<LifecycledObject<OfflineDataViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<OfflineDataViewEffect>> = mutableViewEffectData

    private val mutableViewStateData = MediatorLiveData<T>()
    val viewStateData: LiveData<T> = mutableViewStateData

    internal val mutableResultData = MutableLiveData<Lce<OfflineDataResult>>()

    init {
        mutableViewStateData.scanMap(initialState, mutableResultData) { viewState: T, lce: Lce<OfflineDataResult> ->
            mapResultToViewState(viewState, lce)
        }
    }

    override fun doStart() {
        launch(DispatcherProvider.IO) {
            // Cleared at start so the first state observed loads the data.
            dataLoaded = false
            taskServiceObserver.observeService { serviceState ->
                when (serviceState) {
                    is TaskServiceState.WORKING -> {
                        if (hasOfflineDataTasks(serviceState)) {
                            // Avoids reposting Loading on every WORKING update while this type's
                            // tasks are still running.
                            if (mutableResultData.value !is Lce.Loading) {
                                mutableResultData.postValue(Lce.Loading())
                            }
                            // After these tasks finish, the next IDLE or unrelated WORKING sees
                            // false and reloads the sizes they changed.
                            dataLoaded = false
                        } else if (!dataLoaded) {
                            loadOfflineData()
                            dataLoaded = true
                        }
                    }
                    // Example: an unrelated WORKING loads and sets the flag, so the following IDLE
                    // skips loading and clears it; the next IDLE or unrelated WORKING then loads
                    // again.
                    TaskServiceState.IDLE -> {
                        if (!dataLoaded) {
                            loadOfflineData()
                        }
                        dataLoaded = false
                    }
                    is TaskServiceState.ERROR -> {
                        // The effect is posted in addition to the Error result below, not instead
                        // of it.
                        if (serviceState.requestFailure.noInternetConnection) {
                            mutableViewEffectData.postEvent(OfflineDataViewEffect.NoInternetError)
                        }
                        mutableResultData.postValue(Lce.Error(serviceState.requestFailure))
                    }
                }
            }
        }
    }

    /**
     * Both branches read the same three values and differ only in the result subtype, chosen by
     * isSynchronized for the provider's own offlineDataType. Any throwable from the preferences or
     * the provider becomes an Error result, so Loading is always followed by Content or Error.
     */
    fun loadOfflineData() {
        launch(DispatcherProvider.IO) {
            mutableResultData.postValue(Lce.Loading())
            val result: Lce<OfflineDataResult> = try {
                if (synchronizationPreferences.isSynchronized(offlineDataProvider.offlineDataType)) {
                    val sizeInMB = offlineDataProvider.loadSizeInMB()
                    val cachedFilesSize = offlineDataProvider.loadCachedFilesSize()
                    val totalFilesSize = offlineDataProvider.loadTotalFilesSize()
                    Lce.Content(
                        OfflineDataResult.Synchronized(
                            sizeInMB,
                            cachedFilesSize,
                            totalFilesSize
                        )
                    )
                } else {
                    val sizeInMB = offlineDataProvider.loadSizeInMB()
                    val cachedFilesSize = offlineDataProvider.loadCachedFilesSize()
                    val totalFilesSize = offlineDataProvider.loadTotalFilesSize()
                    Lce.Content(
                        OfflineDataResult.NotSynchronized(
                            sizeInMB,
                            cachedFilesSize,
                            totalFilesSize
                        )
                    )
                }
            } catch (error: Throwable) {
                Lce.Error(RequestFailure(error))
            }
            mutableResultData.postValue(result)
        }
    }

    /**
     * Reducer run for each posted result: it gets the previous view state and the latest Lce and
     * returns the next view state.
     */
    abstract fun mapResultToViewState(resultState: T, result: Lce<OfflineDataResult>): T

    /**
     * True when any running task's key matches a key the provider returns for this type. The
     * provider list is fetched again for each running task.
     */
    private fun hasOfflineDataTasks(serviceState: TaskServiceState.WORKING): Boolean =
        serviceState.tasks.any { serviceTask ->
            getServiceTasks()
                .map { it.first.key }
                .contains(serviceTask.key)
        }

    private fun getServiceTasks(): List<Pair<ServiceTask, Int>> =
        serviceTaskProvider.getServiceTasksForType(offlineDataType)
}
