/*
 * Lists content categories, each with a stored text and a label resource, and maps text back to a
 * category.
 */
package pl.norririo.treespot.coretreespotbridge.category

import pl.norririo.library.android_utils_library.EnumConverter
import pl.norririo.treespot.coretreespotbridge.R

enum class CategoryType(val text: String, val textId: Int) {
    PLACE("object", R.string.category_type_object),
    TRIP("trip", R.string.category_type_trip),
    EVENT("event", R.string.category_type_event),
    ARTICLE("article", R.string.category_type_article),
    SHOW("show", R.string.category_type_error),
    ERROR("error", R.string.category_type_error);

    companion object {
        fun fromString(string: String): CategoryType {
            // Hands ERROR, all entries and the input to EnumConverter.
            return EnumConverter(ERROR).convert(CategoryType.entries.toTypedArray(), string)
        }
    }

    /**
     * Returns the stored text, so PLACE prints as "object" rather than its name.
     */
    override fun toString(): String {
        return text
    }
}
