/*
 * Contract for any source of service tasks, each paired with an Int.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import kotlin.Pair
import pl.norririo.framework.core.taskSystem.ServiceTask

interface ServiceTasks {
    fun getTasks(): List<Pair<ServiceTask, Int>>
}
