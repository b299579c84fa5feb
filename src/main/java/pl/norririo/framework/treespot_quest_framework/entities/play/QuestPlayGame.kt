package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.time.Duration.Companion.milliseconds
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.library.baseEntity.Entity

data class QuestPlayGame(
    override val id: Int = 0,
    var questId: Int = 0,
    var questPlayId: Int = 0,
    var questGameId: Int = 0,
    var scoreTasks: Int = 0,
    var taskSkipped: Int = 0,
    var timeStartSec: Long = 0,// in seconds
    var timeEndSec: Long = 0,// in seconds
    var scoreBonus: Int = 0,
    var taskCompletion: String = "",
    var helpUsed: HelpUsed = HelpUsed.NO_HELP,
    var tasksSolved: Int = 0,
    var scoreGame: Int = 0,
    var gameDiscovered: Boolean = false,
) : Entity(id), Parcelable {

    // helpUsed -> 0 - nie bylo 1 - czy uzyl pokaz znacznik 2 - uzywka przejdz do zadania

    fun wasHelpUsed(): Boolean = helpUsed != HelpUsed.NO_HELP

    fun helpUsedToInt(): Int {
        return when (helpUsed) {
            HelpUsed.NO_HELP -> 0
            HelpUsed.SHOW_MARKER -> 1
            HelpUsed.MOVE_TO_GAME -> 2
        }
    }
    fun getHintUsed(): Int = taskSkipped + helpUsedToInt()

    fun getWasStarted(): Boolean = timeStartSec != 0L
    fun getWasntStarted(): Boolean = timeStartSec == 0L

    fun prepareForSave(questGame: QuestGame) {
        this.scoreTasks = questGame.tasksScore
        this.taskSkipped = questGame.tasksSkipped
        val currentSec  = System.currentTimeMillis().milliseconds.inWholeSeconds
        if(timeStartSec == 0L) timeStartSec = currentSec
        timeEndSec = currentSec
        tasksSolved = questGame.tasksSolved
        this.scoreGame = if (!wasHelpUsed()) questGame.score else 0
        val gson = Gson()
        val type = object : TypeToken<List<Map<String, Any?>>>() {}.type
        val taskListCompletionJson = gson.toJson(questGame.taskCompletion, type)
        this.taskCompletion = taskListCompletionJson
    }

    enum class HelpUsed : Parcelable {
        NO_HELP,
        SHOW_MARKER,
        MOVE_TO_GAME;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<HelpUsed> {
            override fun createFromParcel(parcel: Parcel): HelpUsed {
                return HelpUsed.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<HelpUsed?> {
                return arrayOfNulls(size)
            }
        }

    }

    class Creator : Parcelable.Creator<QuestPlayGame> {
        override fun createFromParcel(parcel: Parcel): QuestPlayGame {
            return QuestPlayGame(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                HelpUsed.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<QuestPlayGame?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestPlayGame> = Creator()

        fun createForQuiz(questGame: QuestGame) =
            QuestPlayGame(
                questGameId = questGame.id,
                timeStartSec = System.currentTimeMillis().milliseconds.inWholeSeconds
            )

        fun createForQuest(questGame: QuestGame, questPlayId: Int) = QuestPlayGame(
            questId = questGame.questId,
            questPlayId = questPlayId,
            questGameId = questGame.id,
            taskSkipped = questGame.tasks?.size ?: 0
        )

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(questId)
        parcel.writeInt(questPlayId)
        parcel.writeInt(questGameId)
        parcel.writeInt(scoreTasks)
        parcel.writeInt(taskSkipped)
        parcel.writeLong(timeStartSec)
        parcel.writeLong(timeEndSec)
        parcel.writeInt(scoreBonus)
        parcel.writeString(taskCompletion)
        helpUsed.writeToParcel(parcel, flags)
        parcel.writeInt(tasksSolved)
        parcel.writeInt(scoreGame)
        parcel.writeInt(if (gameDiscovered) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

}
