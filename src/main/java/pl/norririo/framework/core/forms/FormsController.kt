/*
 * Keeps registered form views in order, merges their values into one map, and passes errors and
 * focus clearing to each view.
 */
package pl.norririo.framework.core.forms

class FormsController {

    private var forms: MutableList<FormView> = mutableListOf()

    fun addFormView(formView: FormView) {
        forms.add(formView)
    }


    /**
     * When two views share a key, the one registered last wins.
     */
    fun createRequestMap(): Map<String, Any> = hashMapOf<String, Any>().apply {
        putAll(
            forms.map {
                it.getKeyWithValue()
            }
        )
    }

    fun applyErrors(errors: FormRequestErrors) {
        forms.forEach {
            it.refreshErrors(errors)
        }
    }

    fun clearFocus() {
        forms.forEach {
            it.clearFocus()
        }
    }
}
