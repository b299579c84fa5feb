/*
 * Turns a form's collected values into request bodies and leaves local validation to subclasses.
 */
package pl.norririo.framework.core.forms

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

abstract class FormRequest(initRequestMap: Map<String,Any>) {
    /**
     * Built on first access: each value becomes its string, so true is sent as the text true, in a
     * multipart body.
     */
    val requestMap: Map<String, RequestBody> by lazy {
        initRequestMap.mapValues { it.value.toString() }
            .mapValues {
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it.value)
            }
    }

    fun executeLocalVerification(): FormRequestErrors {
        // Gives subclasses a fresh, empty error map to fill.
        return executeLocalVerification(hashMapOf())
    }

    protected abstract fun executeLocalVerification(errorMap: HashMap<String, EventLiveSupervisor<String>>): FormRequestErrors
}
