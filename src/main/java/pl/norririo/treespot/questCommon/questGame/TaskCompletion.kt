/*
 * Holds one task's outcome and its answers, and renders the answers as a bracketed list. It also
 * rebuilds a list of completions from JSON by parsing it into Completion objects with Moshi and
 * converting each one.
 */
package pl.norririo.treespot.questCommon.questGame

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.norririo.treespot.questCommon.questTask.QuestTaskId

data class TaskCompletion(
    val taskId: QuestTaskId,
    val skipped: Boolean,
    val solved: Boolean,
    val answers: List<String>,
) {
    /**
     * Wraps each answer in double quotes without escaping and joins them with commas, so answers a
     * and b give ["a","b"]; an empty list gives [].
     */
    fun parseAnswersToHtml(): String {
        return if (answers.isNotEmpty()) {
            val builder = StringBuilder().append("[")
            builder.append(answers.joinToString(",") {
                "\"${it}\""
            })
            builder.append("]")
            builder.toString()
        } else {
            "[]"
        }
    }

    companion object {
        fun parseJson(json: String): List<TaskCompletion> {
            // An empty string returns an empty list without parsing, and a JSON null literal makes
            // the !! throw.
            return if (json.isNotEmpty()) {
                val type = Types.newParameterizedType(
                    List::class.java,
                    Completion::class.java,
                )
                val adapter: JsonAdapter<List<Completion>> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)
                adapter.fromJson(json)!!.map { it.toTaskCompletion() }
            } else {
                listOf()
            }
        }
    }
}
