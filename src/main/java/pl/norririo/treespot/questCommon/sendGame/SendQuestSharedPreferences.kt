/*
 * Keeps the quest IDs waiting to be sent as a string set in its own preferences file. It uses the
 * same read, copy, change and write steps as the quest game store. IDs are written with
 * id.toString() and parsed back with toInt on load.
 */
package pl.norririo.treespot.questCommon.sendGame

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.treespot.questCommon.quest.QuestId

class SendQuestSharedPreferences(context: Context) : Preferences("QUEST_GAMES_PREFERENCES", context), SendQuestPreferences {

    override fun loadQuestsToSend(): List<QuestId> {
        // Every stored entry has to parse as an Int, or toInt throws.
        return (getPrefs().getStringSet(GAMES_TO_SEND, HashSet()) ?: mutableSetOf()).map { QuestId(it.toInt()) }
    }

    override fun addQuest(id: QuestId) {
        getPrefs().getStringSet(GAMES_TO_SEND, HashSet())!!.let {
            val toSaveSet = HashSet(it)
            // Edits go to a copy because the set from getStringSet must not be changed in place.
            toSaveSet.add(id.toString())

            getEditor().putStringSet(GAMES_TO_SEND, toSaveSet).apply()
        }
    }

    override fun removeQuest(id: QuestId) {
        getPrefs().getStringSet(GAMES_TO_SEND, HashSet())!!.let {
            val toSaveSet = HashSet(it)
            // Removing an ID that is absent still writes the unchanged set back.
            toSaveSet.remove(id.toString())

            getEditor().putStringSet(GAMES_TO_SEND, toSaveSet).apply()
        }
    }

    companion object {
        const val GAMES_TO_SEND = "GAMES_TO_SEND"
    }
}
