/*
 * Kotlin extension helpers for Android views: write-only properties for padding, colors and
 * images, plus per-side padding accessors, view-tree traversal, inflation, text case changes and
 * password visibility toggling. The write-only getters are deprecated at error level, so reading
 * them fails at compile time.
 */
package pl.norririo.library.view_utils_library

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import kotlin.DeprecationLevel

const val NO_GETTER = "Property does not have a getter"

fun noGetterError(): Nothing = throw IllegalStateException(NO_GETTER)

var View.padding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetterError()
    set(v) {
        setPadding(v, v, v, v)
    }
var TextView.textColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetterError()
    set(v) {
        setTextColor(v)
    }
var View.backgroundColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetterError()
    set(v) {
        setBackgroundColor(v)
    }
var ImageView.imageResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetterError()
    set(v) {
        setImageResource(v)
    }
/**
 * Each per-side setter passes back the other three current paddings, so only one side changes.
 */
var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)
var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)
var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

/**
 * Runs transformer only on leaf views; nested ViewGroups are searched but never passed to
 * transformer themselves.
 */
fun ViewGroup.executeOnAllChildViews(transformer: (View) -> Unit) {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        if (view is ViewGroup)
            view.executeOnAllChildViews(transformer)
        else view?.let(transformer)
    }
}

/**
 * Inflating with attachToRoot false and then calling addView attaches the view but returns the
 * inflated view rather than the parent.
 */
fun ViewGroup.inflateAddAndReturnOnlyInflated(res: Int): View {
    val inflatedView = LayoutInflater.from(context).inflate(res, this, false)
    addView(inflatedView)
    return inflatedView
}

fun ViewGroup.inflateAndReturnOnlyInflated(res: Int): View =
    LayoutInflater.from(context).inflate(res, this, false)

fun TextView.toLowerCase() = text.toString().lowercase().let(::setText)

fun TextView.toUpperCase() = text.toString().uppercase().let(::setText)

/**
 * Swaps between the two password types; any other type becomes TYPE_CLASS_TEXT, so a plain field
 * is never turned into a password.
 */
fun EditText.toggleInputType() = inputType.let {
    inputType = when {
        it == visiblePassword -> invisiblePassword
        it == invisiblePassword -> visiblePassword
        else -> InputType.TYPE_CLASS_TEXT
    }
    // Puts the cursor back at the end of the text after the type changes.
    setSelection(text.length)
}

val EditText.invisiblePassword: Int get() = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
val EditText.visiblePassword: Int get() = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
