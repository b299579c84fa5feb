// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): the line chart members
// RouteDetailChartView calls. It draws the data set as a filled line scaled to the axis bounds.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: LineData? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val legend = Legend()
    val description = Description()
    var isScaleXEnabled = true
    var isScaleYEnabled = true
    /**
     * This text is empty by default here, unlike MPAndroidChart, whose default is "No chart data
     * available."
     */
    private var noDataText = ""
    private var pinchZoom = true
    private var borderWidth = 1f
    private var drawBorders = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setNoDataText(text: String) { noDataText = text }
    fun setPinchZoom(enabled: Boolean) { pinchZoom = enabled }
    fun setBorderWidth(width: Float) { borderWidth = width }
    fun setDrawBorders(enabled: Boolean) { drawBorders = enabled }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This stub draws only the first data set, as straight segments whatever its mode, with no
        // axes, legend, description or borders; MPAndroidChart draws every set and all of those
        // parts.
        val set = data?.dataSets?.firstOrNull()
        if (set == null || set.entries.isEmpty()) {
            canvas.drawText(noDataText, 0f, height / 2f, paint)
            return
        }
        val minX = set.entries.minOf { it.x }
        val maxX = set.entries.maxOf { it.x }.coerceAtLeast(minX + 1f)
        val minY = axisLeft.axisMinimum ?: data!!.yMin
        val maxY = (axisLeft.axisMaximum ?: data!!.yMax).coerceAtLeast(minY + 1f)
        val path = Path()
        set.entries.forEachIndexed { index, entry ->
            val x = (entry.x - minX) / (maxX - minX) * width
            val y = height - (entry.y - minY) / (maxY - minY) * height
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        if (set.isDrawFilledEnabled) {
            val fill = Path(path)
            fill.lineTo(width.toFloat(), height.toFloat())
            fill.lineTo(0f, height.toFloat())
            fill.close()
            paint.style = Paint.Style.FILL
            paint.color = set.fillColor
            paint.alpha = set.fillAlpha
            canvas.drawPath(fill, paint)
        }
        paint.style = Paint.Style.STROKE
        paint.color = set.color
        canvas.drawPath(path, paint)
    }
}
