package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate reading a value from the fragment's surroundings (its activity, a parent fragment) each time it is read.
 */
abstract class BaseParentDelegate<T> : ReadOnlyProperty<Fragment, T> {

    /**
     * Return null when no matching parent exists. getValue then throws IllegalStateException
     * naming the property, so the property never yields null.
     */
    abstract fun extractValue(fragment: Fragment): T?

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        extractValue(thisRef) ?: throw IllegalStateException("${property.name}: no such parent of $thisRef")
}

inline fun <reified T> Fragment.activityPort() = ParentActivityDelegate<T>()

inline fun <reified T> Fragment.parentFragmentPort(generations: Int = 1) = ParentFragmentDelegate<T>(generations)
