// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): the axis, legend and
// description members RouteDetailChartView calls.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IAxisValueFormatter

open class ComponentBase {
    var isEnabled = true
}

open class AxisBase : ComponentBase() {
    var axisMinimum: Float? = null
    var axisMaximum: Float? = null
    var valueFormatter: IAxisValueFormatter? = null
    var axisLineColor = 0
    var labelCount = 6
    var isDrawAxisLineEnabled = true
        private set
    var isDrawGridLinesEnabled = true
        private set

    /**
     * This stub ignores force and keeps count as given, whereas MPAndroidChart clamps count to
     * 2..25 and keeps the force flag.
     */
    fun setLabelCount(count: Int, force: Boolean) { labelCount = count }
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase()

class Legend : ComponentBase()

class Description : ComponentBase()
