/*
 * Holds one player's run of a quest as a parcelable entity. create() starts a run: it stamps the
 * start time, prepares the password and sets the saved marker to false. prepareForSave() later
 * stamps the end time and score, and state is read from which of the two timestamps is still zero.
 * The companion writes and reads the fields in one fixed order.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.library.baseEntity.Entity

@Parcelize
data class QuestPlay(
    override val id: Int = 0,
    var questId: Int = 0,
    var timeStart: Duration = 0.seconds,
    var timeEnd: Duration = 0.seconds,
    var password: String = "",
    var diploma: String = "",
    var synchronized: Boolean = false,
    var score: Int = 0,
) : Entity(id), Parcelable {


    // The "savedInDatabase" marker is only set by create()
    val savedInDatabase: Boolean
        get() = this.customAttributes["savedInDatabase"] == null

    val state: QuestState
        get() = when {
            // Timestamps are compared in whole seconds, so a value under one second counts as
            // unset; for example, start 5s with end 0s gives STARTED.
            timeStart.inWholeSeconds == 0L -> QuestState.NOT_STARTED
            timeEnd.inWholeSeconds == 0L -> QuestState.STARTED
            else -> QuestState.FINISHED
        }

    /**
     * Uses the wall-clock time in milliseconds, so after a started run this moves state to
     * FINISHED.
     */
    fun prepareForSave(totalScore: Int) {
        this.timeEnd = System.currentTimeMillis().milliseconds
        this.score = totalScore
    }


    enum class QuestState {
        NOT_STARTED,
        STARTED,
        FINISHED
    }

    // The parcel keeps the "savedInDatabase" marker beside the constructor's fields
    companion object : Parceler<QuestPlay> {
        fun create(quest: Quest) = QuestPlay(
            questId = quest.id,
            timeStart = System.currentTimeMillis().milliseconds,
            password = QuestPasswordManager.preparePassword(quest.password),

        ).apply {
            // The marker is non-null false here, so savedInDatabase reads false; a play built any
            // other way has no marker and reads true.
            this.customAttributes["savedInDatabase"] = false
        }

        override fun QuestPlay.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeInt(questId)
            // Durations travel as nanosecond longs, and create(parcel) must read every field in
            // exactly this order.
            parcel.writeLong(timeStart.toLong(DurationUnit.NANOSECONDS))
            parcel.writeLong(timeEnd.toLong(DurationUnit.NANOSECONDS))
            parcel.writeString(password)
            parcel.writeString(diploma)
            parcel.writeInt(if (synchronized) 1 else 0)
            parcel.writeInt(score)
            parcel.writeValue(customAttributes["savedInDatabase"])
        }

        override fun create(parcel: Parcel) = QuestPlay(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong().toDuration(DurationUnit.NANOSECONDS),
            parcel.readLong().toDuration(DurationUnit.NANOSECONDS),
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readInt() == 1,
            parcel.readInt(),
        ).apply {
            // A null value means no marker was written, so none is set and savedInDatabase reads
            // true again.
            parcel.readValue(QuestPlay::class.java.classLoader)?.let { customAttributes["savedInDatabase"] = it }
        }
    }
}
