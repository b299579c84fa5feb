/*
 * Base for a unit of background work: subclasses implement doExecute, and execute wraps the
 * caller's receiver so every reported state passes through receiverInterferer first. Errors go
 * straight to errorReceiver, unfiltered.
 */
package pl.norririo.framework.core.taskSystem

import java.io.IOException

abstract class BackgroundTask(
    val serviceTask: ServiceTask,
    val breakExecutionIfFails: Boolean = false,
    val canBeCancelled: Boolean = true,
    val showOnNotification: Boolean = true,
    val needsInternetConnection: Boolean = false
) {

    var interrupted = false

    fun isInterrupted() = interrupted

    /**
     * Sets progress-bar visibility from showNotification and the cancel button from canBeCancelled
     * before forwarding; states that arrive after interruption are discarded.
     */
    internal val receiverInterferer: (
        TaskState,
        showNotification: Boolean,
        trueReceiver: (TaskState) -> Unit
    ) -> Unit = { taskState, showNotification, trueReceiver ->
        taskState.showInProgressBar = showNotification
        taskState.showCancelButton = canBeCancelled
        if (isInterrupted().not()) {
            trueReceiver(taskState)
        }
    }

    @Throws(IOException::class)
    abstract suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    )

    open fun doOnError(throwable: Throwable) {}

    @Throws(IOException::class)
    open suspend fun execute(
        taskStateReceiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit = {}
    ) {
        doExecute({ receiverInterferer(it, showOnNotification, taskStateReceiver) }, errorReceiver)
    }

}
