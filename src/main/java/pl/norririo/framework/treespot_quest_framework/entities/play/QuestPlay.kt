/*
 * Holds one play-through of a quest as a parcelable entity whose two timestamps decide its state.
 * create() starts a play at the current wall-clock time and stores the quest id and prepared
 * password. prepareForSave() later stamps the end time and score, which moves the state to
 * FINISHED.
 */
package pl.norririo.framework.treespot_quest_framework.entities.play

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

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

    /**
     * A zero timeStart means not started, and then a zero timeEnd means still running; whole
     * seconds are compared, so a 500 ms value still counts as zero.
     */
    val state: QuestState
        get() = when {
            timeStart.inWholeSeconds == 0L -> QuestState.NOT_STARTED
            timeEnd.inWholeSeconds == 0L -> QuestState.STARTED
            else -> QuestState.FINISHED
        }

    /**
     * Setting timeEnd to the current time is what moves a started play into FINISHED.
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

    companion object {
        fun create(quest: Quest) = QuestPlay(
            questId = quest.id,
            timeStart = System.currentTimeMillis().milliseconds,
            password = QuestPasswordManager.preparePassword(quest.password),

        ).apply {
            // Any non-null value under this key makes savedInDatabase return false, so a freshly
            // created play reports false.
            this.customAttributes["savedInDatabase"] = false
        }

    }
}
