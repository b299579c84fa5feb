/*
 * Holds the fixed list of service tasks that GuideSerivceTaskProvider returns for the NORMAL
 * database.
 */
package pl.norririo.treespot.appGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask

object TreespotTasks : ServiceTasks {

    /**
     * Built once when the object initializes; getTasks returns this same list on every call,
     * ordered by descending paired value: 100, 90, 80.
     */
    private val tasks: List<Pair<ServiceTask, Int>> = listOf(
        TreespotTaskConstants.CREATE_NAVIGATION_ROUTER_TASK to 100,
        DownloadColorBackgroundTask.Companion.DownloadColorTask(DownloadColorBackgroundTask.KEY, TaskType.LOADING_DATA) to 90,
        TreespotTaskConstants.UPDATE_DATABASE_TASK to 80

    )

    override fun getTasks(): List<Pair<ServiceTask, Int>> = tasks

}
