/*
 * Two Fragment extensions that build read-only property delegates for fragment arguments: one
 * looks a value up by bundle key, the other runs a lambda on the arguments bundle.
 */
package pl.norririo.library.android_utils_library.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

fun <T> Fragment.arguments(
    key: String
) =
    FragmentKeyArgumentDelegate<T>(key = key)

fun <T> Fragment.arguments(
    extractor: Bundle.() -> T
) =
    FragmentExtractorArgumentDelegate<T>(extractor = extractor)
