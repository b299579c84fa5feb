/*
 * Builds the rows of a trip thumbnail list. Every item gets the same view type, and each row is a
 * TripViewHolder over a row_trip layout inflated without attaching it to the parent.
 */
package pl.norririo.treespot.appGuide.trip.recommended.recyclerView

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.treespot.appGuide.R
import pl.norririo.treespot.appGuide.trip.list.recyclerView.TripViewHolder
import pl.norririo.treespot.guideCommon.trip.Trip

internal class ThumbnailTripViewHolderManager :
    ViewHolderManager<Trip>() {
    /**
     * There is only one view type, so createViewHolder ignores viewType.
     */
    override fun getType(item: Trip, position: Int) = 0

    override fun createViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BaseViewHolder<Trip> {
        return TripViewHolder(
            inflater.inflate(R.layout.row_trip, parent, false)
        )
    }
}
