package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import pl.norririo.framework.core.R
import pl.norririo.library.view_utils_library.toast

/**
 * Provide key to identify editText to know which error should be set. If error key
 * will be the same you have option to add one error message for all fields declared with this key.
 */
class FormEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var key: String = ""

) : EditText(context, attrs, defStyleAttr), FormView {

    /**
     * The form_key attribute always replaces the constructor key; without the attribute the key
     * becomes empty and construction throws.
     */
    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0).apply {
            try {
                key = getString(R.styleable.FormEditText_form_key) ?: ""
            } finally {
                recycle()
            }
        }
        if (key.isEmpty()) throw FormView.noKeyException
    }


    override fun refreshErrors(formErrors: FormRequestErrors) {
        // Errors go to a toast, not to the field's own error display.
        formErrors.errors[key]?.event?.let { context.toast(it) }
    }

    override fun getKeyWithValue(): Pair<String, Any> {
        // Text is sent untrimmed.
        return key to text.toString()
    }
}
