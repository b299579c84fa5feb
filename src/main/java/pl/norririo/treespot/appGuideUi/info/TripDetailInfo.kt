/*
 * Compound view that inflates view_trip_detail_info into itself and fills in its distance field.
 * bind formats the distance with toStringKmMetres and writes it to trip_info_distance_value,
 * looking the text view up again on every call. A private helper maps each trip difficulty to a
 * localized label.
 */
package pl.norririo.treespot.appGuideUi.info

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

class TripDetailInfo(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        layoutInflater.inflate(R.layout.view_trip_detail_info, this, true)
    }

    fun bind(distance: Distance) {
        findViewById<TextView>(R.id.trip_info_distance_value).text = distance.toStringKmMetres()
    }

    /**
     * The when has no else branch, so adding a TripDifficulty entry breaks compilation until the
     * new entry is mapped here.
     */
    private fun getString(difficulty: TripDifficulty, context: Context): String = when (difficulty) {
        TripDifficulty.EASY -> context.getString(R.string.easy)
        TripDifficulty.MEDIUM -> context.getString(R.string.medium)
        TripDifficulty.HARD -> context.getString(R.string.difficult)
        TripDifficulty.UNDEFINED -> context.getString(R.string.undefined)
        TripDifficulty.VERY_HARD -> context.getString(R.string.very_hard)
    }
}
