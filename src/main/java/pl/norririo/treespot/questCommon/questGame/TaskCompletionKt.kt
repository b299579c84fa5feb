/*
 * Serializes a list of task completions to a JSON array by copying each into a Completion record
 * and encoding the list with a reflection-based Moshi adapter.
 */
@file:JvmName("TaskCompletionKt")

package pl.norririo.treespot.questCommon.questGame

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

fun List<TaskCompletion>.toJson(): String {
    val type = Types.newParameterizedType(
        List::class.java,
        Completion::class.java,
    )
    // A new Moshi instance and adapter are built on every call.
    val adapter: JsonAdapter<List<Completion>> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)
    return adapter.toJson(map { Completion(it.taskId.rawValue, it.skipped, it.solved, it.answers) })
}
