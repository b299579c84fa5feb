/*
 * Contract for signed-in user data: a token and a string form.
 */
package pl.norririo.library.userAccountLibrary

interface UserData {
    fun getToken(): String
    fun toStringRepresentation(): String
}
