/*
 * Holds the audio guide's fixed list of database-level service tasks. The list is built once, when
 * the object is first used, and every getTasks call returns that same read-only list.
 */
package pl.norririo.treespot.featureAudioGuide.moduleConfiguration

import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTasks
import pl.norririo.framework.treespot_audioguide_framework.backgroundTasks.AudioguideTaskConstants

object AudioGuideTasks : ServiceTasks {
    private val tasks: List<Pair<ServiceTask, Int>> = listOf(
        Pair(AudioguideTaskConstants.LOAD_FROM_TRIP_CATEGORY_TASK, 10)
    )

    override fun getTasks(): List<Pair<ServiceTask, Int>> = tasks

}
