/*
 * Combines the background service tasks from every entry in App.components into one list per task
 * category, for the base task provider to use. Each override does the same thing for its own
 * category. It asks each component for a provider built from the shared
 * synchronizationPreferences, calls the matching getter and concatenates the results in component
 * order. A component whose provider is null adds an empty list, so the result can be empty but
 * never null.
 */
package pl.norririo.treespot.mazurski_park_krajobrazowy.service

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponent
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.treespot.mazurski_park_krajobrazowy.App

// Collects the tasks of every application component; components without a provider contribute nothing.
class TreespotServiceTaskProvider(val synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences){

    /**
     * Each component's provider is asked with the same database, and its pairs keep their Int
     * values unchanged.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        // flatMap keeps component order and keeps duplicates. For example, components returning
        // two tasks, null and one task give three pairs.
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)
                ?.getServiceTasksForDatabase(database) ?: emptyList()
        }
    }

    /**
     * A new provider is requested from each component on every call; none is cached here.
     */
    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)?.getOfflinePhotoTasks()
                ?: emptyList()
        }
    }

    /**
     * Follows the same null-to-empty rule as the other getters.
     */
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)?.getQuestMultimediaTasks()
                ?: emptyList()
        }
    }

    /**
     * Follows the same null-to-empty rule as the other getters.
     */
    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)
                ?.getAudioGuideMultimediaTasks()
                ?: emptyList()
        }
    }

    /**
     * Follows the same null-to-empty rule as the other getters.
     */
    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)?.getPanoramasTasks()
                ?: emptyList()
        }
    }

    /**
     * Follows the same null-to-empty rule as the other getters.
     */
    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return App.components.flatMap { component: ApplicationComponent ->
            component.getServiceTaskProvider(synchronizationPreferences)?.getMapOfflineTasks()
                ?: emptyList()
        }
    }
}
