/*
 * Persists the user name in a named preferences file under a fixed key via a StringPref delegate,
 * and userName simply forwards reads and writes to that private property.
 */
package pl.norririo.treespot.questCommon.diploma

import android.content.Context

import pl.norririo.library.android_shared_preferences_library.Preferences

class QuestUserNameSharedPreferences(
    context: Context
) : Preferences("QUEST_USER_NAME_PREF", context), QuestUserNamePreferences {

    private var userNamePref by StringPref("QUEST_USER_NAME", "")

    override var userName: String
        get() = userNamePref
        set(userName) {
            userNamePref = userName
        }
}
