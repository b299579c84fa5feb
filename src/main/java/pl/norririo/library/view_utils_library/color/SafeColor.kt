/*
 * Gives IntegerColor parsing and channel reads that never throw; a returned 0 cannot be told apart
 * from a real fully transparent black.
 */
package pl.norririo.library.view_utils_library.color

import android.graphics.Color

// Wraps android.graphics.Color calls, returning 0 instead of throwing
object SafeColor {
    /**
     * Malformed hex or an unknown color name makes Color.parseColor throw, and this returns 0.
     */
    fun parseColor(correctString: String): Int = try {
        Color.parseColor(correctString)
    } catch (t: Throwable) {
        0
    }

    fun argb(alpha: Int, red: Int, green: Int, blue: Int): Int = try {
        Color.argb(alpha, red, green, blue)
    } catch (t: Throwable) {
        0
    }

    /**
     * Channel reads also fall back to 0, so a failure looks like an empty channel.
     */
    fun alpha(colorValue: Int): Int = try {
        Color.alpha(colorValue)
    } catch (t: Throwable) {
        0
    }

    fun red(colorValue: Int): Int = try {
        Color.red(colorValue)   
    } catch (t: Throwable) {
        0   
    }

    fun green(colorValue: Int): Int = try {
        Color.green(colorValue) 
    } catch (t: Throwable) {
        0   
    }

    fun blue(colorValue: Int): Int = try {
        Color.blue(colorValue)  
    } catch (t: Throwable) {
        0   
    }
}
