/*
 * Stores tasks in a Bundle as integer weights keyed by the task name. Service tasks are also saved
 * as a Parcelable under the key plus a suffix, so both entries can live side by side. A task
 * counts as present only when its weight is above zero, because getInt returns 0 for a missing
 * key. The put helpers return the same Bundle for chaining, and toIntent copies it into an Intent
 * for class T.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask

fun Bundle.putTask(task: String, weight: Int = 1) = apply {
    putInt(task, weight)
}
fun Bundle.putServiceTask(task: ServiceTask, weight: Int = 1) = apply {
    putParcelable(serviceTaskKey(task.key), task)
    putInt(task.key, weight)
}

private fun serviceTaskKey(taskKey: String) = "${taskKey}_SERVICE_TASK"

fun Bundle.getServiceTask(taskKey: String) = getParcelable<ServiceTask>(serviceTaskKey(taskKey))

fun Bundle.getTaskWeight(taskKey: String) = getInt(taskKey)

fun Bundle.taskExists(task: String) = getTaskWeight(task) > 0

fun Bundle.getServiceTaskWeight(task: ServiceTask) = getInt(task.key)
fun Bundle.serviceTaskExists(serviceTask: ServiceTask) = getServiceTaskWeight(serviceTask) > 0

fun Bundle.putIndex(index: Int) = apply { putInt("INDEX", index) }
fun Bundle.getIndex() = getInt("INDEX")

fun Bundle.putVersion(version: String) = apply { putString("version", version) }
fun Bundle.getVersion() = getString("version") ?: ""

fun Bundle.putHTML(html: String) = apply { putString("HTML", html) }
fun Bundle.getHTML() = getString("HTML") ?: ""

inline fun <reified T> Bundle.toIntent(context: Context) = Intent(context, T::class.java).apply { putExtras(this@toIntent) }
