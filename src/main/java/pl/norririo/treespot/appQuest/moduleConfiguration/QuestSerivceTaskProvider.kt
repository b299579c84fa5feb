/*
 * Supplies the Quest app's background service tasks, each paired with an integer, through the core
 * task provider's per-group hooks. Only the quest multimedia group and the QUEST database yield
 * tasks, and every other group returns an empty list.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override fun getOfflinePhotoTasks(): List<Pair<ServiceTask, Int>>
        = emptyList()

    override fun getQuestMultimediaTasks(): List<Pair<ServiceTask, Int>>
        = listOf(
            QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK to 1,
        )

    override fun getAudioGuideMultimediaTasks(): List<Pair<ServiceTask, Int>>
        = emptyList()

    override fun getPanoramasTasks(): List<Pair<ServiceTask, Int>>
        = emptyList()

    override fun getMapOfflineTasks(): List<Pair<ServiceTask, Int>>
        = emptyList()

    /**
     * This compares the database value. QUEST delegates to QuestTasks, which gives the database
     * update task paired with 40, and any other database gets no tasks.
     */
    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        if (database == TreespotDatabase.QUEST) QuestTasks.getTasks() else emptyList()
}
