package pl.norririo.framework.core.taskSystem

sealed class TaskServiceState {
    class WORKING(val tasks: List<ServiceTask>) : TaskServiceState()
    object IDLE : TaskServiceState()
    class ERROR(
        val requestFailure: Throwable,
        val errorCode: Int = -1,
        val customAttributes: HashMap<String, Any> = hashMapOf()) : TaskServiceState()
}
