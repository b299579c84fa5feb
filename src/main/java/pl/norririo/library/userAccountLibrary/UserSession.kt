/*
 * Models the signed-in or signed-out state. token returns the user data's token when signed in and
 * is empty when signed out.
 */
package pl.norririo.library.userAccountLibrary

sealed class UserSession<T : UserData> {

    val token: String
        get() = when (this) {
            is OnSignedIn -> userData.getToken()
            is OnSignedOut -> ""
        }

    class OnSignedIn<T : UserData>(val userData: T) : UserSession<T>()
    class OnSignedOut<T : UserData>() : UserSession<T>()
}
