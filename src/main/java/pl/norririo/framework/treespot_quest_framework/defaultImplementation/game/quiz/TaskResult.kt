/*
 * Lists four outcome states for a task, with no behaviour attached.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

enum class TaskResult {
    NORMAL,
    SUCCESS,
    SKIPPED,
    FAIL
}
