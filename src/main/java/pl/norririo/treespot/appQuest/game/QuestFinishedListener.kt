/*
 * Acts as a process-wide channel for quest-finished events. Only onQuestFinished can push a
 * QuestId, and observers read the read-only questFinishedEvent.
 */
package pl.norririo.treespot.appQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.treespot.questCommon.quest.QuestId

object QuestFinishedListener {
    private val mutableQuestFinishedEvent = MutableLiveData<LifecycledObject<QuestId>>()
    val questFinishedEvent: LiveData<LifecycledObject<QuestId>> = mutableQuestFinishedEvent

    fun onQuestFinished(questId: QuestId) {
        mutableQuestFinishedEvent.postEvent(questId)
    }
}
