/*
 * Enumerates item kinds, each with a text code returned by toString; fromString hands all values
 * and the string to EnumConverter built with ERROR.
 */
package pl.norririo.framework.treespot_database.types

import pl.norririo.library.android_utils_library.EnumConverter

enum class ItemType(val text: String) {
    PLACE("object"),
    TRIP("trip"),
    EVENT("event"),
    ARTICLE("article"),
    ERROR("error");

    override fun toString(): String {
        return text
    }

    companion object {
        fun fromString(string: String) = EnumConverter(ERROR).convert(values(), string)
    }
}
