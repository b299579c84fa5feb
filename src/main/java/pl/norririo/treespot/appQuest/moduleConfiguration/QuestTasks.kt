/*
 * Lists the Quest database's service tasks: one update task paired with 40, which
 * QuestSerivceTaskProvider returns for the QUEST database.
 */
package pl.norririo.treespot.appQuest.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants

object QuestTasks : ServiceTasks {
    override fun getTasks(): List<Pair<ServiceTask, Int>>
        = listOf(QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK to 40)
}
