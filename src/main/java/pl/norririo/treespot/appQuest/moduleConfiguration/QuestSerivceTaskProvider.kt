package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.CoreTreespotServiceTaskProvider
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

class QuestSerivceTaskProvider(synchronizationPreferences: SynchronizationPreferences) :
    CoreTreespotServiceTaskProvider(synchronizationPreferences) {

    override val offlinePhotoTasks: List<Pair<ServiceTask, Int>>
        get() = emptyList()

    override val questMultimediaTasks: List<Pair<ServiceTask, Int>>
        get() = listOf(
            QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK to 1,
        )

    override val audioGuideMultimediaTasks: List<Pair<ServiceTask, Int>>
        get() = emptyList()

    override val panoramasTasks: List<Pair<ServiceTask, Int>>
        get() = emptyList()

    override val mapOfflineTasks: List<Pair<ServiceTask, Int>>
        get() = emptyList()

    override fun getServiceTasksForDatabase(database: TreespotDatabase): List<Pair<ServiceTask, Int>> =
        if (database == TreespotDatabase.QUEST) QuestTasks.tasks else emptyList()
}
