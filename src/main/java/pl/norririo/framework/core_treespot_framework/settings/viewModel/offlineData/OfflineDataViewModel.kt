/*
 * Base view model for one offline data type's settings panel. It turns each loading result into an
 * OfflineModuleViewState and also passes the same results to subclasses through
 * mapResultToClickLambda. Enabling synchronization saves the preference, emits a Synchronize
 * effect with the service tasks to run, and shows loading if a result is already on screen.
 * Disabling saves the preference and reloads the data. clearMultimedia deletes a file provider's
 * directory tree on the IO dispatcher before disabling.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import java.io.File

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.observe
import pl.norririo.library.mvvm.architecture.liveData.postEvent

abstract class OfflineDataViewModel(
    offlineDataType: OfflineDataType,
    offlineDataProvider: OfflineDataProvider,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver
) : OfflineDataLogicViewModel<OfflineModuleViewState>(
    OfflineModuleViewState(),
    offlineDataType,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {

    var isPanelExpanded = false

    init {
        // Registers the subclass hook on the same result stream that drives the view state, so
        // every posted result also reaches mapResultToClickLambda.
        mutableResultData.observe(this, ::mapResultToClickLambda)
    }

    override fun mapResultToViewState(
        lastState: OfflineModuleViewState,
        result: Lce<OfflineDataResult>
    ): OfflineModuleViewState {
        // Loading and Error keep the last size and counts and change only the flags. Content
        // replaces them, and Synchronized and NotSynchronized differ only in isSynchronized.
        return when (result) {
            is Lce.Loading -> lastState.copy(isLoading = true, showError = false)
            is Lce.Content -> {
                when (result.content) {
                    is OfflineDataResult.Synchronized -> lastState.copy(
                        isSynchronized = true,
                        sizeMB = result.content.sizeMB,
                        cachedFiles = result.content.cachedFiles,
                        totalFiles = result.content.totalFiles,
                        isLoading = false,
                        showError = false
                    )
                    is OfflineDataResult.NotSynchronized -> lastState.copy(
                        isSynchronized = false,
                        sizeMB = result.content.sizeMB,
                        cachedFiles = result.content.cachedFiles,
                        totalFiles = result.content.totalFiles,
                        isLoading = false,
                        showError = false
                    )
                }
            }
            is Lce.Error -> lastState.copy(
                isLoading = false,
                showError = true,
                errorMessage = TreespotApplication.stringProvider(R.string.error_occurred)
            )
        }
    }

    /**
     * Called with every result, including null, so implementations must handle a missing value.
     */
    abstract fun mapResultToClickLambda(result: Lce<OfflineDataResult>?)

    fun synchronizeDataType(offlineDataType: OfflineDataType) {
        synchronizationPreferences.putSynchronizeValue(offlineDataType, true)

        val serviceTasks = serviceTaskProvider.getSynchronizedServiceTasks(offlineDataType)
        mutableViewEffectData.postEvent(OfflineDataViewEffect.Synchronize(serviceTasks))

        // Loading is posted only once some result exists, so enabling before the first load leaves
        // the result stream empty.
        if (mutableResultData.value != null) {
            mutableResultData.postValue(Lce.Loading())
        }
    }

    fun turnOffSynchronization(offlineDataType: OfflineDataType) {
        synchronizationPreferences.putSynchronizeValue(offlineDataType, false)
        // Reloading after the preference is saved lets the panel show the new, unsynchronized
        // state.
        loadOfflineData()
    }

    protected fun clearMultimedia(fileProvider: FileProvider, offlineDataType: OfflineDataType) {
        // The deletion runs off the main thread, and synchronization is switched off only after
        // the whole tree is removed.
        launch(DispatcherProvider.IO) {
            deleteDirectoryRecursion(File(fileProvider.path))
            turnOffSynchronization(offlineDataType)
        }
    }

    /**
     * Deletes children before their parent because File.delete cannot remove a non-empty
     * directory. A null from listFiles skips the children.
     */
    private fun deleteDirectoryRecursion(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { child -> deleteDirectoryRecursion(child) }
        }
        file.delete()
    }
}
