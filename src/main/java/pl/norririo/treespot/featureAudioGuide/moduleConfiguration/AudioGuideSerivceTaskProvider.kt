/*
 * Tells the shared Treespot task provider which background service tasks this build runs in each
 * download category, pairing each task with a number. A category that returns an empty list adds
 * no tasks, and the database-level tasks come from AudioGuideTasks.
 */
package pl.norririo.treespot.featureAudioGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

internal class AudioGuideSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {
    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(
            Pair(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK, 2)
        )
    }

    /**
     * Returns no tasks, so this category schedules nothing for this provider.
     */
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return listOf()
    }

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(
            Pair(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK, 3)
        )
    }

    /**
     * Also empty, so no panorama tasks are scheduled here.
     */
    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return listOf()
    }

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(
            Pair(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK, 1)
        )
    }

    /**
     * The database argument is not read, so the same fixed list is returned whatever database is
     * passed.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        return AudioGuideTasks.getTasks()
    }
}
