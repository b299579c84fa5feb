/*
 * Turns database-freshness results into the settings screen's state and into synchronize effects.
 * Each result on the inherited result stream reaches two places. The overridden
 * mapResultToViewState builds the next SettingsViewState. mapResultToClickLambda sets or clears
 * what the update button does. The button action only posts a Synchronize effect carrying all
 * service tasks, and starting the view model posts one straight away.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class SettingsDatabaseViewModel(
    taskServiceObserver: TaskServiceObserver,
    updateTimeNetworking: UpdateTimeNetworking,
    databaseUpdateTime: DatabaseUpdateTime,
    private val serviceTaskProvider: ServiceTaskProvider
) : SettingsDatabaseLogicViewModel<SettingsViewState>(SettingsViewState(), taskServiceObserver, updateTimeNetworking, databaseUpdateTime) {

    /**
     * Null while loading or when the database is up to date, so clicks then do nothing. After a
     * DbNotActual or error result it holds a lambda that posts Synchronize.
     */
    private var onUpdateDatabaseClicked: (() -> Unit)? = null
    /**
     * Effects are posted with postEvent, each wrapped in a LifecycledObject.
     */
    private val mutableViewEffectData = MutableLiveData<LifecycledObject<SettingsDatabaseViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<SettingsDatabaseViewEffect>> = mutableViewEffectData

    init {
        // Keeps the update button action in sync with the latest result
        mutableResultData.observeSkipNull(this, ::mapResultToClickLambda)
    }

    /**
     * Does nothing when the latest result left no action set.
     */
    fun onUpdateDatabaseClicked() {
        onUpdateDatabaseClicked?.invoke()
    }

    /**
     * Runs the base start first, then posts a Synchronize effect with all service tasks without
     * waiting for a click.
     */
    override fun doStart() {
        super.doStart()
        mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
    }

    /**
     * Example: a Loading result clears the action, and a later Error sets it again, so the user
     * can retry the synchronization.
     */
    private fun mapResultToClickLambda(result: Lce<SettingsDatabaseResult>) {
        if (result is Lce.Loading) {
            onUpdateDatabaseClicked = null
        } else if (result is Lce.Content) {
            when (result.content) {
                SettingsDatabaseResult.DbUpToDate -> onUpdateDatabaseClicked = null
                SettingsDatabaseResult.DbNotActual -> onUpdateDatabaseClicked = {
                    mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
                }
            }
        } else if (result is Lce.Error) {
            onUpdateDatabaseClicked = {
                mutableViewEffectData.postEvent(SettingsDatabaseViewEffect.Synchronize(serviceTaskProvider.allServiceTasks))
            }
        }
    }

    override fun mapResultToViewState(
        state: SettingsViewState,
        result: Lce<SettingsDatabaseResult>
    ): SettingsViewState =
        when (result) {
            is Lce.Loading -> {
                // A loading state equal to serviceLoading is shown as service loading; any other
                // loading state is shown as the API check.
                if (result.loadingState == serviceLoading)
                    state.copy(loadingType = LoadingType.SERVICE)
                else state.copy(loadingType = LoadingType.API)
            }
            is Lce.Content -> when (result.content) {
                SettingsDatabaseResult.DbUpToDate -> state.copy(
                    isDatabaseUpToDate = true,
                    loadingType = LoadingType.NONE,
                    showError = false
                )
                SettingsDatabaseResult.DbNotActual -> state.copy(
                    isDatabaseUpToDate = false,
                    loadingType = LoadingType.NONE,
                    showError = false
                )
            }
            is Lce.Error -> {
                // Both error branches mark the database out of date, stop loading and show an
                // error. Only the message differs, depending on whether the failure reports no
                // internet connection.
                if (result.failure.noInternetConnection) {
                    state.copy(
                        isDatabaseUpToDate = false,
                        loadingType = LoadingType.NONE,
                        showError = true,
                        errorMessage = TreespotApplication.stringProvider(R.string.no_internet_connection)
                    )
                } else state.copy(
                    isDatabaseUpToDate = false,
                    loadingType = LoadingType.NONE,
                    showError = true,
                    errorMessage = TreespotApplication.stringProvider(R.string.error_occurred)
                )
            }
        }
}
