/*
 * Keeps the quest game IDs waiting to be sent as a string set under one key in the preferences
 * file. Each ID is written as its rawValue in decimal and parsed back with toInt on load. Add and
 * remove each read the set, copy it, change the copy and write it back.
 */
package pl.norririo.treespot.questCommon.sendGame

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.treespot.questCommon.questGame.QuestGameId

class SendQuestGameSharedPreferences(context: Context) : Preferences("QUIZ_GAMES_PREFERENCES", context), SendQuestGamePreferences {

    override fun loadQuestGamesToSend(): List<QuestGameId> {
        // The list comes from a hash set, so its order is not defined; an entry that is not an
        // integer makes toInt throw.
        return (getPrefs().getStringSet(GAMES_TO_SEND, HashSet()) ?: mutableSetOf()).map { QuestGameId(it.toInt()) }
    }

    override fun addQuestGame(id: QuestGameId) {
        getPrefs().getStringSet(GAMES_TO_SEND, HashSet())!!.let {
            // The set returned by getStringSet must not be modified, so edits go to a copy.
            val toSaveSet = HashSet(it)
            toSaveSet.add(id.rawValue.toString())

            // apply writes asynchronously; adding an ID already present leaves the set unchanged.
            getEditor().putStringSet(GAMES_TO_SEND, toSaveSet).apply()
        }
    }

    override fun removeQuestGame(id: QuestGameId) {
        getPrefs().getStringSet(GAMES_TO_SEND, HashSet())!!.let {
            val toSaveSet = HashSet(it)
            toSaveSet.remove(id.rawValue.toString())

            getEditor().putStringSet(GAMES_TO_SEND, toSaveSet).apply()
        }
    }

    companion object {
        const val GAMES_TO_SEND = "QUEST_GAMES_TO_SEND"
    }
}
