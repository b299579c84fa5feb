/*
 * Maps multimedia kinds to numeric codes and text labels, and derives a column name for each kind.
 */
package pl.norririo.framework.core_database.types

import pl.norririo.library.android_utils_library.EnumConverter

enum class MultimediaType(val value: Int, val text: String) {
    IMAGE(1, "photo"),
    SOUND(3, "sound"),
    PDF(6, "pdf"),
    YOUTUBE(7, "youtube"),
    OLD_PHOTO(8, "oldphoto"),
    STREAM(10, "stream"),
    PANORAMA(4, "panorama"),
    ERROR(-1, "error");

    companion object {
        /**
         * Passes the code as text with ERROR as the fallback. toString renders each constant as
         * its numeric code.
         */
        fun fromInt(from: Int): MultimediaType {
            return EnumConverter(ERROR).convert(values(), from.toString())
        }

        fun getColumns(): List<String> {
            // ERROR is left out, giving seven names such as multimedia_column_photo.
            return values().filter { it != ERROR }.map { it.specificColumnName }
        }
    }

    private val multimediaAlias: String = "multimedia_column"

    /**
     * Depends on multimediaAlias being declared above. Reversing the order would build the name
     * from a not-yet-set value.
     */
    private val specificColumnName: String = multimediaAlias + "_" + text

    fun getSpecificColumnName(): String {
        return specificColumnName
    }

    /**
     * Returns the code, not the name, so string templates print 1 for IMAGE.
     */
    override fun toString(): String {
        return value.toString()
    }
}
