/*
 * Gates a background task on whether the database was just updated. Constructor flags pass
 * unchanged to BackgroundTask, with the defaults shown here. execute checks
 * databaseManager.wasUpdated at call time, so that flag must already be set before the task runs.
 */
package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager

abstract class AfterUpdateBackgroundTask(
    val databaseManager: AbstractDatabaseManager,
    serviceTask: ServiceTask,
    breakExecutionIfFails: Boolean = false,
    canBeCancelled: Boolean = true,
    showOnNotification: Boolean = true,
    needsInternetConnection: Boolean = false
) : BackgroundTask(
    serviceTask = serviceTask,
    breakExecutionIfFails = breakExecutionIfFails,
    canBeCancelled = canBeCancelled,
    showOnNotification = showOnNotification,
    needsInternetConnection = needsInternetConnection
) {

    // Runs only when the database has just been updated
    override suspend fun execute(
        taskStateReceiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    ) {
        // When wasUpdated is false, nothing runs and neither receiver is called by this override,
        // so no state or error is reported.
        if (databaseManager.wasUpdated) super.execute(taskStateReceiver, errorReceiver)
    }
}
