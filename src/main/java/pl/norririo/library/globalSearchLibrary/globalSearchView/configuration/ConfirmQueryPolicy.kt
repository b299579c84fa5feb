/*
 * Maps whether a query may be confirmed to the keyboard's action button: search when allowed, done
 * otherwise.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

import android.view.inputmethod.EditorInfo
import android.widget.EditText

enum class ConfirmQueryPolicy {
    ALLOWED, NOT_ALLOWED;

    fun prepareImeOptions(editText: EditText?) {
        editText ?: return
        val buttonType = when (this) {
            ALLOWED -> EditorInfo.IME_ACTION_SEARCH
            NOT_ALLOWED -> EditorInfo.IME_ACTION_DONE
        }
        // The no-extract flag stops the keyboard from opening a full-screen edit field.
        editText.imeOptions = buttonType or EditorInfo.IME_FLAG_NO_EXTRACT_UI
    }

}
