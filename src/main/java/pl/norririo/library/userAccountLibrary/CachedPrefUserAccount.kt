/*
 * Keeps the current sign-in state in memory on top of a UserStorage. The constructor reads storage
 * once. signIn and signOut write storage first, then update the cached session, then post it to
 * LiveData observers.
 */
package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.userAccountLibrary.storage.UserStorage
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

internal class CachedPrefUserAccount<T : UserData>(private val userStorage: UserStorage<T>) : UserAccount<T> {

    private val mutableUserSessionLiveData = MutableLiveData<UserSession<T>>()

    /**
     * Volatile, so getUserSession on any thread sees the latest assignment. This field is set
     * synchronously, while LiveData only receives the value later through postValue.
     */
    @Volatile
    private var currentUserSession: UserSession<T> = UserSession.OnSignedOut()

    override val userSessionLiveData: LiveData<UserSession<T>> = mutableUserSessionLiveData

    init {
        val userDataFromPref = userStorage.getUserAccount()
        val userSession: UserSession<T> = userDataFromPref?.let { UserSession.OnSignedIn(it) } ?: UserSession.OnSignedOut()
        currentUserSession = userSession
        mutableUserSessionLiveData.postValue(userSession)
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun signIn(userData: T) {
        // Storage is written first. If it throws one of the declared crypto exceptions, the cached
        // session and the LiveData stay unchanged.
        userStorage.setUserAccount(userData)
        currentUserSession = UserSession.OnSignedIn(userData)
        mutableUserSessionLiveData.postValue(currentUserSession)
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun signOut() {
        userStorage.setUserAccount(null)
        currentUserSession = UserSession.OnSignedOut()
        mutableUserSessionLiveData.postValue(currentUserSession)
    }

    override fun getUserSession(): UserSession<T> = currentUserSession
}
