/*
 * Drives the offline map entry of the offline data settings. mapResultToClickLambda turns each
 * non-null state result into two nullable click actions, and onMapCreatorClicked and
 * onDeleteMapsClicked invoke whichever is set. They do nothing while loading, after an error, or
 * before any result. Unlike the audio and panorama view models, the Content action posts a
 * MapCreator view effect instead of toggling synchronization, and deleting clears map data through
 * the given FileProvider.
 */
package pl.norririo.treespot.application_settings.viewModels

import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.mvvm.architecture.lce.Lce
import pl.norririo.library.mvvm.architecture.liveData.postEvent

class OfflineMapViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    OfflineDataType.MAP,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {
    /**
     * Set only for a Content result, and any Content, synchronized or not, yields the same action.
     */
    private var onMapsSynchronizeClicked: (() -> Unit)? = null
    private var onMapsDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>?) {
        result?.let { prepareOfflineMapClick(it) }
    }

    private fun prepareOfflineMapClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                onMapsSynchronizeClicked = null
                onMapsDeleteClicked = null
            }

            is Lce.Content -> {
                // Maps are not synchronized directly; the click opens the map creator instead
                onMapsSynchronizeClicked = { mutableViewEffectData.postEvent(OfflineDataViewEffect.MapCreator) }
                // The FileProvider comes from the caller at click time, so the lambda holds no
                // file access of its own.
                onMapsDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.MAP)
                }
            }

            is Lce.Error -> {
                onMapsSynchronizeClicked = null
                onMapsDeleteClicked = null
            }
        }
    }

    /**
     * Although it uses the synchronize slot, this never starts synchronization itself. It only
     * posts the map creator event once content is loaded.
     */
    fun onMapCreatorClicked() {
        onMapsSynchronizeClicked?.invoke()
    }

    fun onDeleteMapsClicked(provider: FileProvider) {
        onMapsDeleteClicked?.invoke(provider)
    }
}
