/*
 * Returns the array element whose toString equals the string, or the error value when none
 * matches.
 */
package pl.norririo.library.android_utils_library

class EnumConverter <T>(private val errorEnum: T) {

    fun convert(enums: Array<T>, string: String): T {
        try {
            enums.forEach { status ->
                if (status.toString() == string) return status ?: errorEnum
            }
        } catch (e: IllegalArgumentException) {
            return errorEnum
        }
        return errorEnum
    }
}
