/*
 * Wraps a URL string, checks it against Android's WEB_URL pattern, and passes it to a browser.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import android.content.Context
import android.util.Patterns
import pl.norririo.library.android_utils_library.openBrowser

@JvmInline
value class Www(val url: String) {

    /**
     * matches() requires the whole string to fit the pattern.
     */
    val isValid get() = Patterns.WEB_URL.matcher(url).matches()

    fun openInBrowser(context: Context) {
        context.openBrowser(url)
    }
}
