/*
 * Wraps an autocomplete text field around a SearchTextFieldAdapter. Non-empty typed text goes out
 * through onTextChangedListener, and the caller answers with onNewResults. A tapped suggestion row
 * hides the keyboard, closes the drop-down, drops focus and reaches onResultSelected. Clicking or
 * newly focusing the field empties it and fires onClearedListener.
 */
package pl.norririo.treespot.search.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.treespot.search.R

class SearchAutoCompletableTextView(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs) {

        private val searchAdapter: SearchTextFieldAdapter

        init {
            searchAdapter = SearchTextFieldAdapter(context, R.layout.row_small_search_result)
            onClick { clearTextView() }
            onTextChanged {
                // Empty text is never forwarded, so clearing the field through clearTextView does
                // not start a query.
                if (!blocked && it.isNotEmpty()) {
                    onTextChangedListener?.invoke(it)
                }
            }
            setAdapter(searchAdapter)
            searchAdapter.onResultSelected = {
                context.hideKeyboard(this)
                dismissDropDown()
                clearFocus()
                onResultSelected?.invoke(it)
            }
        }

        var onTextChangedListener: ((query: String) -> Unit)? = null
        var onResultSelected: ((searchResult: SearchResult) -> Unit)? = null
        var onClearedListener: (() -> Unit)? = null

        // Suppresses onTextChangedListener while the text is set programmatically
        private var blocked = false

    fun setTextWithoutQueering(newText: String) {
            if (newText == text.toString()) {
                return
            }
            // The flag only suppresses the query if the text-change callback runs inside setText;
            // the early return above skips setText entirely when the text is unchanged.
            blocked = true
            setText(newText)
            blocked = false
        }

        fun onNewResults(searchResult: List<SearchResult>) {
            searchAdapter.onNewResults(searchResult)
        }

        override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
            if (focused) {
                try {
                    // adapter stays null until init calls setAdapter, so a focus change during
                    // construction skips clearing.
                    if (adapter != null) {
                        clearTextView()
                    }
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                }
            }
        }

        private fun clearTextView() {
            setText("")
            onClearedListener?.invoke()
        }

        // Suggestions are shown regardless of the typed length
        override fun enoughToFilter() = true
    }
