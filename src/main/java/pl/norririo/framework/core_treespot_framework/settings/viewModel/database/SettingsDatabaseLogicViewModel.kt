/*
 * Base view model for a settings screen that decides whether the local databases are current.
 * doStart watches the task service. Once the service is idle, or working without a database task,
 * it fetches the update time once and compares it with the local times. While a database task
 * runs, it shows loading instead. Each outcome is posted as an Lce to mutableResultData, which
 * scanMap folds with the subclass's mapResultToViewState into viewStateData. The databaseChecked
 * flag, shared by every branch, limits checking to once per stretch without database work.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.database.UpdateTimeChecker
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.lce.LoadingState
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.CoroutineViewModel

abstract class SettingsDatabaseLogicViewModel<T>(
    initialState: T,
    private val taskServiceObserver: TaskServiceObserver,
    private val updateTimeNetworking: UpdateTimeNetworking,
    private val databaseUpdateTime: DatabaseUpdateTime
) : CoroutineViewModel() {

    /**
     * A MediatorLiveData, so it can be fed from mutableResultData; it is exposed read-only as
     * viewStateData.
     */
    private val mutableViewStateData = MediatorLiveData<T>()
    val viewStateData: LiveData<T> = mutableViewStateData

    /**
     * Internal, so code in the same module can also post results into the same fold.
     */
    internal val mutableResultData: MutableLiveData<Lce<SettingsDatabaseResult>> = MutableLiveData()

    /**
     * Becomes true once a check has started for the current stretch without database tasks. It is
     * cleared when a database task appears, so the next idle or non-database state checks again.
     */
    private var databaseChecked = false

    init {
        // Wires result updates into the view state through mapResultToViewState, starting from
        // initialState.
        mutableViewStateData.scanMap(initialState, mutableResultData) { state, result ->
            mapResultToViewState(state, result)
        }
    }

    /**
     * Turns the previous state and the latest result into the next state. It is called for
     * loading, content and error values alike.
     */
    abstract fun mapResultToViewState(
        state: T,
        result: Lce<SettingsDatabaseResult>
    ): T

    override fun doStart() {
        launch(DispatcherProvider.IO) {
            // Shows service loading until an observed service state decides what happens next.
            mutableResultData.postValue(Lce.Loading(serviceLoading, null))
            taskServiceObserver.observeService {
                when (it) {
                    is TaskServiceState.WORKING -> {
                        // Working on non-database tasks is treated like idle, so the update time
                        // may be checked once.
                        if (!TaskServiceObserver.checkIfServiceHasDatabaseTask(it)) {
                            if (!databaseChecked) {
                                checkUpdateTime()
                                databaseChecked = true
                            }
                        } else {
                            // A database task began after a check, so the earlier result is stale.
                            // The flag is cleared and service loading is posted, unless a loading
                            // value is already set.
                            if (databaseChecked) {
                                databaseChecked = false
                                if (mutableResultData.value !is Lce.Loading) {
                                    mutableResultData.postValue(Lce.Loading(serviceLoading, null))
                                }
                            }
                        }
                    }
                    // Repeated IDLE callbacks fetch only once, because the flag stays set until a
                    // database task appears.
                    TaskServiceState.IDLE -> {
                        if (!databaseChecked) {
                            checkUpdateTime()
                            databaseChecked = true
                        }
                    }
                    is TaskServiceState.ERROR -> {
                        // Errors leave databaseChecked untouched, so a later idle state checks
                        // only if no check has run yet.
                        mutableResultData.postValue(Lce.Error(it.requestFailure))
                    }
                }

            }

        }
    }

    fun checkUpdateTime() {
        launch(DispatcherProvider.IO) {
            // Replaces any service loading with apiLoading while the request runs.
            mutableResultData.postValue(Lce.Loading(apiLoading, null))
            // Suspends on the network call inside the IO coroutine.
            val response = updateTimeNetworking.getUpdateTime()
            when (response) {
                is UpdateTimeResponse.Success -> {
                    // Compares the fetched times with the local DatabaseUpdateTime: true maps to
                    // DbUpToDate and false to DbNotActual.
                    val isTimeActual =
                        UpdateTimeChecker().checkIfDatabasesAreUpToDate(response.updateTimeModel, databaseUpdateTime)
                            .let { upToDate ->
                                if (upToDate) {
                                    SettingsDatabaseResult.DbUpToDate
                                } else {
                                    SettingsDatabaseResult.DbNotActual
                                }
                            }
                    mutableResultData.postValue(Lce.Content(isTimeActual))
                }
                is UpdateTimeResponse.ServerError -> mutableResultData.postValue(
                    Lce.Error(
                        RequestFailure(
                            IllegalStateException()
                        )
                    )
                )
                is UpdateTimeResponse.Failure -> {
                    // Failures pass their own RequestFailure through. ServerError has none, so it
                    // wraps a generic IllegalStateException instead.
                    mutableResultData.postValue(Lce.Error(response.requestFailure))
                }
            }

        }
    }

    companion object {
        /**
         * Two distinct LoadingState values mark whether loading comes from the service observer or
         * from the API call.
         */
        val serviceLoading = LoadingState(1)
        val apiLoading = LoadingState(2)
    }
}
