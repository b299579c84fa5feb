/*
 * Shows a long-duration Material snackbar confirming that something was added to or removed from
 * favourites. Each show call picks an anchor: the view passed to the constructor if there is one,
 * otherwise the Activity's content root. Both prepareSnackbar overloads end in the same styling
 * step, which sets the action text colour and a slightly see-through background. The "added"
 * variant can also attach a "see" action that runs the caller's startPlanner callback.
 */
package pl.norririo.treespot.appGuideUi.favourites

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.material.snackbar.Snackbar
import pl.norririo.library.view_utils_library.getAttrColorRes
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.appGuideUi.R

/**
 * The view is optional, but when it is null the context must be an Activity, because the content
 * root is looked up through it.
 */
class FavouritesSnackbar(private val context: Context, private val view: View? = null) {
    fun showAdded(
        textColor: Int = context.loadColor(R.color.white),
        backgroundColor: Int = context.loadColor(context.getAttrColorRes(R.attr.colorPrimary)),
        setAction: Boolean = true,
        startPlanner: () -> Unit
    ) {
        if (view == null) prepareSnackbar(R.string.added_to_favorites, textColor, backgroundColor).apply {
            if (setAction) setAction(context.getString(R.string.see)) { startPlanner() }
        }.show()
        else prepareSnackbar(R.string.added_to_favorites, view, textColor, backgroundColor).apply {
            if (setAction) setAction(context.getString(R.string.see)) { startPlanner() }
        }.show()
    }

    fun showRemoved(
        textColor: Int = context.loadColor(R.color.white),
        backgroundColor: Int = context.loadColor(context.getAttrColorRes(R.attr.colorPrimary))
    ) {
        if (view == null) prepareSnackbar(R.string.removed_from_favorites, textColor, backgroundColor).show()
        else prepareSnackbar(R.string.removed_from_favorites, view, textColor, backgroundColor).show()
    }

    /**
     * The cast throws ClassCastException if context is not an Activity, so this overload is only
     * safe to call from Activity-backed instances.
     */
    fun prepareSnackbar(text: Int, textColor: Int, backgroundColor: Int) = Snackbar
        .make((context as Activity).findViewById(android.R.id.content), context.getString(text), Snackbar.LENGTH_LONG)
        .setAndGetSnackbar(textColor, backgroundColor)

    fun prepareSnackbar(text: Int, view: View, textColor: Int, backgroundColor: Int) = Snackbar
        .make(view, context.getString(text), Snackbar.LENGTH_LONG)
        .setAndGetSnackbar(textColor, backgroundColor)

    private fun Snackbar.setAndGetSnackbar(textColor: Int, backgroundColor: Int): Snackbar {
        // Only the action button text takes textColor; the message text keeps its default colour.
        setActionTextColor(textColor)
        view.apply {
            setBackgroundColor(backgroundColor)
            // An alpha of 0.9 lets the content underneath show through slightly.
            alpha = 0.9f
        }
        return this
    }
}
