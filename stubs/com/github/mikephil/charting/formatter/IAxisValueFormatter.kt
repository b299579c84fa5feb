// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry): the axis label formatter.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

fun interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase?): String
}
