/*
 * Builds a white rounded card holding a text input whose text is exposed as LiveData. Until the
 * user taps, a click mask stays shown; tapping it focuses the input, opens the keyboard, hides the
 * mask and reports true through onFocusChangeListener. Losing focus reports false and shows the
 * mask again. Each text change publishes the text to queryData and shows the end clear icon only
 * for non-empty text, while the icon and loading helpers shift end margins to make room.
 */
package pl.norririo.treespot.search.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.showKeyboard
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.search.R

class SearchField(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

        init {
            setCardBackgroundColor(Color.WHITE)
            radius = dipF(8)
            cardElevation = dipF(4)
            strokeWidth = dip(2)
            strokeColor = Color.WHITE
            useCompatPadding = true
            getLayoutInflater().inflate(R.layout.search_field, this, true)
            findViewById<TextInputLayout>(R.id.search_field_input_layout)
                .setEndIconOnClickListener {
                    clearTextIconListener?.invoke()
                }

            // Shown again on every focus loss, so each new editing session starts through this
            // click handler.
            val clickMask: View = findViewById(R.id.click_mask)
            clickMask.onClick {
                findViewById<TextInputEditText>(R.id.search_field_input_field).requestFocus()
                context?.let { it.showKeyboard() }
                clickMask.hideView()
                onFocusChangeListener?.invoke(true)
            }

            editText.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    onFocusChangeListener?.invoke(false)
                    clickMask.showView()
                }
            }

            // Example: typing "a" into an empty field shows the icon and sets queryData to "a";
            // deleting it hides the icon and sets queryData to "".
            editText.onTextChanged {
                if (it.isEmpty()) {
                    hideClearTextIcon()
                } else {
                    showClearTextIcon()
                }
                queryData.value = it
            }

            // Setting empty text runs the text-change callback above, which hides the icon and
            // publishes an empty query.
            findViewById<TextInputLayout>(R.id.search_field_input_layout)
                .setEndIconOnClickListener {
                    editText.setText("")
                }
            // Starts in the no-icon layout whatever text the inflated input holds.
            hideClearTextIcon()
        }

        /**
         * Looked up on every access instead of stored, so it can be used inside init before later
         * properties are initialised.
         */
        private val editText: TextInputEditText
            get() = findViewById(R.id.search_field_input_field)

        /**
         * Created on first read and seeded with the input's text at that moment, then updated on
         * every text change.
         */
        val queryData by lazy { MutableLiveData(editText.text.toString()) }

        fun clearSearchLabelFocus() {
            context.hideKeyboard(editText)
            editText.clearFocus()
        }

        /**
         * Widens the end margins of the mask and progress bar to 50 dip so neither sits under the
         * clear icon; hideClearTextIcon sets them back to 8 dip.
         */
        fun showClearTextIcon() {
            val clickMask = findViewById<View>(R.id.click_mask)
            val clickMaskLayoutParams = clickMask.layoutParams as ViewGroup.MarginLayoutParams
            clickMaskLayoutParams.marginEnd = dip(50)
            clickMask.layoutParams = clickMaskLayoutParams

            val progress = findViewById<ProgressBar>(R.id.search_field_progress_bar)
            val progressParams = progress.layoutParams as ViewGroup.MarginLayoutParams
            progressParams.marginEnd = dip(50)
            progress.layoutParams = progressParams
            findViewById<TextInputLayout>(R.id.search_field_input_layout).isEndIconVisible = true
        }

        fun hideClearTextIcon() {
            val clickMask = findViewById<View>(R.id.click_mask)
            val clickMaskLayoutParams = clickMask.layoutParams as ViewGroup.MarginLayoutParams
            clickMaskLayoutParams.marginEnd = dip(8)
            clickMask.layoutParams = clickMaskLayoutParams

            val progress = findViewById<ProgressBar>(R.id.search_field_progress_bar)
            val progressParams = progress.layoutParams as ViewGroup.MarginLayoutParams
            progressParams.marginEnd = dip(8)
            progress.layoutParams = progressParams
            findViewById<TextInputLayout>(R.id.search_field_input_layout).isEndIconVisible = false
        }

        var clearTextIconListener: (() -> Unit)? = null
        var onFocusChangeListener: ((isFocused: Boolean) -> Unit)? = null

        /**
         * Only the input's end margin changes here; the progress bar keeps whatever margin the
         * clear-icon helpers last set.
         */
        fun showLoading() {
            findViewById<ProgressBar>(R.id.search_field_progress_bar).showView()
            editText.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = dip(50)
                layoutParams = params
            }
        }

        /**
         * Hides the spinner and gives the input back its full width.
         */
        fun hideLoading() {
            findViewById<ProgressBar>(R.id.search_field_progress_bar).hideView()
            editText.apply {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = 0
                layoutParams = params
            }
        }
    }
