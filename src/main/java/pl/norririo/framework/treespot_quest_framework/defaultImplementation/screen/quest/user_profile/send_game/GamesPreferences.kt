/*
 * Stores a set of game ids in shared preferences. Add and remove each read the stored set, change
 * a copy, and write it back with apply, which does not wait for the disk.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class GamesPreferences : Preferences("QUEST_GAMES_PREFERENCES", TreespotApplication.application) {

    companion object {
        const val GAMES_TO_SEND = "GAMES_TO_SEND"
    }

    fun loadGamesToSend(): Set<String> {
        // Returns an empty set when nothing has been stored yet.
        return prefs.getStringSet(GAMES_TO_SEND, HashSet())?: mutableSetOf()
    }

    fun addGameToSend(id: String) {
        val currentGames = prefs.getStringSet(GAMES_TO_SEND, HashSet())!!

        // A new HashSet is edited rather than the instance getStringSet returned. Adding an id
        // that is already there still writes the same set.
        val updatedGames = HashSet(currentGames).apply {
            add(id)
        }
        editor.putStringSet(GAMES_TO_SEND, updatedGames).apply()
    }

    fun removeGameToSend(id: String) {
        val currentGames = prefs.getStringSet(GAMES_TO_SEND, HashSet())!!

        // Removing an id that is not stored writes the set back unchanged.
        val updatedGames = HashSet(currentGames).apply {
            remove(id)
        }
        editor.putStringSet(GAMES_TO_SEND, updatedGames).apply()
    }
}
