/*
 * Wraps a SearchView so that every change of its text reaches a callback, restyles the view's
 * inner text field, close button and search icon, and links a toolbar search item to the back
 * button. The constructor registers the query listener at once. prepareSearchView and
 * collapseOnBack are separate calls that can follow in any order. collapseOnBack keeps at most one
 * back callback per expanded item and drops it when the item collapses.
 */
package pl.norririo.treespot.application_core

import android.content.res.ColorStateList
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class SearchViewFacade(
    private val searchView: SearchView,
    private val onQueryListener: (String) -> Unit
) {

    init {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes an empty string, so the callback gets a value on every
                // keystroke, including when the field is cleared.
                onQueryListener(newText.orEmpty())
                // Returning false leaves the event unconsumed, so SearchView still runs its own
                // handling.
                return false
            }

            // Submit is not handled here, so only the text changes drive the search.
            override fun onQueryTextSubmit(query: String?): Boolean = false
        })
    }

    fun prepareSearchView(
        @ColorInt textColor: Int,
        @ColorInt hintColor: Int,
        @ColorInt closeButtonColor: Int,
        hintText: String = searchView.context.getString(R.string.search) + "..."
    ) {
        searchView.queryHint = hintText
        searchView.setIconifiedByDefault(false)
        // These inner views are looked up by id, and each id must exist in the inflated
        // SearchView, or the calls below fail.
        val text = searchView.findViewById<EditText>(R.id.search_src_text)
        val closeButton = searchView.findViewById<ImageView>(R.id.search_close_btn)
        val magIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        text.setTextColor(textColor)
        text.setHintTextColor(hintColor)
        closeButton.imageTintList = ColorStateList.valueOf(closeButtonColor)
        // Clearing the drawable hides the magnifier icon while keeping its view in place.
        magIcon.setImageDrawable(null)
    }


    fun collapseOnBack(
        searchItem: MenuItem?,
        activity: FragmentActivity,
        viewLifecycleOwner: LifecycleOwner,
        onExpandChanged: (state: Boolean) -> Unit
    ) {
        // A null item is a no-op, so no back callback is ever registered.
        if (searchItem == null) return
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            private var backCallback: OnBackPressedCallback? = null

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Removing any earlier callback first keeps repeated expands from stacking several
                // back handlers.
                backCallback?.remove()
                // Tying the callback to viewLifecycleOwner drops it automatically when that
                // lifecycle is destroyed.
                backCallback = activity.onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner
                ) {
                    searchItem.collapseActionView()
                    // The callback removes itself after one back press, so a second press goes
                    // back normally.
                    remove()
                }
                onExpandChanged(true)
                // Returning true lets the expand go ahead.
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                backCallback?.remove()
                backCallback = null
                onExpandChanged(false)
                return true
            }
        })
    }
}
