/*
 * Defines a suspend observer that reports service states to a listener.
 */
package pl.norririo.framework.core.taskSystem

interface TaskServiceObserver {
    suspend fun observeService(serviceListener: (TaskServiceState) -> Unit)

    companion object {
        fun checkIfServiceHasDatabaseTask(serviceState: TaskServiceState.WORKING): Boolean {
            // True when at least one task has type DATABASE.
            return serviceState.tasks.count { task -> task.type == TaskType.DATABASE } > 0
        }
    }
}
