/*
 * Contract for reading and replacing a stored user account, where null means no account and
 * writing null clears it.
 */
package pl.norririo.library.userAccountLibrary.storage

import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import pl.norririo.library.userAccountLibrary.UserData

interface UserStorage<T : UserData> {

    fun getUserAccount(): T?

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    fun setUserAccount(value: T?)

}
