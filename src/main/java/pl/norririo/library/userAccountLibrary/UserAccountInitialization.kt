/*
 * Builds the account stack from one configuration: a CachedKeychainUserStorage and a
 * PreferencesUserStorage are combined into a DoubleCheckUserStorage, which backs the
 * CachedPrefUserAccount returned to the caller. Those same two instances are then registered in
 * Koin, so injected code shares them.
 */
package pl.norririo.library.userAccountLibrary

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import pl.norririo.library.userAccountLibrary.configuration.UserAccountConfiguration
import pl.norririo.library.userAccountLibrary.storage.CachedKeychainUserStorage
import pl.norririo.library.userAccountLibrary.storage.DoubleCheckUserStorage
import pl.norririo.library.userAccountLibrary.storage.PreferencesUserStorage

class UserAccountInitialization<T : UserData>(private val userAccountConfiguration: UserAccountConfiguration<T>) {

    fun initialize(): UserAccount<T> {
        val doubleCheckUserStorage = DoubleCheckUserStorage(
            CachedKeychainUserStorage(UserAccountContentProvider.appContext, userAccountConfiguration),
            PreferencesUserStorage(UserAccountContentProvider.appContext, userAccountConfiguration),
            userAccountConfiguration
        )
        val userAccount = CachedPrefUserAccount(doubleCheckUserStorage)
        // Registration happens before returning, so anything resolving the account or storage from
        // Koin gets these exact instances.
        initializeKoin(doubleCheckUserStorage, userAccount)
        return userAccount
    }

    private fun initializeKoin(doubleCheckUserStorage: DoubleCheckUserStorage<T>, userAccount: UserAccount<T>) {
        val modulesToLoad = listOf(UserAccountModule(doubleCheckUserStorage, userAccount).invoke())
        try {
            loadKoinModules(modulesToLoad)
        } catch (e: IllegalStateException) {
            startKoin {
                androidContext(UserAccountContentProvider.appContext)
                modules(modulesToLoad)
            }
        }
    }
}
