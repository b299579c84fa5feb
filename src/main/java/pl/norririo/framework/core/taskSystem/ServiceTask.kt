/*
 * A Parcelable task description with a type and a key, so it can travel inside a Bundle.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Parcelable

interface ServiceTask : Parcelable {
    val type: TaskType
    val key: String
}
