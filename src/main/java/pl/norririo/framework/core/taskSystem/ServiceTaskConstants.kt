package pl.norririo.framework.core.taskSystem

import kotlinx.parcelize.Parcelize

/**
 * Service tasks that steer the task service itself rather than doing any work:
 * cancel the running tasks, retry the failed ones, start every task the service knows.
 */
@Parcelize
enum class ServiceTaskConstants(override val key: String, override val type: TaskType) : ServiceTask {
    CANCEL("cancelTask", TaskType.GENERAL),
    RETRY("retryTask", TaskType.GENERAL),
    START_ALL("startAllTask", TaskType.GENERAL),
}
