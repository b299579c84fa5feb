/*
 * Drives the audio guide multimedia entry of the offline data settings. The mapResultToClickLambda
 * override rebuilds two nullable click actions from each state result, and the public click
 * methods invoke whichever action is currently set. Clicks therefore do nothing while loading,
 * after an error, or before the first result. With content, the synchronize action toggles
 * synchronization based on the result, and the delete action clears audio multimedia through the
 * FileProvider given at click time.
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

class OfflineAudioViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    OfflineDataType.AUDIO_GUIDE_MULTIMEDIA,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {
    /**
     * Null whenever the last result was not Content, which turns onSynchronizationAudioClicked
     * into a no-op.
     */
    private var onAudioSynchronizeClicked: (() -> Unit)? = null
    private var onAudioDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>?) {
        // A null result leaves the previous actions in place rather than clearing them.
        result?.let { prepareOfflineAudioClick(it) }
    }

    private fun prepareOfflineAudioClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                onAudioSynchronizeClicked = null
                onAudioDeleteClicked = null
            }

            is Lce.Content -> {
                onAudioSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                        }

                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                        }
                    }
                }
                onAudioDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.AUDIO_GUIDE_MULTIMEDIA)
                }
            }

            is Lce.Error -> {
                onAudioSynchronizeClicked = null
                onAudioDeleteClicked = null
            }
        }
    }

    fun onSynchronizationAudioClicked() {
        onAudioSynchronizeClicked?.invoke()
    }

    fun onDeleteAudioClicked(provider: FileProvider) {
        onAudioDeleteClicked?.invoke(provider)
    }
}
