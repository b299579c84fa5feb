/*
 * Holds one task's completion state and converts it into a TaskCompletion.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.treespot.questCommon.questTask.QuestTaskId

class Completion(
    private val taskId: Int,
    private val skipped: Boolean,
    private val isSolved: Boolean,
    private val answers: List<String>
) {

    /**
     * Wraps the raw int in QuestTaskId; the arguments are positional, so their order must match
     * TaskCompletion's.
     */
    fun toTaskCompletion(): TaskCompletion {
        return TaskCompletion(
            QuestTaskId(taskId),
            skipped,
            isSolved,
            answers
        )
    }
}
