package pl.norririo.library.userAccountLibrary

import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.library.userAccountLibrary.storage.DoubleCheckUserStorage
import pl.norririo.library.userAccountLibrary.storage.UserStorage

class UserAccountModule<T : UserData>(
    private val doubleCheckUserStorage: DoubleCheckUserStorage<T>,
    private val userAccount: UserAccount<T>
) {

    operator fun invoke() = module {
        single { doubleCheckUserStorage } bind UserStorage::class
        // the account initialize() returns, not a second one with its own session
        single { userAccount }
    }
}
