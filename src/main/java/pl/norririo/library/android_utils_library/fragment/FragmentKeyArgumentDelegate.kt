/*
 * Reads a property from the fragment's arguments under key; requireArguments throws when there are
 * none, and the cast doesn't check the type.
 */
package pl.norririo.library.android_utils_library.fragment

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentKeyArgumentDelegate<T>(
    private val key: String
) : ReadOnlyProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.requireArguments().get(key) as T
}
