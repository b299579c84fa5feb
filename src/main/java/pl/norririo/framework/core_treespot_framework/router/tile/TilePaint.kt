/*
 * Builds the stroke Paint objects that draw one segment line type at a given map zoom. Stroke
 * width and shadow strength both grow with zoom through the two private helpers. Each line type is
 * made from dash patterns, where a zero-length dash with a square or round cap draws a block or a
 * dot. One Paint field is reconfigured and returned on every call, and the two compound types add
 * a freshly built second Paint.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PathEffect
import pl.norririo.library.view_utils_library.setAlphaOnColor
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType

class TilePaint : CustomPaint {

    /**
     * This paint is shared across calls: each getPaints call overwrites its width, colour, caps
     * and effects, so a Paint returned earlier changes when the method runs again.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    override fun getPaints(type: LineType, color: Int, zoom: Int, lineWidth: Float): List<Paint> {
        // Example: lineWidth 2 at zoom 10 gives 4, so every dash length below also scales with
        // zoom.
        val styleWith = lineWidthForZoom(zoom, lineWidth)
        paint.strokeWidth = styleWith
        paint.color = color

        return when(type){
            LineType.NORMAL -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE
                paint.pathEffect = PathEffect()
                listOf(paint)
            }
            LineType.DASHED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                // With width 4 this gives a dash of 8 and a gap of 9.6.
                val dash = styleWith * 2
                val gap = dash * 1.2f
                paint.pathEffect = DashPathEffect(floatArrayOf(dash, gap), 0f)

                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))
                listOf(paint)
            }
            LineType.DOTTED -> {
                paint.strokeJoin = Paint.Join.ROUND
                paint.strokeCap = Paint.Cap.ROUND
                // A zero-length dash with round caps draws a dot of the stroke width every 2
                // widths.
                paint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        0f,
                        styleWith * 2 // bigger value makes less points
                    ), 0f
                )
                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))
                listOf(paint)
            }

            LineType.SQUARED -> {

                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                //those two values controls how many blocks will be displayed
                val dash = 0f
                // Zero-length dashes with square caps leave a square whose side equals the stroke
                // width every 2 widths.
                val gap = styleWith * 2
                paint.pathEffect = DashPathEffect(floatArrayOf(dash, gap), 0f)
                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))
                listOf(paint)
            }

            LineType.SHORT_DASHED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                val dash = styleWith * 2
                val gap = dash
                // With width 4 this gives a dash of 4.8 and a gap of 8.
                paint.pathEffect = DashPathEffect(floatArrayOf(dash * 0.6f, gap), 0f)

                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))
                listOf(paint)
            }

            LineType.DASHED_SQUARED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                val dash = styleWith * 2
                // The pattern period is 6 widths.
                val gap = dash * 2
                paint.pathEffect = DashPathEffect(floatArrayOf(dash, gap), 0f)
                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))

                val squarePaint = Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.STROKE
                    strokeWidth = styleWith
                    this.color = color

                    strokeJoin = Paint.Join.MITER
                    strokeCap = Paint.Cap.SQUARE

                    //those two values controls how many blocks will be displayed
                    val squareDash = 0f
                    val squareGap = 3f * dash
                    // A phase of one dash length moves the squares to the middle of each gap: with
                    // width 4 the dash covers 0–8 and the gap 8–24, so squares fall at 16, 40 and
                    // so on.
                    pathEffect = DashPathEffect(floatArrayOf(squareDash, squareGap), dash)
                    setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(shadowAlphaForZoom(zoom)))
                }
                listOf(paint, squarePaint)
            }
            LineType.DASHED_DOUBLE_SQUARED -> {
                paint.strokeJoin = Paint.Join.MITER
                paint.strokeCap = Paint.Cap.SQUARE

                val dash = styleWith * 2
                val gap = dash
                // With width 4 this gives a dash of 8, a gap of 24 and a period of 32.
                paint.pathEffect = DashPathEffect(floatArrayOf(dash, gap * 3), 0f)
                val alpha = shadowAlphaForZoom(zoom)
                paint.setShadowLayer(1f, 0f, 2f, Color.BLACK.setAlphaOnColor(alpha))

                val squareList = Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.STROKE
                    strokeWidth = styleWith * 0.8f
                    this.color = color
                    strokeJoin = Paint.Join.MITER
                    strokeCap = Paint.Cap.SQUARE
                    //those two values controls how many blocks will be displayed
                    val squareDash = 0f
                    val squareGap = gap
                    // The phase of 3 gaps is a whole multiple of the 2-width square period, so at
                    // width 4 squares fall every 8: at 0 and 8 under the dash ends, and at 16 and
                    // 24 as a pair inside each gap.
                    pathEffect = DashPathEffect(floatArrayOf(squareDash, squareGap), gap * 3)
                    setShadowLayer(0.5f, 0f, 1f, Color.BLACK.setAlphaOnColor(shadowAlphaForZoom(zoom)))
                }
                // The square paint comes first, so drawing in list order puts the dashes over the
                // squares.
                listOf(squareList, paint)
            }
        }
    }

    /**
     * Zoom 8 and below keep the base width, and zoom 9–14 multiply it by zoom−8, so zoom 9 matches
     * zoom 8. Zoom 15 and above cap it at 8 times.
     */
    private fun lineWidthForZoom(zoom: Int, styleWith: Float): Float {
        return when {
            zoom <= 8 -> styleWith * 1
            zoom < 15 -> styleWith * (zoom - 8)
            else -> styleWith * 8
        }
    }

    /**
     * Alpha is 0 up to zoom 8, which leaves the shadow invisible. It then rises by 25 per level,
     * so zoom 10 gives 50 and zoom 14 gives 150, and jumps to 200 from zoom 15.
     */
    private fun shadowAlphaForZoom(zoom: Int): Int {
        return when {
            zoom <= 8 -> 0
            zoom < 15 -> 25 * (zoom - 8)
            else -> 200
        }
    }
}
