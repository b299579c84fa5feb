/*
 * Chooses the tasks a start intent asks for. A positive START_ALL weight takes the whole list from
 * loadTaskList in its order; otherwise only tasks with a positive weight of their own are kept,
 * highest weight first.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Bundle

import androidx.lifecycle.LifecycleService

import pl.norririo.framework.core.extensions.getServiceTaskWeight

abstract class GatherBackgroundTaskService: LifecycleService() {

    protected abstract fun loadTaskList(extras: Bundle): List<BackgroundTask>
    protected abstract fun stopTaskService()

    open fun pickTasks(extras: Bundle): List<BackgroundTask> {
        // Example: weights A=1, B=3, C=0 give [B, A].
        val result = if (extras.getServiceTaskWeight(ServiceTaskConstants.START_ALL) > 0) {
            loadTaskList(extras)
        } else {
            // Only requested tasks, higher weight first
            loadTaskList(extras).apply { println("LOADED TASKS $this") }
                .apply { println("EXTRAS $extras") }
                .filter { extras.getServiceTaskWeight(it.serviceTask) > 0 }
                .sortedByDescending { extras.getServiceTaskWeight(it.serviceTask) }
                .apply { println("FILTERED $this") }
        }
        println("RESULT $result")
        return result
    }

}
