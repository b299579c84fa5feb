/*
 * Keeps one user account encrypted through a Keychain, stores only the encrypted result in a
 * preference string, and holds the decoded account in memory. Reads use the in-memory copy first
 * and decrypt and parse only when it is null. Writes encrypt first, then update both the cache and
 * the preference. A null write clears both.
 */
package pl.norririo.library.userAccountLibrary.storage

import android.content.Context
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.android_shared_preferences_library.security.Keychain
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class CachedKeychainUserStorage<T : UserData>(private val context: Context, private val userAccountConfiguration: UserAccountConfiguration<T>) : Preferences("USER_SESSION_PREFERENCES", context), UserStorage<T> {

    private val TOKEN = "USER_AUTH_TOKEN"
    private val USER_AUTH_KEY = "USER_AUTH_KEY"

    private var cachedUserAuthorization: T? = null
    /**
     * Holds the encrypted account string; an empty value means no account is stored.
     */
    private var userAuth by StringPref(USER_AUTH_KEY, "")

    /**
     * A null cache does not record that no account exists, so while nothing is stored every call
     * reads the preference again.
     */
    override fun getUserAccount(): T? = cachedUserAuthorization ?: loadUserAuthorization()

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun setUserAccount(value: T?) = if (value == null) clearUserAuthorization() else saveUserAuthorization(value)

    private fun loadUserAuthorization(): T? {
        return if (userAuth.isNullOrEmpty()) {
            null
        } else {
            val keychain = Keychain(context, TOKEN)
            // The !! cannot fail in this branch, which runs only when the string is non-empty.
            val stringRepresentation = keychain.loadData(userAuth!!)
            val userAccount: T = userAccountConfiguration.loadFromStringRepresentation(stringRepresentation)
            cachedUserAuthorization = userAccount
            userAccount
        }
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    private fun saveUserAuthorization(userAccount: T) {
        val userJsonString = userAccount.toStringRepresentation()
        // The cache and preference change only after encryption returns, so an exception from
        // saveData leaves the previous account in place.
        val encryptedJsonWebToken = Keychain(context, TOKEN).saveData(userJsonString)
        cachedUserAuthorization = userAccount
        userAuth = encryptedJsonWebToken
    }

    private fun clearUserAuthorization() {
        // Only the preference and cache are cleared here; the Keychain itself is not called.
        userAuth = ""
        cachedUserAuthorization = null
    }
}
