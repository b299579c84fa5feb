package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import pl.norririo.framework.core.R
import pl.norririo.library.view_utils_library.executeOnAllChildViews

/**
 * Provide key to identify editTextLayout to know which error should be set.
 * Set TextInputLayout as view wrapper.
 * If error key
 * will be the same you have option to add one error message for all fields declared with this key.
 */

class FormEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var key: String = ""
) : TextInputLayout(context, attrs, defStyleAttr), FormView {

    private val noEditTextException = IllegalStateException("EditText has to be layout's child")

    /**
     * form_key always overrides the constructor key; a missing attribute throws.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditTextLayout, 0, 0).apply {
            try {
                key = getString(R.styleable.FormEditTextLayout_form_key) ?: ""
            } finally {
                recycle()
            }
        }
        if (key.isEmpty()) throw FormView.noKeyException
    }

    override fun refreshErrors(formErrors: FormRequestErrors) {
        // Assigning null hides any previous message when this key has no error.
        error = formErrors.errors[key]?.event
    }

    override fun getKeyWithValue(): Pair<String, String> {
        // The value is trimmed; a layout without an EditText child throws.
        return key to (getEditableTextView()?.text?.toString()?.trim() ?: throw noEditTextException)
    }

    private fun getEditableTextView(): EditText? {
        var edit: EditText? = null
        // With several EditText children, the last one visited wins.
        executeOnAllChildViews { if(it is EditText) edit = it }
        return edit
    }

    override fun clearFocus() {
        super.clearFocus()
        // The inner EditText is cleared as well.
        getEditableTextView()?.clearFocus()
    }
}
