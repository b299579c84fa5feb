/*
 * Puts and gets a URL and a title in a Bundle under fixed private keys; puts return the Bundle for
 * chaining, gets return an empty string when missing.
 */
package pl.norririo.library.android_utils_library

import android.os.Bundle

private const val URL_CONST = "URL_sdmflks390"
private const val TITLE_CONST = "TITLE_mosdfsdf"

fun Bundle.putURL(html: String): Bundle {
    putString(URL_CONST, html)
    return this
}

fun Bundle.getURL(): String {
    return getString(URL_CONST) ?: ""
}

fun Bundle.putTitle(task: String): Bundle {
    putString(TITLE_CONST, task)
    return this
}

fun Bundle.getTitle(): String {
    return getString(TITLE_CONST) ?: ""
}
