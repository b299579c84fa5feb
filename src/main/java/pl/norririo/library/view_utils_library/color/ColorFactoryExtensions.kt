/*
 * Turns a theme color attribute or a color resource into an IntegerColor; the Fragment overload
 * hands off to the Context one.
 */
package pl.norririo.library.view_utils_library.color

import android.content.Context
import android.util.TypedValue

import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment

import pl.norririo.library.view_utils_library.loadColor

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.loadColorAttr(attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): IntegerColor {
    return requireContext().loadColorAttr(attrColor, typedValue, resolveRefs)
}

fun Context.loadColorAttr(attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): IntegerColor {
    val theme = this.theme
    theme.resolveAttribute(
        attrColor,
        typedValue,
        resolveRefs
    )
    // The raw data word is taken as the color, and a TypedValue passed in by the caller is
    // overwritten.
    val color = typedValue.data
    return IntegerColor(color)
}

fun Context.loadIntegerColor(@ColorRes colorId: Int) = IntegerColor(loadColor(colorId))
