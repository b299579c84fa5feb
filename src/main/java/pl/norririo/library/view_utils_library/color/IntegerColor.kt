/*
 * Wraps a packed ARGB int with factories from hex, channels and resources, channel getters, alpha
 * changes, blending and conversion to ColorStateList. Parsing and channel reads go through
 * SafeColor, so bad input gives 0 instead of an exception. Instances are immutable, every
 * transform returns a new IntegerColor, and equality depends only on colorValue.
 */
package pl.norririo.library.view_utils_library.color

import android.content.Context
import android.content.res.ColorStateList

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils

import pl.norririo.library.view_utils_library.loadColor

class IntegerColor(val colorValue: Int) {
    companion object {
        /**
         * Uses the same 24-bit mask as ColorValue.fromHexColor, so alpha bits are discarded and
         * the result is opaque.
         */
        fun fromHexInt(hexInt: Int): IntegerColor {
            val intValue = SafeColor.parseColor(String.format("#%06X", 0xFFFFFF and hexInt))
            return IntegerColor(intValue)
        }

        /**
         * Accepts text with or without a leading "#"; text that cannot be parsed yields color 0.
         */
        fun fromHexString(hexString: String): IntegerColor {
            val correctString = if (hexString.startsWith("#")) {
                hexString
            } else {
                "#$hexString"
            }
            val intColor = SafeColor.parseColor(correctString)
            return IntegerColor(intColor)
        }

        fun fromRgb(red: Int, green: Int, blue: Int, alpha: Int = 255): IntegerColor {
            val intColor =  SafeColor.argb(alpha, red, green, blue)
            return IntegerColor(intColor)
        }

        fun fromResource(context: Context, resId: Int): IntegerColor {
            val intColor = context.loadColor(resId)
            return IntegerColor(intColor)
        }
    }

    val alpha get() = SafeColor.alpha(colorValue)

    val red get()  = SafeColor.red(colorValue)

    val green get()  = SafeColor.green(colorValue)

    val blue get()  = SafeColor.blue(colorValue)

    fun applyAlpha(
        @IntRange(from = 0, to = 255)
        intAlpha: Int
    ): IntegerColor = IntegerColor(
        ColorUtils.setAlphaComponent(
            colorValue,
            intAlpha
        )
    )

    /**
     * The fraction is scaled and truncated, so 0.5 gives alpha 127, and values outside 0..1 are
     * clamped, so 1.5 gives 255.
     */
    fun applyAlphaPercent(
        @FloatRange(from = 0.0, to = 1.0)
        floatAlphaPercent: Float
    ): IntegerColor =
        IntegerColor(
            ColorUtils.setAlphaComponent(
                colorValue,
                ((floatAlphaPercent * 255).toInt()).coerceIn(0, 255)
            )
        )

    override fun toString(): String {
        return "A($alpha),R($red),G($green),B($blue)"
    }

    // percent is the weight of the target color; the result is fully opaque
    fun blendTo(to: IntegerColor, percent: Float): IntegerColor {
        val percentReverse = 1 - percent
        // Each channel is a weighted average truncated toward zero: red 200 blending to 100 at
        // 0.25 gives 25 + 150 = 175, and the source alpha is ignored.
        val endRed = (to.red * percent + red * percentReverse).toInt()
        val endGreen = (to.green * percent + green * percentReverse).toInt()
        val endBlue = (to.blue * percent + blue * percentReverse).toInt()
        return fromRgb(endRed, endGreen, endBlue)
    }

    fun toColorStateList(): ColorStateList = ColorStateList.valueOf(colorValue)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntegerColor) return false
        return colorValue == other.colorValue
    }

    /**
     * Hashing the raw int keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = colorValue
}
