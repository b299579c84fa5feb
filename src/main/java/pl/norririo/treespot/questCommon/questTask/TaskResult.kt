/*
 * Names the four result states a quest task can have.
 */
package pl.norririo.treespot.questCommon.questTask

enum class TaskResult {
    NORMAL,
    SUCCESS,
    SKIPPED,
    FAIL
}
