/*
 * A bordered card that wraps a search text field and one action button, and forwards field and
 * button events to the owner through the listener properties. The init block inflates the layout,
 * styles the card from the theme's colorPrimary, then wires the field and the button. Text flows
 * out through queryChangedListener and back in through currentQuery. actionButtonPolicy decides
 * whether the clear button may show, both when the policy is set and on every text change. The
 * keyboard methods pair focus changes with showing or hiding the soft input.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.AttrRes
import com.google.android.material.card.MaterialCardView
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ConfirmQueryPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.configuration.ShowActionButtonPolicy
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView

class DefaultQueryView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs), QueryView {

    override var searchActionListener: (() -> Unit)? = null
    override var clearActionListener: (() -> Unit)? = null
    override var queryChangedListener: ((String) -> Unit)? = null
    override var focusChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Both child views are looked up on every access, so they only resolve after the inflate call
     * in init has run.
     */
    private val query_edit_text_view: EditText get() = findViewById(R.id.query_edit_text_view)
    private val query_action_view: ImageView get() = findViewById(R.id.query_action_view)

    override var actionButtonPolicy: ShowActionButtonPolicy = ShowActionButtonPolicy.SHOW_REMOVE_AND_SEARCH
        set(value) {
            field = value
            // This only hides the button; it can show again only on a later text change, and only
            // if the new policy allows it.
            if (actionButtonPolicy.canShowRemove.not()) query_action_view.hideView()
        }

    override var currentQuery: String?
        get() {
            return query_edit_text_view.text.toString()
        }
        set(value) {
            // The write is skipped only when the field is empty and value is null, so clearing an
            // empty field does nothing. A null value on non-empty text reaches setText and empties
            // the field.
            if (!currentQuery.isNullOrEmpty() || value != null) {
                // Comparing first avoids rewriting identical text, which would fire the
                // text-change handler again.
                if (query_edit_text_view.text.toString() != value) {
                    query_edit_text_view.setText(value)
                }
                // Moves the cursor to the end of the new text, so "abc" gives a selection at 3.
                value?.let {
                    query_edit_text_view.setSelection(it.length)
                }
            }
        }

    init {
        // Inflation must come before the setup calls, because the child view getters need the
        // inflated children.
        layoutInflater.inflate(R.layout.query_view, this, true)
        strokeWidth = dip(1)
        strokeColor = loadColorAttr(context, R.attr.colorPrimary)
        radius = dipF(4)
        cardElevation = dipF(6)

        setupEditText()
        setupActionButton()
    }

    private fun setupActionButton() {
        query_action_view.onClick {
            // The text is cleared before clearActionListener runs, so the listener sees an empty
            // currentQuery.
            currentQuery = null
            clearActionListener?.invoke()
        }
    }

    override fun setConfirmPolicy(confirmQueryPolicy: ConfirmQueryPolicy) {
        confirmQueryPolicy.prepareImeOptions(query_edit_text_view)
    }

    private fun setupEditText() {
        query_edit_text_view.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the default handling.
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchActionListener?.invoke()
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }

        query_edit_text_view.onTextChanged { text ->
            query_action_view.setVisibilityBoolean(show = text.isNotBlank() and actionButtonPolicy.canShowRemove)
            queryChangedListener?.invoke(text)
        }

        query_edit_text_view.setOnFocusChangeListener { _, hasFocus ->
            focusChangedListener?.invoke(hasFocus)
        }
    }

    override fun showKeyboardRequestFocus() {
        // The keyboard is requested only if the field actually took focus.
        if (query_edit_text_view.requestFocus()) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(query_edit_text_view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Returns true only if the field held focus and the keyboard was hidden, so the caller can
     * tell whether anything changed.
     */
    override fun hideKeyboardRemoveFocus(): Boolean {
        return if (query_edit_text_view.hasFocus()) {
            context.hideKeyboard(query_edit_text_view)
            query_edit_text_view.clearFocus()
            true
        } else {
            false
        }
    }

    override fun hideKeyboard() {
        context.hideKeyboard(query_edit_text_view)
    }

    /**
     * The cast selects the View extension function; without it, the member function would win and
     * call itself.
     */
    override fun showView() {
        (this as View).showView()
    }

    override fun hideView() {
        (this as View).hideView()
    }

    override fun evanesceView() {
        (this as View).evanesceView()
    }

    private fun loadColorAttr(context: Context, @AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
        context.theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }
}
