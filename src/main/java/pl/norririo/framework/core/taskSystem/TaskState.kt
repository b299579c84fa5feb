/*
 * Holds a task's display message and percentage progress, built from plain text or a string
 * resource, with a helper turning a count into a percentage.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context

data class TaskState(
        val message: String,
        var progress: Int = 0,
        val isComplete: Boolean = false,
        val indeterminate: Boolean = false,
        val hasHeaderBar: Boolean = false
) {
    internal var showInProgressBar = true
    internal var showCancelButton = true

    constructor(
            messageResource: Int,
            context: Context,
            finished: Boolean = false,
            indeterminate: Boolean = false,
            progress: Int = 0
    ) : this(context.getString(messageResource), progress, finished, indeterminate)

    companion object {
        // Divides as doubles, then truncates: 1 of 3 gives 33.
        fun calcProgress(number: Number, of: Number) =
                ((number.toDouble() / of.toDouble()) * 100).toInt()
    }

    fun setProgress(number: Number, of: Number) {
        progress = calcProgress(number, of)
    }
}
