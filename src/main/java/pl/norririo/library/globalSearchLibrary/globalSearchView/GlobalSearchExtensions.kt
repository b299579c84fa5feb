/*
 * Vertically centres a view on the search label by setting its top margin. post defers this until
 * the view has a measured height.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView

import android.view.View
import android.view.ViewGroup

import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView

fun GlobalSearchView<*>.centerHeightOf(view: View) {
    this.post { this.onSearchViewMeasured(view) }
}

private fun GlobalSearchView<*>.onSearchViewMeasured(view: View) {
    val y: Int = this.labelHeight / 2 + this.labelGlobalY
    // The cast throws unless the view's layout params are margin params.
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.topMargin = y - view.height / 2
    view.layoutParams = params
}
