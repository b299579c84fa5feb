/*
 * Colors and diameter in dp for cluster icons. default holds an instance with white fill, black
 * text and stroke, and 35 dp.
 */
package pl.norririo.android_map_engine.clustering

import android.graphics.Color

data class ClusterIconStyle(
        val backgroundColor: Int = Color.WHITE,
        val textColor: Int = Color.BLACK,
        val strokeColor: Int = Color.BLACK,
        val dpSize: Float = 35F
) {
    companion object {
        val default = ClusterIconStyle()
    }
}
