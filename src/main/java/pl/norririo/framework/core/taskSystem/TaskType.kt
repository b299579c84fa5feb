/*
 * Lists the kinds of work a task service can run.
 */
package pl.norririo.framework.core.taskSystem

enum class TaskType {
    GENERAL,
    DATABASE,
    OFFLINE_PHOTOS,
    OFFLINE_MULTIMEDIA,
    OFFLINE_MAP,
    MULTIMEDIA,
    MAP,
    SEND,
    LOADING_DATA
}
