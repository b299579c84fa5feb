/*
 * Holds lists of error messages for each field and flattens them into one list.
 */
package pl.norririo.framework.user_suggestions.model

import java.util.ArrayList

/**
 * Every field defaults to null, so any subset of fields may be given.
 */
data class Errors(
    val user_email: List<String>? = null,
    val user_phone: List<String>? = null,
    val object_id: List<String>? = null,
    val name: List<String>? = null,
    val description: List<String>? = null,
    val latitude: List<String>? = null,
    val longitude: List<String>? = null,
    val category_id: List<String>? = null,
    val city_id: List<String>? = null,
    val address: List<String>? = null,
    val postal_code: List<String>? = null,
    val phone: List<String>? = null,
    val www: List<String>? = null,
    val email: List<String>? = null,
    val photo: List<String>? = null
) {
    /**
     * Appends each non-null field's messages in declaration order, from user_email to photo. Null
     * fields are skipped, so all-null input gives an empty list, and duplicates are kept; for
     * example, name=[a] and phone=[b,c] give [a,b,c].
     */
    fun getErrors(): List<String> {
        // A new list is made on each call, so each call returns its own list.
        val errors = ArrayList<String>()
        user_email?.let {
            errors.addAll(it)
        }
        user_phone?.let {
            errors.addAll(it)
        }
        object_id?.let {
            errors.addAll(it)
        }
        name?.let {
            errors.addAll(it)
        }
        description?.let {
            errors.addAll(it)
        }
        latitude?.let {
            errors.addAll(it)
        }
        longitude?.let {
            errors.addAll(it)
        }
        category_id?.let {
            errors.addAll(it)
        }
        city_id?.let {
            errors.addAll(it)
        }
        address?.let {
            errors.addAll(it)
        }
        postal_code?.let {
            errors.addAll(it)
        }
        phone?.let {
            errors.addAll(it)
        }
        www?.let {
            errors.addAll(it)
        }
        email?.let {
            errors.addAll(it)
        }
        photo?.let {
            errors.addAll(it)
        }
        return errors
    }
}
