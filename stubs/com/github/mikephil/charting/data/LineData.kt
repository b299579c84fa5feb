// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): the line data members
// RouteDetailChartView calls.
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float, val data: Any?)

class LineData(vararg sets: LineDataSet) {
    val dataSets: List<LineDataSet> = sets.toList()
    val yMax: Float get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.y } ?: 0f
    val yMin: Float get() = dataSets.flatMap { it.entries }.minOfOrNull { it.y } ?: 0f
}

class LineDataSet(val entries: List<Entry>, val label: String) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var color = 0
    var fillColor = 0
    var fillAlpha = 85
    var mode = Mode.LINEAR
    var isDrawFilledEnabled = false
        private set
    /**
     * These flags are only stored: the LineChart stub draws no circles, values, dashes or
     * highlight whatever they hold, unlike MPAndroidChart.
     */
    private var drawCircles = true
    private var drawCircleHole = true
    private var drawValues = true
    private var dashedLine = false
    private var dashedHighlightLine = false
    private var drawHorizontalHighlightIndicator = true

    fun setDrawCircles(enabled: Boolean) { drawCircles = enabled }
    fun setDrawCircleHole(enabled: Boolean) { drawCircleHole = enabled }
    fun setDrawFilled(enabled: Boolean) { isDrawFilledEnabled = enabled }
    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
    fun disableDashedLine() { dashedLine = false }
    fun disableDashedHighlightLine() { dashedHighlightLine = false }
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { drawHorizontalHighlightIndicator = enabled }
}
