/*
 * A checkbox that takes part in a form: it reads its key from XML attributes, reports its checked
 * state under that key, and shows a matching error as a toast.
 */
package pl.norririo.framework.core.forms

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import pl.norririo.framework.core.R
import pl.norririo.library.view_utils_library.toast

class FormCheckBox(context: Context, attrs: AttributeSet?) : CheckBox(context, attrs), FormView {

    var key: String = ""


    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.FormCheckBox, 0, 0).apply {
            try {
                key = getString(R.styleable.FormCheckBox_form_key) ?: ""

            } finally {
                recycle()
            }
        }
        // A missing key stops construction, so every box registers with a non-empty key.
        if (key.isEmpty()) throw FormView.noKeyException

    }

    //returns view state
    override fun getKeyWithValue(): Pair<String, Any> {
        return key to isChecked
    }

    //working with errors
    override fun refreshErrors(formErrors: FormRequestErrors) {
        formErrors.errors[key]?.event?.let { context.toast(it) }
    }

}
