/*
 * Controls the panoramas entry of the offline data settings. Each non-null state result reaching
 * mapResultToClickLambda replaces two nullable actions: Loading and Error clear both. Content sets
 * a synchronize action that toggles synchronization for PANORAMAS and a delete action that clears
 * panorama multimedia. The public click methods just invoke the current action, so a click before
 * any Content result, or after a later Loading or Error, has no effect.
 */
package pl.norririo.treespot.application_settings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce

class OfflinePanoramasViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    OfflineDataType.PANORAMAS,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {
    private var onPanoramasSynchronizeClicked: (() -> Unit)? = null
    private var onPanoramasDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>?) {
        // Skipping null keeps the last actions, so a null result between two Content results does
        // not disable the buttons.
        result?.let { prepareOfflinePanoramasClick(it) }
    }

    private fun prepareOfflinePanoramasClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                onPanoramasSynchronizeClicked = null
                onPanoramasDeleteClicked = null
            }

            is Lce.Content -> {
                onPanoramasSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.PANORAMAS)
                        }

                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.PANORAMAS)
                        }
                    }
                }
                onPanoramasDeleteClicked = {
                    clearMultimedia(it,OfflineDataType.PANORAMAS)
                }
            }

            is Lce.Error -> {
                onPanoramasSynchronizeClicked = null
                onPanoramasDeleteClicked = null
            }
        }
    }

    fun onSynchronizationPanoramasClicked() {
        onPanoramasSynchronizeClicked?.invoke()
    }

    /**
     * The provider reaches clearMultimedia only while a delete action is set, that is, after a
     * Content result.
     */
    fun onDeletePanoramasClicked(provider: FileProvider) {
        onPanoramasDeleteClicked?.invoke(provider)
    }
}
