/*
 * Holds a color setting of one or two ARGB ints, built through companion factories that can first
 * treat each int as a 24-bit RGB value. Single and Double both expose firstColor, so callers can
 * read the leading color without checking which variant they have.
 */
package pl.norririo.library.view_utils_library.color

import android.content.res.Resources
import android.graphics.Color

sealed class ColorValue {
    companion object {
        /**
         * Resource colors pass parseFromHex false, so their alpha is kept.
         */
        fun fromResource(intResource: Int, resources: Resources): ColorValue {
            return fromColor(resources.getColor(intResource), false)
        }

        fun fromColor(intColor: Int, parseFromHex: Boolean): ColorValue = mapToSingle(intColor, parseFromHex)

        /**
         * A null or empty array, or one longer than two, gives null.
         */
        fun fromIntArray(intArray: IntArray?, parseFromHex: Boolean): ColorValue? = when (intArray?.size) {
            1 -> mapToSingle(intArray[0], parseFromHex)
            2 -> mapToDouble(intArray[0], intArray[1], parseFromHex)
            else -> null
        }

        /**
         * Inside ColorValue, Double names the nested class, not kotlin.Double.
         */
        private fun mapToDouble(
            firstColor: Int,
            secondColor: Int,
            parseFromHex: Boolean,
        ) = Double(
            firstColor =  if (parseFromHex) fromHexColor(firstColor) else firstColor,
            secondColor = if (parseFromHex) fromHexColor(secondColor) else secondColor,
        )

        private fun mapToSingle(
            color: Int,
            parseFromHex: Boolean,
        ) = Single(
            color = if (parseFromHex) fromHexColor(color) else color,
        )

        private fun fromHexColor(hex: Int): Int {
            // Masks to the low 24 bits, so any alpha is dropped and parseColor returns an opaque
            // color: 0x80FF0000 becomes "#FF0000", then 0xFFFF0000.
            val hexColor = String.format("#%06X", 0xFFFFFF and hex)
            return Color.parseColor(hexColor)
        }
    }

    abstract val firstColor: Int

    data class Single(
        val color: Int,
    ) : ColorValue() {
        override val firstColor: Int = color

        override fun toString(): String {
            return "Single color $firstColor"
        }
    }

    data class Double(
        override val firstColor: Int,
        val secondColor: Int,
    ) : ColorValue() {

        override fun toString(): String {
            return "Double color $firstColor and $secondColor"
        }
    }
}
