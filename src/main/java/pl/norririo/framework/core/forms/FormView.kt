/*
 * Lets a controller read a field's keyed value, show its errors and clear its focus.
 */
package pl.norririo.framework.core.forms

interface FormView {
    companion object {
        val noKeyException = IllegalStateException("Key cannot be empty")
    }

    fun getKeyWithValue(): Pair<String, Any>

    fun refreshErrors(formErrors: FormRequestErrors)

    fun clearFocus()
}
