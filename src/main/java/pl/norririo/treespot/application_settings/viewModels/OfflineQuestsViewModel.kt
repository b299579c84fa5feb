/*
 * Builds the quest-multimedia offline-data screen model: the base OfflineDataViewModel is fixed to
 * OfflineDataType.QUEST_MULTIMEDIA, and the two click handlers here are rebuilt from each result
 * passed to mapResultToClickLambda. The public click methods only invoke whichever handler is
 * current. A Content result enables synchronize and delete, while Loading or Error disables both.
 * Clicks before any Content result do nothing.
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

class OfflineQuestsViewModel(
    offlineDataProvider: OfflineDataProvider,
    synchronizationPreferences: SynchronizationPreferences,
    serviceTaskProvider: ServiceTaskProvider,
    taskServiceObserver: TaskServiceObserver,
) : OfflineDataViewModel(
    OfflineDataType.QUEST_MULTIMEDIA,
    offlineDataProvider,
    synchronizationPreferences,
    serviceTaskProvider,
    taskServiceObserver
) {
    /**
     * Both handlers start null, so a click that comes before any Content result has been mapped is
     * ignored.
     */
    private var onQuestsSynchronizeClicked: (() -> Unit)? = null
    private var onQuestsDeleteClicked: ((FileProvider) -> Unit)? = null

    override fun mapResultToClickLambda(result: Lce<OfflineDataResult>?) {
        // A null result leaves both handlers as they were.
        result?.let { prepareOfflineQuestsClick(it) }
    }

    private fun prepareOfflineQuestsClick(value: Lce<OfflineDataResult>) {
        when (value) {
            is Lce.Loading -> {
                // Loading and Error both drop the handlers, so clicks while loading or after a
                // failure do nothing.
                onQuestsSynchronizeClicked = null
                onQuestsDeleteClicked = null
            }

            is Lce.Content -> {
                // The handler keeps the Content it was built from, so a click acts on that state:
                // a Synchronized result turns syncing off, and a NotSynchronized result starts it.
                onQuestsSynchronizeClicked = {
                    when (value.content) {
                        is OfflineDataResult.Synchronized -> {
                            turnOffSynchronization(OfflineDataType.QUEST_MULTIMEDIA)
                        }

                        is OfflineDataResult.NotSynchronized -> {
                            synchronizeDataType(OfflineDataType.QUEST_MULTIMEDIA)
                        }
                    }
                }
                // The caller of onDeleteQuestsClicked supplies the provider, which is passed
                // through to clearMultimedia with the quest type.
                onQuestsDeleteClicked = {
                    clearMultimedia(it, OfflineDataType.QUEST_MULTIMEDIA)
                }
            }

            is Lce.Error -> {
                onQuestsSynchronizeClicked = null
                onQuestsDeleteClicked = null
            }
        }
    }

    fun onSynchronizationQuestsClicked() {
        onQuestsSynchronizeClicked?.invoke()
    }

    fun onDeleteQuestsClicked(provider: FileProvider) {
        onQuestsDeleteClicked?.invoke(provider)
    }
}
