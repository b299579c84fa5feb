/*
 * Models one quest game as a map-clusterable, parcelable entity that tracks the player's progress
 * through its task list. The cluster-item getters return its name and position, with 0.0
 * coordinates when no position is set. The progress properties are recomputed on every read from
 * tasks and currentTaskIndex. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order, including the 0/1 presence flags before tasks and questPlayGame.
 */
package pl.norririo.framework.treespot_quest_framework.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import java.util.Date

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.baseEntity.Entity

data class QuestGame(
        override var id: Int,
        var questId: Int = 0,
        var name: String = "",
        var description: String = "",
        var sequence: Int = 0,
        var position: LatLng? = null,
        var photo: String = "",
        var bonus: String = "",
        var timeLimit: Int = 0,
        var radius: Int = 0,
        var displayMarker: Int = 0,
        var area: AreaType = AreaType.DONT_SHOW,
        var score: Int = 0,
        var dateAdd: Date? = null,
        var dateModify: Date? = null,
        var tasks: List<QuestTask>? = null,
        var questPlayGame: QuestPlayGame? = null
) : Entity(id), Parcelable, ClusterItem {

    override fun getSnippet(): String {
        return name
    }

    override fun getLongitude() = position?.longitude ?: 0.0

    override fun getLatitude() = position?.latitude ?: 0.0

    override fun getTitle(): String {
        return name
    }

    /**
     * This is declared in the class body, not the constructor, so it is left out of equals,
     * hashCode, copy and the parcel; an unparcelled game starts back at index 0.
     */
    var currentTaskIndex: Int = 0

    val currentTask: QuestTask?
        get() {
            if (tasks == null) return null
            // getOrNull yields null instead of throwing when the index is past the end, for
            // example index 3 with three tasks.
            return tasks?.getOrNull(currentTaskIndex)
        }

    val fullySolved: Boolean
        get() {
            // Null tasks give false, but an empty list gives true, because all is true on no
            // elements.
            return tasks?.all { it.solved != false } ?: false
        }

    val hasUnsolvedRequiredTask: Boolean
        get() {
            return tasks?.any {
                it.required == true && it.solved == false
            } ?: false
        }

    val tasksSolved: Int
        get() {
            return tasks?.count { it.solved } ?: 0
        }

    val tasksSkipped: Int
        get() {
            return tasks?.count { it.skipped } ?: 0
        }

    val tasksScore: Int
        get() {
            // Null tasks give -1, which differs from 0 when tasks exist but none is solved.
            return tasks?.filter { it.solved }?.sumBy { it.score } ?: -1
        }

    val finished: Boolean
        get() {
            // True once the index reaches the last task, for example index 2 with three tasks; an
            // empty list is never finished, because 0 + 1 != 0.
            return tasks?.let { currentTaskIndex + 1 == it.size }?:false
        }

    val maxTasksScore: Int
        get() {
            return tasks?.sumBy { it.score } ?: -1
        }

    val taskCompletion: List<Map<String, Any?>>
        get() {
            return tasks?.map { it.completion } ?: listOf()
        }

    val hasPlayGame: Boolean
        get() {
            // Reads the flag from customAttributes rather than checking questPlayGame; a missing
            // or non-Boolean value counts as false.
            return customAttributes["has_quest_play_game"] as? Boolean ?: false
        }

    val playGame: QuestPlayGame
        get() {
            // Throws NullPointerException when questPlayGame is null, so callers must know a play
            // game is attached.
            return questPlayGame!!
        }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(questId)
        out.writeString(name)
        out.writeString(description)
        out.writeInt(sequence)
        out.writeParcelable(position, flags)
        out.writeString(photo)
        out.writeString(bonus)
        out.writeInt(timeLimit)
        out.writeInt(radius)
        out.writeInt(displayMarker)
        out.writeParcelable(area, flags)
        out.writeInt(score)
        out.writeSerializable(dateAdd)
        out.writeSerializable(dateModify)
        // Layout is a 0/1 flag, then the count, then each task's own parcel data; createFromParcel
        // reads these back in the same order.
        if (tasks == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tasks!!.size)
            tasks!!.forEach { it.writeToParcel(out, flags) }
        }

        if (questPlayGame == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            questPlayGame!!.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuestGame> {
        override fun createFromParcel(parcel: Parcel): QuestGame {
            // Arguments are read in the exact order they were written. For tasks, the flag is read
            // first, then the count inside the range, then each task in turn.
            return QuestGame(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable(QuestGame::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable<AreaType>(QuestGame::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map { QuestTask.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else QuestPlayGame.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<QuestGame?> {
            return arrayOfNulls(size)
        }
    }
}
