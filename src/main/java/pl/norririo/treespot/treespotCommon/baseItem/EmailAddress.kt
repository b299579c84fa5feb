/*
 * Wraps an email string in an inline value class. It checks the string against Android's
 * EMAIL_ADDRESS pattern and passes it to openEmail to start a message.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.util.Patterns
import pl.norririo.library.android_utils_library.openEmail

@JvmInline
value class EmailAddress(val address: String) {

    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    fun isValid(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(address).matches()
    }

    fun writeTo(context: Context) {
        context.openEmail(address)
    }

}
