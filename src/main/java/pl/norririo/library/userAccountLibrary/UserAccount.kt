/*
 * Contract for sign-in state. signIn and signOut change it and may throw the declared crypto
 * exceptions. getUserSession returns it at once, and userSessionLiveData publishes changes to
 * observers.
 */
package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

interface UserAccount<T : UserData> {

    val userSessionLiveData: LiveData<UserSession<T>>

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    fun signIn(userData: T)

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    fun signOut()

    fun getUserSession(): UserSession<T>
}
