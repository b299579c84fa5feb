/*
 * Converts dp to pixels by scaling with densityDpi/160; at 320 dpi, 10dp gives 20px.
 */
package pl.norririo.library.info_pager_library

import android.content.Context

class Util{

    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return dp * (metrics.densityDpi / 160f)
    }
}
