/*
 * One-shot effects for the offline data section, posted through the view model's viewEffectData.
 */
package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * View effect for offline data section.
 */
sealed class OfflineDataViewEffect {

    /**
     * Start synchronization.
     */
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()

    object MapCreator : OfflineDataViewEffect()

    object NoInternetError : OfflineDataViewEffect()
}
