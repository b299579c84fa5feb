/*
 * Binds a ProgressRangePicker and a TextView to a trip distance representation, mapping
 * percentages over 0 km to the longest trip distance. Init attaches the text listener before
 * setRange, so the first range applied already fills the text. isDefault and getItemModifier read
 * the current distances through the adapter.
 */
package pl.norririo.treespot.appGuideUi.tripDistancePicker

import android.widget.TextView
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

class TripDistancePickerWidget(
    private val progressPicker: ProgressRangePicker,
    private val progressText: TextView,
    private val distanceRepresentation: ModifierViewRepresentation.TripDistance,
) {
    private val longestTripDistanceInKm = distanceRepresentation.longestTripDistance

    private val rangePickerAdapter = RangePickerAdapter(progressPicker, 0.0.kilometers, longestTripDistanceInKm)

    init {
        progressPicker.rangePercentListener = {
            val left = rangePickerAdapter.leftValue
            val right = rangePickerAdapter.rightValue

            progressText.text = left.toStringKmMetres() + " - " + right.toStringKmMetres()
        }

        with(distanceRepresentation) {
            progressPicker.setRange(
                fromPercent = rangePickerAdapter.getPercentForValue(pickedFrom),
                toPercent = rangePickerAdapter.getPercentForValue(pickedTo),
            )
        }
    }

    /**
     * True only when the left distance is exactly 0 km and the right distance exactly equals the
     * longest trip distance.
     */
    val isDefault
        get() = rangePickerAdapter.leftValue.inKilometers == 0.0 &&
                rangePickerAdapter.rightValue.inKilometers == longestTripDistanceInKm.inKilometers

    fun getItemModifier(): ItemModifier = ItemModifier.Distance(
        from = rangePickerAdapter.leftValue,
        to = rangePickerAdapter.rightValue
    )
}
