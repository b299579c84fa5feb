/*
 * Models a task service as working on tasks, idle, or failed with details.
 */
package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {
    class WORKING(val tasks: List<ServiceTask>) : TaskServiceState()
    object IDLE : TaskServiceState()
    class ERROR(
        val requestFailure: RequestFailure,
        val errorCode: Int = -1,
        val customAttributes: HashMap<String, Any> = hashMapOf()) : TaskServiceState()
}
