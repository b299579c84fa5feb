/*
 * Reads a nullable property from the fragment's arguments under key, giving null when there are no
 * arguments or no such key.
 */
package pl.norririo.library.android_utils_library.fragment

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentKeyOptionalArgumentDelegate<T>(
    private val key: String
) : ReadOnlyProperty<Fragment, T?> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? =
        thisRef.arguments?.get(key) as T?
}
