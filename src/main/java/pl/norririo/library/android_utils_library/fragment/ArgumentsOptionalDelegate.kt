/*
 * Creates a key-based delegate for an optional fragment argument.
 */
package pl.norririo.library.android_utils_library.fragment

import androidx.fragment.app.Fragment

fun <T> Fragment.optionalArguments(
    key: String
) =
    FragmentKeyOptionalArgumentDelegate<T>(key = key)
