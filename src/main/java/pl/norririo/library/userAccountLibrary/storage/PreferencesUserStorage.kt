/*
 * Stores one user account as plain text under a single SharedPreferences key. Writes convert it
 * with the account's toStringRepresentation, and reads use the configuration's parser. A null
 * write removes the key, so a later read returns null.
 */
package pl.norririo.library.userAccountLibrary.storage

import android.content.Context
import android.content.SharedPreferences
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class PreferencesUserStorage<T : UserData>(private val preferences: SharedPreferences, private val userAccountConfiguration: UserAccountConfiguration<T>) : UserStorage<T> {

    companion object {
        private val name = "user_storage_preferences"
        const val userInfoKey = "user_account_key"

    }

    /**
     * Opens a private preferences file named by the companion constant.
     */
    constructor(context: Context, userAccountConfiguration: UserAccountConfiguration<T>)
            : this(context.getSharedPreferences(name, Context.MODE_PRIVATE), userAccountConfiguration)

    override fun getUserAccount(): T? = loadUserInfo()

    override fun setUserAccount(value: T?) {
        if (value == null) {
            clearUserInfo()
        } else {
            saveUserInfo(value)
        }
    }

    /**
     * apply writes to disk in the background, but later reads from the same preferences already
     * see the new value.
     */
    private fun saveUserInfo(value: T) = preferences.edit().putString(userInfoKey, value.toStringRepresentation()).apply()

    private fun loadUserInfo(): T? {
        val string = preferences.getString(userInfoKey, null) ?: return null
        return userAccountConfiguration.loadFromStringRepresentation(string)
    }

    private fun clearUserInfo() = preferences.edit().remove(userInfoKey).apply()

}
