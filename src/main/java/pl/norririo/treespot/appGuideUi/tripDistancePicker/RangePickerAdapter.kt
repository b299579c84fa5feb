/*
 * Maps picker percentages to distances across the span from minValue to maxValue, measured in
 * kilometers, and back.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.kilometers

class RangePickerAdapter(
    val rangePicker: ProgressRangePicker,
    minValue: Distance,
    maxValue: Distance
) {
    private val wholeSpectrum: Double = (maxValue - minValue).inKilometers

    /**
     * With a span of 20 km, 25 percent gives 5 km.
     */
    val leftValue
        get() = (rangePicker.currentPercentRange.leftValue * wholeSpectrum / 100f).kilometers

    val rightValue
        get() = (rangePicker.currentPercentRange.rightValue * wholeSpectrum / 100f).kilometers

    fun getPercentForValue(kilometer: Distance): Int {
        // Truncates, so 7.9 km over a 20 km span gives 39.
        return (kilometer.inKilometers / wholeSpectrum * 100).toInt()
    }
}
