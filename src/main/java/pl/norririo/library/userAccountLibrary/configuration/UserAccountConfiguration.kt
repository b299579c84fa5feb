/*
 * Lets storage classes parse a stored account string and report recoverable read and write
 * failures.
 */
package pl.norririo.library.userAccountLibrary.configuration

import pl.norririo.library.userAccountLibrary.UserData

interface UserAccountConfiguration<T : UserData> {
    fun loadFromStringRepresentation(text: String): T
    fun logNonFatalGet(userAccount: T?, t: Throwable)
    fun logNonFatalSet(userAccount: T?, t: Throwable)
}
