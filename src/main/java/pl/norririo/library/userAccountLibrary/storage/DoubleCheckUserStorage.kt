/*
 * Combines two UserStorage instances: the keychain one is primary and the preferences one is a
 * fallback. Reads try the primary first. On any throwable they report the failure and return the
 * fallback's account instead. Writes go to the primary, report its failure, and always copy the
 * value into the fallback.
 */
package pl.norririo.library.userAccountLibrary.storage

import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import pl.norririo.library.userAccountLibrary.UserData
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration

class DoubleCheckUserStorage<T : UserData>(
    private val keychainStorage: UserStorage<T>,
    private val preferencesStorage: UserStorage<T>,
    private val userAccountConfiguration: UserAccountConfiguration<T>
) : UserStorage<T> {

    override fun getUserAccount(): T? {
        return try {
            keychainStorage.getUserAccount()
        } catch (t: Throwable) {
            // Exceptions thrown by this fallback read are not caught and propagate to the caller.
            val preferencesStorageUserAccount = preferencesStorage.getUserAccount()
            userAccountConfiguration.logNonFatalGet(preferencesStorageUserAccount, t)
            preferencesStorageUserAccount
        }
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun setUserAccount(value: T?) {
        try {
            keychainStorage.setUserAccount(value)
        } catch (t: Throwable) {
            userAccountConfiguration.logNonFatalSet(value, t)
        } finally {
            // The preferences copy is always written, whether the keychain succeeded or not
            preferencesStorage.setUserAccount(value)
        }
    }
}
