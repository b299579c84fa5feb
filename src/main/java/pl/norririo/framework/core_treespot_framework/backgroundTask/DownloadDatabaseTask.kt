/*
 * Runs a database refresh from a remote API as a background task. On each execution it builds a
 * Retrofit client from the manager's base URL and application. It then hands that client, together
 * with the progress receiver, to the manager's updateFromApi.
 */
package pl.norririo.framework.core_treespot_framework.backgroundTask

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import retrofit2.Retrofit

class DownloadDatabaseTask(serviceTask: ServiceTask, val databaseManager: AbstractDatabaseManager) : BackgroundTask(serviceTask, true, false, true, true) {
    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // A new client is built for every execution rather than kept between runs.
        val retrofit: Retrofit = createDefaultRetrofit(databaseManager.baseUrl, databaseManager.application)
        databaseManager.updateFromApi(receiver, retrofit)
    }
}
