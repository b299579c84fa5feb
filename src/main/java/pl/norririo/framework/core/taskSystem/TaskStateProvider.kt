/*
 * Builds ready-made finished task states for an error, a resume attempt and a missing connection,
 * reading their messages from string resources.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context
import pl.norririo.framework.core.R

object TaskStateProvider {
    fun getErrorTask(context: Context): TaskState = TaskState(R.string.error_occurred, context, true, false, 0)
    fun getRetryTask(context: Context): TaskState = TaskState(R.string.attempt_to_resume_update, context, true, true, 0)
    fun noInternetErrorTask(context: Context): TaskState = TaskState(R.string.no_internet_connection, context, true, true, 0)
}
