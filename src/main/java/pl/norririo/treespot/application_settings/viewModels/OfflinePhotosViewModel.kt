/*
 * Photo variant of OfflineDataViewModel. Each Lce result passed to mapResultToClickLambda rebuilds
 * the actions behind the synchronize and delete buttons. While loading or after an error both
 * actions are cleared, so clicks do nothing. With content, synchronize turns synchronization off
 * or starts it depending on the current state, and delete clears the cached photos and then turns
 * synchronization off.
 */
package pl.norririo.treespot.application_settings.viewModels

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataResult
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.library.mvvm.architecture.lce.Lce

class OfflinePhotosViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    OfflineDataType.PHOTOS,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {
    /**
     * Both actions are replaced on every non-null result; null means the button does nothing.
     */
    private var onPhotosSynchronizeClicked: (() -> Unit)? = null
    private var onPhotosDeleteClicked: ((Context) -> Unit)? = null

    /**
     * A null result leaves the previous actions in place.
     */
    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>?) {
        result?.let { prepareOfflinePhotosClick(it) }
    }

    private fun prepareOfflinePhotosClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                onPhotosSynchronizeClicked = null
                onPhotosDeleteClicked = null
            }

            is Lce.Content -> {
                // The lambda captures this result, so a click acts on the state seen when the
                // lambda was built; for example, with Synchronized a click turns synchronization
                // off.
                onPhotosSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.PHOTOS)
                        }

                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.PHOTOS)
                        }
                    }
                }
                // Photos live in Glide's disk cache
                onPhotosDeleteClicked = { context ->
                    launch(DispatcherProvider.IO) {
                        // Glide's disk cache must be cleared off the main thread, hence the IO
                        // dispatcher.
                        Glide.get(context).clearDiskCache()
                        // Runs only after the cache is cleared, in the same IO coroutine.
                        turnOffSynchronization(OfflineDataType.PHOTOS)
                    }
                }
            }

            is Lce.Error -> {
                onPhotosSynchronizeClicked = null
                onPhotosDeleteClicked = null
            }
        }
    }

    /**
     * Does nothing until a Content result has been mapped.
     */
    fun onSynchronizePhotosClicked() {
        onPhotosSynchronizeClicked?.invoke()
    }

    fun onDeletePhotosClicked(context: Context) {
        onPhotosDeleteClicked?.invoke(context)
    }
}
