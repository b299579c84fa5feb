/*
 * Tells the core task system which background service tasks the guide app uses, each given as a
 * ServiceTask paired with an Int. The class overrides hooks of CoreTreespotServiceTaskProvider,
 * which receives the synchronization preferences, and here only the returned lists are chosen.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants

class GuideSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(TreespotTaskConstants.DOWNLOAD_PICTURES_TASK to 2)
    }

    /**
     * Quest multimedia contributes no tasks here, and the same holds for the audio-guide override
     * below.
     */
    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>> {
        return emptyList()
    }

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK to 2)
    }

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>> {
        return listOf(TreespotTaskConstants.DOWNLOAD_MAP_TASK to 1)
    }

    /**
     * Only the NORMAL database gets the shared TreespotTasks list; every other TreespotDatabase
     * value yields an empty list.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> {
        return if (database == TreespotDatabase.NORMAL) {
            return TreespotTasks.getTasks()
        } else {
            emptyList()
        }
    }

}
