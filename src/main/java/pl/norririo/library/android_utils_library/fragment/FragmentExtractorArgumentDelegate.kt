/*
 * Reads a fragment property by running the stored extractor on the fragment's arguments bundle
 * each time the property is accessed.
 */
package pl.norririo.library.android_utils_library.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentExtractorArgumentDelegate<T>(
    private val extractor: Bundle.() -> T
) : ReadOnlyProperty<Fragment, T> {

    /**
     * Throws NullPointerException when the fragment has no arguments or the extractor returns
     * null, even if T is nullable.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.arguments?.extractor()!!
}
