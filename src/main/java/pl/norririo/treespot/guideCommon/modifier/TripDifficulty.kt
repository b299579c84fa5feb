/*
 * Difficulty levels with integer codes; toString gives the code as text, the form fromInt passes
 * to the converter with UNDEFINED supplied.
 */
package pl.norririo.treespot.guideCommon.modifier

import pl.norririo.library.android_utils_library.EnumConverter

enum class TripDifficulty(val level: Int) {

    UNDEFINED(0), EASY(1), MEDIUM(2), HARD(3), VERY_HARD(4) ;

    override fun toString(): String {
        return level.toString()
    }

    companion object {
        fun fromInt(int: Int) = EnumConverter(UNDEFINED).convert(values(), int.toString())
    }
}
