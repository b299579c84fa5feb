package pl.norririo.library.userAccountLibrary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.userAccountLibrary.storage.UserStorage
import java.security.InvalidKeyException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

internal class CachedPrefUserAccount<T : UserData>(private val userStorage: UserStorage<T>) : UserAccount<T> {

    private val mutableUserSessionLiveData = MutableLiveData<UserSession<T>>()

    override val userSessionLiveData: LiveData<UserSession<T>> = mutableUserSessionLiveData

    init {
        val userDataFromPref = userStorage.getUserAccount()
        val userSession: UserSession<T> = userDataFromPref?.let { UserSession.OnSignedIn(it) } ?: UserSession.OnSignedOut()
        mutableUserSessionLiveData.postValue(userSession)
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun signIn(userData: T) {
        userStorage.setUserAccount(userData)
        mutableUserSessionLiveData.postValue(UserSession.OnSignedIn(userData))
    }

    @Throws(InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun signOut() {
        userStorage.setUserAccount(null)
        mutableUserSessionLiveData.postValue(UserSession.OnSignedOut())
    }

    override fun getUserSession(): UserSession<T> = mutableUserSessionLiveData.value ?: UserSession.OnSignedOut()
}
