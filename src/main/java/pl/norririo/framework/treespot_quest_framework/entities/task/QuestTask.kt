/*
 * Models one quest task as a mutable entity that can travel through an Android Parcel.
 * writeToParcel writes the constructor fields in order, and Creator reads them back in that same
 * order to rebuild the task. taskResult is not written, so a rebuilt task starts at
 * TaskResult.NORMAL. Progress lives in solved and skipped, is cleared by reset and is exported
 * through completion.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.library.baseEntity.Entity

data class QuestTask(
    override var id: Int,
    var questGameId: Int = 0,
    var text: String = "",
    var sequence: Int = 0,
    var type: QuestTaskType = QuestTaskType.Text,
    var attachment: String = "",
    var data: String = "",
    var score: Int = 0,
    var required: Boolean = false,
    var dateAdd: Date? = null,
    var dateModify: Date? = null,
    var skipped: Boolean = false,
    var solved: Boolean = false,
    var answers: Array<String> = arrayOf()
) : Entity(id), Parcelable {
    var taskResult = TaskResult.NORMAL

    /**
     * Builds a new map on every read. Its keys are taskId, skipped, isSolved and answers, and
     * answers holds the array reference itself.
     */
    val completion
        get() = mapOf(
            "taskId" to id,
            "skipped" to skipped,
            "isSolved" to solved,
            "answers" to answers
        )

    @Suppress("BooleanMethodIsAlwaysInverted")
    fun hasMultimedia(): Boolean = type is QuestTaskType.HasMultimediaTaskType

    /**
     * Clears only the progress flags; answers and taskResult keep their values.
     */
    fun reset() {
        solved = false
        skipped = false
    }


    override fun describeContents() = 0

    /**
     * Field order here must match the argument order in Creator.createFromParcel. Booleans are
     * written as 1 or 0, and dates as serializable values that may be null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(questGameId)
        out.writeString(text)
        out.writeInt(sequence)
        out.writeParcelable(type, flags)
        out.writeString(attachment)
        out.writeString(data)
        out.writeInt(score)
        out.writeInt(if (required) 1 else 0)
        out.writeSerializable(dateAdd)
        out.writeSerializable(dateModify)
        out.writeInt(if (skipped) 1 else 0)
        out.writeInt(if (solved) 1 else 0)
        out.writeStringArray(answers)
    }

    class Creator : Parcelable.Creator<QuestTask> {
        /**
         * Reads in write order. The non-null assertions throw if a string, the type or the answers
         * array comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = QuestTask(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readParcelable<QuestTaskType>(QuestTask::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.createStringArray()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<QuestTask?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestTask> = Creator()
    }
}
