/*
 * Carries one user's item suggestion and turns it into named multipart request bodies, one per
 * non-null field, keyed by snake_case names such as user_email.
 */
package pl.norririo.framework.user_suggestions.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

data class SubmitItemRequest(
        val userEmail: String,
        val userPhone: String? = null,
        val objectId: Int? = null,
        val name: String? = null,
        val description: String? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val categoryId: Int? = null,
        val cityId: Int? = null,
        val address: String? = null,
        val postalCode: String? = null,
        val phone: String? = null,
        val www: String? = null,
        val email: String? = null
) {

    /**
     * Builds a fresh map on each call; only userEmail is non-null, so user_email is the one part
     * that is always present.
     */
    fun createMap(): Map<String, RequestBody> {
        val map = mutableMapOf<String, RequestBody>()
        fun add(key: String, value: String?) =
                value?.let {
                    // Each value is sent as a plain string body tagged multipart/form-data.
                    map[key] = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), it)
                }
        // Numbers are turned into strings first, so a null stays null and is dropped, while a
        // latitude of 52.25 becomes the text part "52.25".
        fun add(key: String, value: Int?) = add(key, value?.toString())
        fun add(key: String, value: Double?) = add(key, value?.toString())
        add("user_email", userEmail)
        add("user_phone", userPhone)
        add("object_id", objectId)
        add("name", name)
        add("description", description)
        add("latitude", latitude)
        add("longitude", longitude)
        add("category_id", categoryId)
        add("city_id", cityId)
        add("address", address)
        add("postal_code", postalCode)
        add("phone", phone)
        add("www", www)
        add("email", email)
        return map
    }
}
